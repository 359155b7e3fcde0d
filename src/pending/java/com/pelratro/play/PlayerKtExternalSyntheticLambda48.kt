package com.pelratro.play

import androidx.compose.foundation.ImageKt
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

/**
 * Row content lambda with parameters (scope, focused, composer, changed); p1 is unused. b 0 draws
 * the favourite button and any other value draws the sort chip. flag selects the icon and label
 * shown.
 */
public final class PlayerKtExternalSyntheticLambda48 : Function4<Any?, Any?, Any?, Any?, Any?> {
    public val switching_field: Byte
    public val flag: Boolean

    public constructor(b: Byte, flag: Boolean) {
        this.switching_field = b
        this.flag = flag
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val shape = ColorKt.RectangleShape
        val companion = Modifier
        val z = this.flag
        when (this.switching_field.toInt()) {
            0 -> {
                // Favourite toggle button
                val focused = p2 as Boolean
                val gapComposer = p3 as GapComposer
                var intValue = p4 as Int
                val onWhite = PlayerKt.onWhite
                // Bits 0x30 carry the comparison state of focused. When they are zero the composer
                // is asked, and the result is recorded as 32 if focused changed or 16 if not.
                if ((intValue and 0x30) == 0) {
                    intValue = intValue or (if (gapComposer.changed(focused)) 32 else 16)
                }
                // The body runs unless the masked flags equal 144. For example, focused unchanged
                // (16) plus bit 0x80, with bit 1 clear, gives 144, and skipToGroupEnd keeps the
                // previous output.
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 0x91) != 144)) {
                    // Clip and border share one 8dp shape so the border follows the rounded
                    // corners. While focused the background turns white and the border becomes
                    // transparent.
                    val roundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f)
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                        ImageKt.border_xT4_qwU(
                            ImageKt.background_bw27NRU(
                                ClipKt.clip(SizeKt.height_3ABfNKs(companion, 36.0f), roundedCornerShape),
                                if (focused) C.white else PlayerKt.btnBg, shape),
                            1.0f, if (focused) Color.Transparent else PlayerKt.btnBorder, roundedCornerShape),
                        12.0f, 0.0f, 2)
                    val measurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.CenterVertically, gapComposer, 48)
                    val keyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val modifier2 = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    // Node emission must keep this order: start the node, create or reuse it, set
                    // measure policy, locals and key hash, reconcile, then set the modifier.
                    // end(true) closes the node.
                    gapComposer.startReusableNode()
                    // inserting is true on first composition, so createNode runs once there. Later
                    // passes reuse the existing node through useNode.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeConstructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, modifier2, setModifier)
                    // With flag set, the filled star uses a fixed colour when focused and C.star
                    // otherwise. With flag unset, the outline star uses onWhite when focused and
                    // white otherwise.
                    PinKt.Icon_Ou1YvPQ(if (z) Ic.Star else Ic.StarOutline, 15.0f,
                        if (z) (if (focused) ColorKt.Color(4292450816L) else C.star) else if (focused) onWhite else C.white,
                        null, null, gapComposer, 48, 24)
                    OffsetKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(companion, 9.0f))
                    // The label follows flag, just as the icon does.
                    val label = if (z) "Favorito" else "Favoritar"
                    val outfit = F.outfit
                    ComponentsKt.Txt_UkQjaSs(label,
                        F.`s_umrlakM$default`(MathKt.getSp(10), if (!focused) C.white else onWhite, FontWeight.Bold, null, 0L, 24),
                        null, 0, null, false, gapComposer, 0, 60)
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                // Sort order chip
                val focused = p2 as Boolean
                val gapComposer = p3 as GapComposer
                val intValue = p4 as Int
                // Same flag merge as the favourite button, stored in a new val instead of
                // reassigning.
                val i = if ((intValue and 0x30) == 0) intValue or (if (gapComposer.changed(focused)) 32 else 16) else intValue
                if (gapComposer.shouldExecute(i and 1, (i and 0x91) != 144)) {
                    // The background is clipped to 6dp corners before padding is applied, so the 8
                    // by 4 padding lies inside the coloured chip.
                    val modifier = OffsetKt.padding_VpY3zN4(
                        ImageKt.background_bw27NRU(
                            ClipKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6.0f)),
                            if (focused) C.white else C.chip, shape),
                        8.0f, 4.0f)
                    val measurePolicy2 = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.CenterVertically, gapComposer, 48)
                    val keyHash2 = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap2 = gapComposer.currentCompositionLocalScope()
                    val modifier4 = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeConstructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy2, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap2, setResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, keyHash2, setCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, modifier4, setModifier)
                    PinKt.Icon_Ou1YvPQ(Ic.Sort, 11.0f,
                        if (focused) ColorKt.Color(4279308561L) else C.white, null, null, gapComposer, 48, 24)
                    OffsetKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(companion, 6.0f))
                    // flag selects the "A–Z" or "Nº" label, while the icon is always Ic.Sort.
                    val label2 = if (z) "A–Z" else "Nº"
                    val outfit = F.outfit
                    ComponentsKt.Txt_UkQjaSs(label2,
                        F.`s_umrlakM$default`(MathKt.getSp(8), if (focused) ColorKt.Color(4279308561L) else C.white, FontWeight.Bold, null, 0L, 24),
                        null, 0, null, false, gapComposer, 0, 60)
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
