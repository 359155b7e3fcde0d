package com.pelratro.play

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.LayoutWeightElement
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import coil.compose.`AsyncImageKt$$ExternalSyntheticOutline0`
import kotlin.math.MathKt

/** Row content of a category entry: accent bar, optional icon, label and optional count. */
class ChannelsScreenLambda2(
    val focused: Boolean,
    val active: Boolean,
    val icon: ImageVector?,
    val label: String,
    val count: Int,
) : kotlin.jvm.functions.Function4<BoxScope, Boolean, GapComposer, Int, Unit> {
    override fun invoke(p1: BoxScope, p2: Boolean, p3: GapComposer, p4: Int) {
        val composer = p3
        val selected = p2
        val start = OffsetKt.Start_2
        val vertical = Alignment.CenterVertically
        var bitmask = p4
        // If the caller left the selected flag's bits 4–5 both clear, the composer is asked and
        // 0b100000 (changed) or 0b010000 (unchanged) is recorded, so the skip check below has a
        // definite state.
        if (bitmask and 0b110000 == 0) {
            bitmask = bitmask or (if (composer.changed(selected)) 0b100000 else 0b010000)
        }
        // The body runs when bit 0 is set or when the flags masked with 0b10010001 are anything
        // other than 0b10010000; otherwise the existing output is kept.
        if (composer.shouldExecute(bitmask and 0b1, bitmask and 0b10010001 != 0b10010000)) {
            val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(7.0f)
            val setModifier = ComposeUiNode.SetModifier
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            val rectangle = ColorKt.RectangleShape
            val companion = Modifier
            val constructor = LayoutNode.Constructor
            // Focused and unfocused rows have the same structure with different colours; each
            // branch opens its own group key, so a focus change replaces the row instead of
            // reusing the other branch's slots.
            if (focused) {
                composer.startReplaceGroup(949383876)
                val dark = ColorKt.Color(4279308561L)
                // Selected takes priority over active; an entry that is neither gets no fill while
                // focused.
                val modifier = ImageKt.background_bw27NRU(
                    ClipKt.clip(SizeKt.FillWholeMaxSize, shape),
                    if (selected) C.white else if (active) ColorKt.Color(268435455) else Color.Transparent,
                    rectangle,
                )
                // Inlined Row: measure policy, locals and modifier are set on the reusable node.
                val policy = RowKt.rowMeasurePolicy(start, vertical, composer, 48)
                // Key hash, locals and modifier are read before the node is started, then applied
                // to the node in this order.
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val map = composer.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                composer.startReusableNode()
                // A node is created only on first insertion; on later passes the existing node is
                // reused and the setters below update it.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, policy, setMeasurePolicy)
                Updater.set_impl(composer, map, setResolvedCompositionLocals)
                `ObjectListKt$$ExternalSyntheticOutline0`.m(hashCode, composer, setCompositeKeyHash, composer)
                Updater.set_impl(composer, materialized, setModifier)
                // 3-wide full-height accent bar; it is white only for an entry that is active and
                // not selected.
                BoxKt.Box(
                    ImageKt.background_bw27NRU(
                        SizeKt.fillMaxHeight(SizeKt.width_3ABfNKs(companion, 3.0f), 1.0f),
                        if (active && !selected) C.white else Color.Transparent,
                        rectangle,
                    ),
                    composer,
                    0,
                )
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                // When there is no icon, an empty group is opened and closed so the slot layout
                // stays consistent between the two cases.
                if (icon != null) {
                    composer.startReplaceGroup(-2121106538)
                    PinKt.Icon_Ou1YvPQ(
                        icon, 14.0f, if (selected) dark else if (active) C.white else C.dim,
                        null, null, composer, 48, 24,
                    )
                    `AsyncImageKt$$ExternalSyntheticOutline0`.m(companion, 10.0f, composer, false)
                } else {
                    composer.startReplaceGroup(-2141873283)
                    composer.end(false)
                }
                val outfit = F.outfit
                // Weight 1 with fill lets the label take all remaining width, pushing the count to
                // the end of the row.
                ComponentsKt.Txt_UkQjaSs(
                    label,
                    F.`s_umrlakM$default`(
                        MathKt.getSp(11.5),
                        if (selected) dark else if (active) C.white else C.text,
                        if (active) FontWeight.SemiBold else FontWeight.Medium,
                        null, 0L, 24,
                    ),
                    LayoutWeightElement(1.0f, true), 0, null, false, composer, 0, 56,
                )
                // A negative count hides the count text; zero is still shown.
                if (count >= 0) {
                    composer.startReplaceGroup(-484054947)
                    ComponentsKt.Txt_UkQjaSs(
                        ComponentsKt.fmtCount(count),
                        F.`s_umrlakM$default`(
                            MathKt.getSp(8),
                            if (!selected) ColorKt.Color(1946157055) else dark,
                            FontWeight.SemiBold,
                            null, 0L, 24,
                        ),
                        null, 0, null, false, composer, 0, 60,
                    )
                } else {
                    composer.startReplaceGroup(-2141873283)
                }
                // Closes the count group opened in either branch above.
                composer.end(false)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                // end(true) closes the reusable row node; the final end(false) closes the focus
                // group.
                composer.end(true)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-246436707)
                // Unfocused rows always get a surface fill, unlike the transparent default of the
                // focused branch.
                val modifier = ImageKt.background_bw27NRU(
                    ClipKt.clip(SizeKt.FillWholeMaxSize, shape),
                    if (selected) C.white else if (active) C.surfaceHover else C.surfaceItem,
                    rectangle,
                )
                val policy = RowKt.rowMeasurePolicy(start, vertical, composer, 48)
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val map = composer.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, policy, setMeasurePolicy)
                Updater.set_impl(composer, map, setResolvedCompositionLocals)
                `ObjectListKt$$ExternalSyntheticOutline0`.m(hashCode, composer, setCompositeKeyHash, composer)
                Updater.set_impl(composer, materialized, setModifier)
                BoxKt.Box(
                    ImageKt.background_bw27NRU(
                        SizeKt.fillMaxHeight(SizeKt.width_3ABfNKs(companion, 3.0f), 1.0f),
                        if (active && !selected) C.white else Color.Transparent,
                        rectangle,
                    ),
                    composer,
                    0,
                )
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                if (icon != null) {
                    composer.startReplaceGroup(153977747)
                    PinKt.Icon_Ou1YvPQ(
                        icon, 14.0f, if (selected) C.btnPrimaryText else if (active) C.white else C.dim,
                        null, null, composer, 48, 24,
                    )
                    `AsyncImageKt$$ExternalSyntheticOutline0`.m(companion, 10.0f, composer, false)
                } else {
                    composer.startReplaceGroup(132233510)
                    composer.end(false)
                }
                val outfit = F.outfit
                ComponentsKt.Txt_UkQjaSs(
                    label,
                    F.`s_umrlakM$default`(
                        MathKt.getSp(11.5),
                        if (selected) C.btnPrimaryText else if (active) C.white else C.text,
                        if (active) FontWeight.SemiBold else FontWeight.Medium,
                        null, 0L, 24,
                    ),
                    LayoutWeightElement(1.0f, true), 0, null, false, composer, 0, 56,
                )
                if (count >= 0) {
                    composer.startReplaceGroup(-1103401348)
                    // Bits 4–6 of this call's flags move to bits 7–9 and 0x30 is added; for flags
                    // 0b100000 this gives 0x100 | 0x30 = 0x130.
                    ComponentsKt.Count(count, ((bitmask shl 3) and 0x380) or 0x30, composer, selected)
                } else {
                    composer.startReplaceGroup(132233510)
                }
                composer.end(false)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                composer.end(true)
                composer.end(false)
            }
        } else {
            // Nothing changed, so the output from the previous pass is kept.
            composer.skipToGroupEnd()
        }
    }
}
