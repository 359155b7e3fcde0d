/*
 * Emits a full-width rounded row that shows a play icon, a 9 dp gap and the label "Demo", for use
 * as BoxScope content. The Boolean argument is a selection flag that inverts the colours. The body
 * creates or reuses one LayoutNode, configures it through Updater and closes it with endNode, so
 * all three children are placed inside that row.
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
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.GapComposer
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

class OtherScreensLambda47(private val fontSize: TextUnit, private val height: Dp) : Function4<BoxScope, Boolean, GapComposer, Int, Unit> {

    override fun invoke(p0: BoxScope, p1: Boolean, p2: GapComposer, p3: Int): Unit {
        val sel: Boolean = p1
        val composer = p2
        val `$changed`: Int = p3
        var `$dirty`: Int = `$changed`
        // Bits 0x30 are the change state of sel. If the caller left them at zero, the composer is
        // asked: 0x20 means changed and 0x10 means unchanged.
        if (`$dirty` and 0x00000030 == 0) `$dirty` = `$dirty` or (if (composer.changed(sel)) 0x00000020 else 0x00000010)
        // The body is skipped only when the masked bits equal 0x90. For example, a caller passing
        // 0 with sel unchanged gives 0x10, and 0x10 and 0x91 is 0x10, so the body still runs.
        // Skipping also needs 0x80 from the caller.
        if (composer.shouldExecute(`$dirty` and 0x00000091 != 0x00000090, `$dirty` and 1)) {
            // brand colours the icon and the text: dark on the white fill when selected, white on
            // the transparent fill otherwise.
            val brand: Color = (if (sel) Color(0xFF111111) else C.white)
            // clip comes before background so that the fill follows the 8 dp rounded corners. The
            // border is transparent when selected and translucent white otherwise, which keeps the
            // row the same size in both states.
            val modifier = Modifier.fillMaxWidth(1.0f).height(height).clip(RoundedCornerShape(8.dp)).background(if (sel) C.white else Color.Transparent, RectangleShape).border(1.dp, if (sel) Color.Transparent else Color(0x47FFFFFF), RoundedCornerShape(8.dp))
            // Centres the children horizontally as a group and aligns each one vertically to the
            // middle.
            val measurePolicy = RowMeasurePolicy(Arrangement.Center, Alignment.CenterVertically)
            val compositeKeyHash: Int = composer.compositeKeyHashCode.hashCode()
            val res_maybeCachedCurrentCompositionLocalScope_PersistentCompositionLocalHashMap = composer.currentCompositionLocalMap
            // materialize resolves composed modifiers against this composer, so the node receives
            // a plain modifier chain.
            val materialized = composer.materialize(modifier)
            // The node opened here is closed by composer.endNode(). An existing LayoutNode is
            // reused unless the composer is inserting.
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(LayoutNode.Constructor) else composer.useNode()
            // The measure policy, composition locals and key hash are set before reconcile and the
            // modifier. Each set call applies only when its value differs from the one already
            // stored on the node.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(res_maybeCachedCurrentCompositionLocalScope_PersistentCompositionLocalHashMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            // The icon, spacer and text are emitted in this order, which sets their left-to-right
            // order in the row.
            runComposable(composer) { Icon(Ic.play, 12.dp, brand) }
            runComposable(composer) { Spacer(Modifier.width(9.dp)) }
            runComposable(composer) { Txt("Demo", F.s(fontSize, brand, FontWeight.SemiBold)) }
            composer.endNode()
        } else composer.skipToGroupEnd()
    }
}
