/*
 * Draws the content of one of two focusable buttons inside a BoxScope. classId 0 gives a box with
 * a single centred label, and any other id gives a row with a play icon, a 9 dp gap and a label.
 * The Boolean argument is the focus flag that switches the colours. Both branches read the shared
 * connecting state during composition, so a change to it recomposes this content and swaps the
 * label to "Conectando…". Each branch emits one LayoutNode, sets it up through Updater in a fixed
 * order and closes it with endNode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * classId is fixed at construction, so one instance always draws the same button. The connecting
 * state object is shared with whatever code sets it while a connection is in progress.
 */
class OtherScreensLambda7(private val connecting: MutableState<Boolean>, private val classId: Byte) : Function4<BoxScope, Boolean, GapComposer, Int, Unit> {

    override fun invoke(p0: BoxScope, p1: Boolean, p2: GapComposer, p3: Int): Unit {
        when (classId.toInt()) {
            0 -> {  // connectButton
                val focused: Boolean = p1
                val composer = p2
                val `$changed`: Int = p3
                var `$dirty`: Int = `$changed`
                // The focus flag sits in bits 0x30. When the caller passes zero there, the
                // composer decides: 0x20 if focused changed, 0x10 if not.
                if (`$dirty` and 0x00000030 == 0) `$dirty` = `$dirty` or (if (composer.changed(focused)) 0x00000020 else 0x00000010)
                // The body is skipped only when the masked bits equal 0x90. A bare 0x10 from an
                // unchanged flag still gives 0x10, not 0x90, so the button is redrawn.
                if (composer.shouldExecute(`$dirty` and 0x00000091 != 0x00000090, `$dirty` and 1)) {
                    // When focused, the fill is solid white with a transparent border. When
                    // unfocused, the fill is white at alpha 0x14 and the border is white at alpha
                    // 0x40, so the outline is more visible than the fill.
                    val modifier = Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(8.dp)).background(if (focused) C.white else Color(0x14FFFFFF), RectangleShape).border(1.dp, if (focused) Color.Transparent else Color(0x40FFFFFF), RoundedCornerShape(8.dp))
                    // A box policy that centres its single child. false means minimum constraints
                    // are not passed on to the child.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val compositeKeyHash: Int = composer.compositeKeyHashCode.hashCode()
                    val compositionLocals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    composer.startReusableNode()
                    // Creates a LayoutNode only while inserting, otherwise reuses the existing
                    // one. composer.endNode() below must close it.
                    if (composer.inserting) composer.createNode(LayoutNode.Constructor) else composer.useNode()
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(compositionLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // connecting is read on every execution of the body, so the label is
                    // "Conectando…" while the state is true and "Conectar" otherwise.
                    val label = if (connecting.value) "Conectando\u2026" else "Conectar"
                    // The text turns dark when focused, because the fill behind it turns white.
                    runComposable(composer) { Txt(label, F.s(13.sp, if (focused) Color(0xFF111111) else C.white, FontWeight.SemiBold)) }
                    composer.endNode()
                } else composer.skipToGroupEnd()
            }
            else -> {  // primaryButton
                val focused: Boolean = p1
                val composer = p2
                val `$changed`: Int = p3
                var `$dirty`: Int = `$changed`
                if (`$dirty` and 0x00000030 == 0) `$dirty` = `$dirty` or (if (composer.changed(focused)) 0x00000020 else 0x00000010)
                if (composer.shouldExecute(`$dirty` and 0x00000091 != 0x00000090, `$dirty` and 1)) {
                    // contentColor is shared by the icon and the text so that both flip together
                    // on focus.
                    val contentColor: Color = if (focused) C.btnPrimaryText else C.white
                    // The unfocused fill is white at alpha 0x33, denser than the connect button's
                    // 0x14.
                    val modifier = Modifier.fillMaxWidth().height(38.dp).clip(RoundedCornerShape(8.dp)).background(if (focused) C.white else Color(0x33FFFFFF), RectangleShape)
                    // Centres the icon, gap and text as a group and aligns them vertically.
                    val measurePolicy = RowMeasurePolicy(Arrangement.Center, Alignment.CenterVertically)
                    val compositeKeyHash: Int = composer.compositeKeyHashCode.hashCode()
                    val compositionLocals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(LayoutNode.Constructor) else composer.useNode()
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(compositionLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    runComposable(composer) { Icon(Ic.play, 12.dp, contentColor) }
                    runComposable(composer) { Spacer(Modifier.width(9.dp)) }
                    // The same connecting state drives this label, but the idle text here is
                    // "Entrar" instead of "Conectar".
                    val label = if (connecting.value) "Conectando\u2026" else "Entrar"
                    runComposable(composer) { Txt(label, F.s(12.sp, contentColor, FontWeight.SemiBold)) }
                    composer.endNode()
                } else composer.skipToGroupEnd()
            }
        }
    }
}
