/*
 * Draws one of four selectable label pills inside a BoxScope, picked by classId. The selected
 * argument and the stored active flag choose fill and text colours, checked in that order before
 * the idle colour. Each branch first folds the change state of selected into the changed flags and
 * lets the composer skip the whole body when nothing relevant changed. Otherwise it emits layout
 * nodes directly: it reads the key hash and local scope, materializes the modifier, starts a
 * reusable node, then sets policy, locals, hash and modifier. It then emits the children and
 * closes the node with end(true). Branch 0 nests a box inside a row, and the other branches emit
 * one box holding a Txt.
 */
package com.pelratro.play

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import kotlin.math.MathKt

internal class TvDemoLambda8(
    @JvmField val active: Boolean,
    @JvmField val label: String,
    private val classId: Int,
) : Function4<BoxScope, Boolean, GapComposer, Int, Unit> {
    override fun invoke(scope: BoxScope, selected: Boolean, composer: GapComposer, changedFlags: Int) {
        // The node setters and factory are read once because every branch passes them to
        // Updater.set_impl and createNode.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeFactory = LayoutNode.Constructor
        // RectangleShape is the background shape; the rounded outline comes from the clip applied
        // before each background.
        val rectangle = ColorKt.RectangleShape
        when (classId) {
            0 -> {
                // Pill row: check box with an inner dot when active, then the label
                var flags2 = changedFlags
                // If the caller left bits 0x30 empty, the change state of selected is unknown, so
                // it is asked of the composer: 32 records changed and 16 unchanged. Example:
                // changedFlags 0 with an unchanged selected gives flags2 16.
                if ((flags2 and 0x30) == 0) {
                    flags2 = flags2 or (if (composer.changed(selected)) 32 else 16)
                }
                // The bits under mask 0x91 are compared with 144, which is 16 plus 128. Only that
                // exact pattern makes the first argument false so the composer may skip. Example:
                // flags2 32 (selected changed) masks to 0, not 144, so the body runs.
                if (composer.shouldExecute((flags2 and 0x91) != 144, flags2 and 1)) {
                    // tp colours the ring, the dot and the label: DM_DARK on the selected fill,
                    // C.white otherwise.
                    val tp = if (selected) DM_DARK else C.white
                    // Corner radius 17 is half of height 34, which gives fully rounded ends.
                    // Padding is 14 horizontally; default mask 2 leaves the second padding value
                    // to its default.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                        ImageKt.background_bw27NRU(
                            ClipKt.clip(SizeKt.height_3ABfNKs(Modifier, 34f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(17f)),
                            if (selected) C.white else if (active) ColorKt.Color(0x33FFFFFF) else ColorKt.Color(0x14FFFFFF),
                            rectangle,
                        ),
                        14f, 0f, 2,
                    )
                    // The row lays its children out from the start and centres them vertically.
                    val policy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.CenterVertically, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier1 = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // startReusableNode opens the row node. While inserting, a new LayoutNode is
                    // created from the factory; otherwise the existing one is reused. The setters
                    // below update the node in both cases.
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, setModifier)
                    // Size 12 with radius 6 clips to a circle, and the 1.5 wide border in tp forms
                    // the check ring.
                    val modifier2 = ImageKt.border_xT4_qwU(
                        ClipKt.clip(SizeKt.size_3ABfNKs(Modifier, 12f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6f)),
                        1.5f, tp, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6f),
                    )
                    // This inner box centres its optional dot and stays open until end(true) after
                    // the replace group.
                    val policy1 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hashCode1 = composer.compositeKeyHashCode.hashCode()
                    val map1 = composer.currentCompositionLocalScope()
                    val modifier3 = AbsoluteAlignment.materializeModifier(composer, modifier2)
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set_impl(composer, policy1, setMeasurePolicy)
                    Updater.set_impl(composer, map1, setLocals)
                    Updater.set_impl(composer, hashCode1, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier3, setModifier)
                    // The dot sits in a replace group whose key differs per branch, so toggling
                    // active swaps the group's contents instead of mismatching slots. The empty
                    // else group still needs the shared end(false).
                    if (active) {
                        composer.startReplaceGroup(212579169)
                        BoxKt.Box(
                            ImageKt.background_bw27NRU(
                                ClipKt.clip(SizeKt.size_3ABfNKs(Modifier, 6f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(3f)),
                                tp, rectangle,
                            ),
                            composer, 0,
                        )
                    } else {
                        composer.startReplaceGroup(-2018970393)
                    }
                    // end(false) closes the replace group, then end(true) closes the ring box
                    // node. Dropping either call would unbalance the row node that is closed
                    // later.
                    composer.end(false)
                    composer.end(true)
                    // Spacer and label are emitted after the ring closes, so they become siblings
                    // of the ring inside the row.
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 8f))
                    val style = F.s(MathKt.getSp(11), tp, FontWeight.SemiBold)
                    Txt(label, style, null, 0, null, false, composer, 196608, 28)
                    // Closes the row node opened before the ring.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // Small chip with the label
                var flags2 = changedFlags
                if ((flags2 and 0x30) == 0) {
                    flags2 = flags2 or (if (composer.changed(selected)) 32 else 16)
                }
                if (composer.shouldExecute((flags2 and 0x91) != 144, flags2 and 1)) {
                    // The fill is C.white when selected, C.surfaceHover when active and C.chip
                    // otherwise. With radius 6 and padding of 10 by 5, the chip's size follows the
                    // label.
                    val bg = if (selected) C.white else if (active) C.surfaceHover else C.chip
                    val modifier = OffsetKt.padding_VpY3zN4(
                        ImageKt.background_bw27NRU(ClipKt.clip(Modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6f)), bg, rectangle),
                        10f, 5f,
                    )
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier1 = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, setModifier)
                    // Text colour mirrors the fill: C.btnPrimaryText on the white fill, C.white
                    // when active, C.dim when idle, at 8.5 sp.
                    val style = F.s(
                        MathKt.getSp(8.5),
                        if (selected) C.btnPrimaryText else if (active) C.white else C.dim,
                        FontWeight.SemiBold,
                    )
                    Txt(label, style, null, 0, null, false, composer, 0, 60)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Full-width pill, 26 high
                var flags2 = changedFlags
                if ((flags2 and 0x30) == 0) {
                    flags2 = flags2 or (if (composer.changed(selected)) 32 else 16)
                }
                if (composer.shouldExecute((flags2 and 0x91) != 144, flags2 and 1)) {
                    // Idle pills are transparent, so only selected or active entries show a fill.
                    // The box spans the full width at height 26 with radius 5.
                    val bg = if (selected) C.white else if (active) ColorKt.Color(0x33FFFFFF) else Color.Transparent
                    val modifier = ImageKt.background_bw27NRU(
                        ClipKt.clip(
                            SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier, 1f), 26f),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(5f),
                        ),
                        bg, rectangle,
                    )
                    // Center alignment keeps the label in the middle of the full-width pill.
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier1 = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, setModifier)
                    // The label colour follows the same order as the fill: selected, then active,
                    // then idle.
                    val fg = if (selected) C.btnPrimaryText else if (active) C.white else C.dim
                    val style = F.s(MathKt.getSp(10), fg, FontWeight.SemiBold)
                    Txt(label, style, null, 0, null, false, composer, 0, 60)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Full-width pill, 32 high
                var flags2 = changedFlags
                if ((flags2 and 0x30) == 0) {
                    flags2 = flags2 or (if (composer.changed(selected)) 32 else 16)
                }
                if (composer.shouldExecute((flags2 and 0x91) != 144, flags2 and 1)) {
                    // Radius 7 on height 32 leaves the sides partly straight, unlike branch 0,
                    // where the radius is half the height.
                    val pillShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(7f)
                    val bg = if (selected) C.white else if (active) ColorKt.Color(0x29FFFFFF) else Color.Transparent
                    val modifier = ImageKt.background_bw27NRU(
                        ClipKt.clip(SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier, 1f), 32f), pillShape),
                        bg, rectangle,
                    )
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier1 = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, setModifier)
                    // Unlike branches 1 and 2, this branch uses literal colour values for selected
                    // and idle text instead of C.btnPrimaryText and C.dim.
                    val fg = if (selected) ColorKt.Color(0xFF111111) else if (active) C.white else ColorKt.Color(0x99FFFFFF)
                    val style = F.s(MathKt.getSp(11), fg, FontWeight.SemiBold)
                    Txt(label, style, null, 0, null, false, composer, 0, 60)
                    composer.end(true)
                } else {
                    // skipToGroupEnd leaves the previously composed pill in place.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
