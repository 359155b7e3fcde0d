/*
 * Draws the inside of a focusable tile in one of three layouts chosen by classId: an item card
 * with a caption over a gradient, a round icon button, or a full-width row with a title and a
 * trailing value. Each branch follows one pattern. It folds the focused flag into the change bits
 * and skips the body when the composer allows. Otherwise it builds a modifier chain that depends
 * on focus, emits a layout node by hand (start, create or reuse, Updater setters), adds children
 * and closes the node with end(true). Depending on the branch, payload is a DItem, an ImageVector
 * or a value string, and label is the caption, the icon's fifth argument or the row title.
 */
package com.pelratro.play

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Focusable tile contents of the TV screens; [classId] selects the tile. */
class TvDemoExternalSyntheticLambda3 : Function4<BoxScope, Boolean, Composer, Int, Unit> {
    /**
     * Branch selector. The two-string constructor always sets 2, which falls through to the else
     * branch.
     */
    val classId: Byte
    /**
     * Cast per branch to DItem, ImageVector or String, so a payload of the wrong type throws
     * during composition.
     */
    val payload: Any?
    val label: String?

    constructor(text: String, text2: String) {
        classId = 2
        label = text
        payload = text2
    }

    /**
     * Lets callers pick branch 0 or 1 with their own payload. A null description is passed on
     * unchanged as label.
     */
    constructor(value: Byte, painter: Any?, description: String?) {
        classId = value
        payload = painter
        label = description
    }

