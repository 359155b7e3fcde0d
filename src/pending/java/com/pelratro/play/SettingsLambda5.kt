package com.pelratro.play

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import kotlin.math.MathKt

// Settings row: optional radio mark, icon, flag, title with subtitle and switch.
class SettingsLambda5(
    val subtitle: String?,
    val radio: Boolean?,
    val icon: ImageVector?,
    val flag: String?,
    val toggle: Boolean?,
    val title: String?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?, obj4: Any?): Any? {
        val boxScope = obj as BoxScope
        val selected = obj2 as Boolean
        val composer = obj3 as GapComposer
        val intValue2 = obj4 as Int
        val center = Alignment.Center
        // Bits 4–5 of the mask describe `selected`. When the caller leaves them at 0, they are
        // filled in here: 32 if the composer reports a change, 16 if it does not.
        val i = if ((intValue2 and 48) == 0) {
            intValue2 or (if (composer.changed(selected)) 32 else 16)
        } else {
            intValue2
        }
        // The body may be skipped only when the masked bits equal 144. That means `selected` is
        // reported unchanged (16), bit 128 is set and bit 0 is clear.
        if (composer.shouldExecute(i and 1, (i and 145) != 144)) {
            val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10.0f)
            composer.startReplaceGroup(-1809613623)
            val rectangleShape = ColorKt.RectangleShape
            // Each branch opens and closes its own replace group before the shared end(false)
            // below. This keeps the group structure the same whichever way `selected` goes.
            val background = if (selected) {
                composer.startReplaceGroup(-2136583505)
                composer.end(false)
                ImageKt.background_bw27NRU(
                    ClipKt.clip(
                        Modifier.Companion,
                        shape
                    ), C.white, rectangleShape
                )
            } else {
                composer.startReplaceGroup(-2136581091)
                var rememberedValue = composer.rememberedValue()
                // Composer.Empty marks the first composition at this slot. The draw lambda is
                // created once and then reused, so drawBehind gets the same instance on every
                // recomposition.
                if (rememberedValue === Composer.Empty) {
                    rememberedValue = VmLambda1(24)
                    composer.updateRememberedValue(rememberedValue)
                }
                val drawBehind = ClipKt.drawBehind(
                    Modifier.Companion,
                    rememberedValue as Function1<DrawScope, Unit>
                )
                composer.end(false)
                drawBehind
            }
            composer.end(false)
            val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.Start,
                Alignment.CenterVertically,
                composer,
                48
            )
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalScope = composer.currentCompositionLocalScope()
            // The background is chained before the padding. The fill therefore covers the full 50
            // (with subtitle) or 44 (without) row, while only the children are inset 12
            // horizontally.
            val materializeModifier = AbsoluteAlignment.materializeModifier(
                composer,
                OffsetKt.`padding_VpY3zN4$default`(
                    SizeKt.height_3ABfNKs(
                        SizeKt.fillMaxWidth(
                            Modifier.Companion,
                            1.0f
                        ), if (this.subtitle != null) 50.0f else 44.0f
                    ).then(background),
                    12.0f, 0.0f, 2
                )
            )
            // This opens the row's layout node. It is created on first insert and reused
            // afterwards, then given its measure policy, locals, key hash and modifier in that
            // order. The matching end(true) is the last group closed in this body.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializeModifier, ComposeUiNode.SetModifier)
            // Text and subtext colours flip when the row is selected, and every child below draws
            // with them.
            val textColor = if (selected) C.btnPrimaryText else C.white
            val subtextColor = if (selected) ColorKt.Color(4283058767L) else ColorKt.Color(2164260863L)
            val radio = this.radio
            if (radio != null) {
                composer.startReplaceGroup(2004665538)
                val sizeModifier = SizeKt.size_3ABfNKs(Modifier.Companion, 17.0f)
                val circleShape = RoundedCornerShapeKt.CircleShape
                val modifier = ImageKt.border_xT4_qwU(
                    ClipKt.clip(sizeModifier, circleShape),
                    2.0f,
                    if (radio) textColor else subtextColor,
                    circleShape
                )
                val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                val compositeKeyHash2 = composer.compositeKeyHashCode.hashCode()
                val currentCompositionLocalScope2 = composer.currentCompositionLocalScope()
                val materializeModifier2 = AbsoluteAlignment.materializeModifier(composer, modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(LayoutNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, currentCompositionLocalScope2, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer, compositeKeyHash2, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, materializeModifier2, ComposeUiNode.SetModifier)
                // The 9-unit dot sits inside the 17-unit ring and is centred by the box's Center
                // alignment. An unchecked radio shows only the ring.
                if (radio) {
                    composer.startReplaceGroup(-755062760)
                    BoxKt.Box(
                        ImageKt.background_bw27NRU(
                            ClipKt.clip(
                                SizeKt.size_3ABfNKs(
                                    Modifier.Companion,
                                    9.0f
                                ), circleShape
                            ), textColor, rectangleShape
                        ), composer, 0
                    )
                } else {
                    composer.startReplaceGroup(-1955459611)
                }
                composer.end(false)
                // This closes the radio box node opened above; the end(false) before it closes the
                // dot's replace group.
                composer.end(true)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 12.0f))
            } else {
                composer.startReplaceGroup(1981490372)
            }
            composer.end(false)
            val icon = this.icon
            if (icon != null) {
                composer.startReplaceGroup(2005025820)
                composer.startReplaceGroup(2005038313)
                PinKt.Icon_Ou1YvPQ(icon, 18.0f, textColor, null, null, composer, 48, 24)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 14.0f))
                composer.end(false)
                composer.end(false)
            } else {
                composer.startReplaceGroup(1981490372)
                composer.end(false)
            }
            val flag = this.flag
            if (flag != null) {
                composer.startReplaceGroup(2005682028)
                SettingsKt.Flag(flag, composer, 0)
                OffsetKt.Spacer(
                    composer,
                    SizeKt.width_3ABfNKs(Modifier.Companion, 12.0f)
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(1981490372)
                composer.end(false)
            }
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                composer,
                0
            )
            val compositeKeyHash3 = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalScope3 = composer.currentCompositionLocalScope()
            // Weight 1 with fill makes the title column take all the remaining width, which pushes
            // the switch to the row's end.
            val materializeModifier3 = AbsoluteAlignment.materializeModifier(
                composer,
                LayoutWeightElement(1.0f, true)
            )
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, currentCompositionLocalScope3, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer, compositeKeyHash3, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializeModifier3, ComposeUiNode.SetModifier)
            ComponentsKt.Txt_UkQjaSs(
                title,
                F.`s_umrlakM$default`(MathKt.getSp(13), textColor, FontWeight.SemiBold, null, 0L, 24),
                null,
                0,
                null,
                false,
                composer,
                0,
                60
            )
            val subtitle = this.subtitle
            if (subtitle == null) {
                composer.startReplaceGroup(-190096655)
            } else {
                composer.startReplaceGroup(-190096654)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, 3.0f))
                ComponentsKt.Txt_UkQjaSs(
                    subtitle,
                    F.`s_umrlakM$default`(MathKt.getSp(10.5), subtextColor, null, null, 0L, 28),
                    null,
                    0,
                    null,
                    false,
                    composer,
                    0,
                    60
                )
            }
            composer.end(false)
            // This closes the column node holding the title and subtitle.
            composer.end(true)
            composer.startReplaceGroup(2006092095)
            composer.end(false)
            val toggle = this.toggle
            if (toggle == null) {
                composer.startReplaceGroup(2006241732)
            } else {
                composer.startReplaceGroup(2006241733)
                // Only the bits holding `selected`'s change state (16 or 32, computed above) are
                // forwarded to Switch.
                PinKt.Switch(toggle, selected, composer, i and 112)
            }
            composer.end(false)
            // This closes the row node opened at the start of the body.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

}