    /**
     * Every visual difference between focused and unfocused tiles comes from the focused argument.
     * The enclosing box supplies it on each recomposition.
     */
    override fun invoke(
        scope: BoxScope,
        `$focused`: Boolean,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        // The node setters and the factory are read once so all three branches can share them when
        // emitting nodes.
        val companion = Modifier
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeFactory = LayoutNode.Constructor
        val rectangleShape = RectangleShape
        val composer = `$composer` as GapComposer
        when (classId.toInt()) {
            0 -> {
                val item = payload as DItem
                var changed = `$changed`
                // If neither bit of 0x30 is set, the composer compares focused with its remembered
                // value and records 32 if it changed or 16 if not.
                if ((changed and 0x30) == 0) {
                    changed = changed or (if (composer.changed(`$focused`)) 32 else 16)
                }
                // Masked with 0x91, the bits equal 144 only when 0x80 and 0x10 are set and bit 0
                // is clear. Only then may shouldExecute skip, and the else branch reuses the
                // earlier output through skipToGroupEnd.
                if (composer.shouldExecute((changed and 0x91) != 144, changed and 1)) {
                    val element = Modifier.fillMaxSize()
                    // The focused card grows by 5 percent, so a 100dp tile draws at 105dp. Scale
                    // only affects drawing, so neighbours are not moved.
                    val scale = if (`$focused`) 1.05f else 1.0f
                    val modifier = element
                        .scale(scale, scale)
                        .clip(RoundedCornerShape(6.dp))
                        .background(C.surfaceItem, rectangleShape)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier1 = composer.materializeModifier(modifier)
                    // On first composition (inserting) a new LayoutNode is created, and on
                    // recomposition the existing one is reused. Policy, locals, key hash and
                    // modifier are then applied before any children are emitted.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, setModifier)
                    // The art uses the plain fillMaxSize modifier because the parent node already
                    // applies the scale, clip and background around it.
                    MobileDemoKt.DArt(item, element, composer, 48)
                    val alignment = Alignment.BottomStart
                    // The caption column is pinned to the bottom of the box and spans its full
                    // width.
                    val modifier2 = with(BoxScopeInstance) { companion.align(alignment) }.fillMaxWidth(1.0f)
                    // The gradient runs top to bottom from Color(0) to the second color. The 16dp
                    // top padding, against 7dp at the bottom, leaves gradient above the text.
                    val colors = listOf(Color(0), Color(3338665984L))
                    val modifier3 = modifier2
                        .background(Brush.verticalGradient(colors))
                        .padding(start = 9.dp, top = 16.dp, end = 9.dp, bottom = 7.dp)
                    val policy1 = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val hashCode1 = composer.compositeKeyHashCode.hashCode()
                    val map1 = composer.currentCompositionLocalScope()
                    val modifier4 = composer.materializeModifier(modifier3)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy1, setMeasurePolicy)
                    Updater.set_impl(composer, map1, setResolvedCompositionLocals)
                    // Here the key hash goes through ObjectListKt...m instead of the set_impl and
                    // reconcile_impl pair used by the other nodes.
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(hashCode1, composer, setCompositeKeyHash, composer)
                    Updater.set_impl(composer, modifier4, setModifier)
                    val t = item.t
                    val white = C.white
                    // The item title is set in 11sp SemiBold above the 8.5sp label line, and a
                    // null label is passed through as is.
                    ComponentsKt.Txt_UkQjaSs(
                        t,
                        F.`s_umrlakM$default`(11.sp, white, FontWeight.SemiBold, F.outfit, 0L, 16),
                        null, 0, null, false, composer, 196608, 28
                    )
                    val style = F.`s_umrlakM$default`(8.5.sp, Color(3221225471L), null, null, 0L, 28)
                    ComponentsKt.Txt_UkQjaSs(label, style, null, 0, null, false, composer, 196608, 28)
                    // This closes the caption column. The border box is emitted afterwards inside
                    // the card node, so it draws over the art and caption.
                    composer.end(true)
                    if (`$focused`) {
                        // The two replace-group keys differ, so a change of focus swaps the border
                        // node in or out instead of updating it in place.
                        composer.startReplaceGroup(1033668651)
                        BoxKt.Box(element.border(2.dp, white, RoundedCornerShape(6.dp)), composer, 0)
                    } else {
                        composer.startReplaceGroup(1965089602)
                    }
                    // end(false) closes the replace group and end(true) closes the card node.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val vector = payload as ImageVector
                var changed = `$changed`
                if ((changed and 0x30) == 0) {
                    changed = changed or (if (composer.changed(`$focused`)) 32 else 16)
                }
                if (composer.shouldExecute((changed and 0x91) != 144, changed and 1)) {
                    val element = Modifier.fillMaxSize()
                    val shape = CircleShape
                    // Focus swaps the fill to C.white and makes the 1dp border transparent. The
                    // icon tint below changes with focus as well.
                    val modifier = element
                        .clip(shape)
                        .background(if (`$focused`) C.white else Color(704643071), rectangleShape)
                        .border(1.dp, if (`$focused`) Color.Transparent else Color(452984831), shape)
                    // The centered policy keeps the 16dp icon in the middle of the circle whatever
                    // size the parent gives.
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier1 = composer.materializeModifier(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, setModifier)
                    // The icon tint depends on focus, and label goes in as the fifth argument.
                    PinKt.Icon_Ou1YvPQ(
                        vector,
                        16.dp,
                        if (`$focused`) Color(4279308564L) else C.white,
                        null,
                        label,
                        composer,
                        48,
                        8
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val s = payload as String
                // Same change-bit folding as the other branches, written as an expression.
                val changed = if ((`$changed` and 0x30) == 0) {
                    `$changed` or (if (composer.changed(`$focused`)) 32 else 16)
                } else {
                    `$changed`
                }
                if (composer.shouldExecute((changed and 0x91) != 144, changed and 1)) {
                    // Background comes before padding in the chain, so the C.white focus fill
                    // covers the padded area too. Unfocused rows stay transparent.
                    val modifier = companion
                        .fillMaxWidth(1.0f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(if (`$focused`) C.white else Color.Transparent, rectangleShape)
                        .padding(horizontal = 10.dp, vertical = 8.dp)
                    val vertical = Alignment.CenterVertically
                    // Children are laid out from the start and centered vertically, so text of
                    // different sizes lines up on one axis.
                    val policy = rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier1 = composer.materializeModifier(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, setModifier)
                    val style = F.`s_umrlakM$default`(
                        9.sp,
                        if (`$focused`) C.btnPrimaryText else C.white,
                        FontWeight.SemiBold,
                        null,
                        0L,
                        24
                    )
                    // Weight 1 with fill makes the title take whatever width the value text
                    // leaves, so the value keeps its natural width at the row's end.
                    val element = LayoutWeightElement(1.0f, true)
                    ComponentsKt.Txt_UkQjaSs(label, style, element, 0, null, false, composer, 0, 56)
                    // The value is smaller (8.5sp Medium) than the 9sp title, and its color
                    // depends on focus.
                    ComponentsKt.Txt_UkQjaSs(
                        s,
                        F.`s_umrlakM$default`(
                            8.5.sp,
                            Color(if (`$focused`) 4283782490L else 3019898879L),
                            FontWeight.Medium,
                            null,
                            0L,
                            24
                        ),
                        null, 0, null, false, composer, 0, 60
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
