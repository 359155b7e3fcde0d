/*
 * Draws one settings row from the captured fields, a selected flag and a composer, and emits the
 * layout nodes by hand. The row holds an optional radio circle, an optional icon, an optional
 * flag, a weighted column with the title and optional subtitle, and an optional switch. Each node
 * is opened with startReusableNode, either created or reused, filled through Updater, and closed
 * with endNode, so these calls must stay paired and in order. Each optional part opens a replace
 * group in both branches, with a different key per branch, and closes it once, so the composer
 * sees the same group shape on every pass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
        // If bits 48 of the incoming flags are clear, the selected argument's state is not yet
        // known. The code asks the composer and ORs in 32 when it changed or 16 when it did not.
        // For example, flags 0 with a changed selected flag give i = 32.
        val i = if ((intValue2 and 48) == 0) {
            intValue2 or (if (composer.changed(selected)) 32 else 16)
        } else {
            intValue2
        }
        // The body runs unless the masked flags equal exactly 144. For i = 32, (32 and 145) = 0,
        // which differs from 144, so the body runs. For i = 144, the first argument is false and
        // the composer may skip to the group end.
        if (composer.shouldExecute((i and 145) != 144, i and 1)) {
            val shape = RoundedCornerShape(10.dp)
            composer.startReplaceGroup(-1809613623)
            val rectangleShape = RectangleShape
            // A selected row is clipped to the 10.dp rounded shape and filled with C.white. An
            // unselected row instead draws behind itself with a cached lambda. Both branches open
            // their own group so the remembered slot belongs only to the unselected branch.
            val background = if (selected) {
                composer.startReplaceGroup(-2136583505)
                composer.endReplaceGroup()
                Modifier.clip(shape).background(C.white, rectangleShape)
            } else {
                composer.startReplaceGroup(-2136581091)
                // The draw lambda is built once, when the slot still holds Composer.Empty, and is
                // stored with updateRememberedValue. Later recompositions reuse the same instance
                // instead of allocating a new one.
                var rememberedValue = composer.rememberedValue()
                if (rememberedValue === Composer.Empty) {
                    rememberedValue = VmLambda1(24)
                    composer.updateRememberedValue(rememberedValue)
                }
                val drawBehind = Modifier.drawBehind(rememberedValue as Function1<DrawScope, Unit>)
                composer.endReplaceGroup()
                drawBehind
            }
            // Closes the group opened before the background was chosen, after whichever branch
            // group ran.
            composer.endReplaceGroup()
            val rowMeasurePolicy = RowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalScope = composer.currentCompositionLocalMap
            // The row fills the width, is 50.dp tall when a subtitle is present and 44.dp
            // otherwise, then applies the chosen background and 12.dp horizontal padding. The
            // padding comes after the background, so the background covers the padded area.
            val materializeModifier = composer.materialize(Modifier.fillMaxWidth(1.0f).height(if (this.subtitle != null) 50.dp else 44.dp).then(background).padding(horizontal = 12.dp))
            composer.startReusableNode()
            // On first composition a new layout node is created. On later passes the existing node
            // is reused and only updated.
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            // The measure policy, composition locals, key hash and modifier are written into the
            // current node. Updater.set only applies a value when it differs from the stored one.
            Updater<ComposeUiNode>(composer).set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater<ComposeUiNode>(composer).set(materializeModifier, ComposeUiNode.SetModifier)
            // Text and subtext colors flip with selection, so content stays readable on either
            // background.
            val textColor = if (selected) C.btnPrimaryText else C.white
            val subtextColor = if (selected) Color(4283058767L) else Color(2164260863L)
            val radio = this.radio
            if (radio != null) {
                composer.startReplaceGroup(2004665538)
                val sizeModifier = Modifier.size(17.dp)
                val circleShape = CircleShape
                // The radio ring is drawn in the text color when radio is true and in the subtext
                // color when it is false.
                val modifier = sizeModifier.clip(circleShape).border(2.dp, if (radio) textColor else subtextColor, circleShape)
                val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(center, false)
                val compositeKeyHash2 = composer.compositeKeyHashCode.hashCode()
                val currentCompositionLocalScope2 = composer.currentCompositionLocalMap
                val materializeModifier2 = composer.materialize(modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(LayoutNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(currentCompositionLocalScope2, ComposeUiNode.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(compositeKeyHash2, ComposeUiNode.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater<ComposeUiNode>(composer).set(materializeModifier2, ComposeUiNode.SetModifier)
                // The 9.dp filled dot appears only when radio is true. The false branch opens an
                // empty group so the group count still matches.
                if (radio) {
                    composer.startReplaceGroup(-755062760)
                    runComposable(composer) { Box(Modifier.size(9.dp).clip(circleShape).background(textColor, rectangleShape)) }
                } else {
                    composer.startReplaceGroup(-1955459611)
                }
                composer.endReplaceGroup()
                // Closes the radio box node. The 12.dp spacer after it is emitted only when a
                // radio mark exists.
                composer.endNode()
                runComposable(composer) { Spacer(Modifier.width(12.dp)) }
            } else {
                composer.startReplaceGroup(1981490372)
            }
            // Closes whichever group was opened at the radio check, either the radio group or the
            // empty one.
            composer.endReplaceGroup()
            val icon = this.icon
            if (icon != null) {
                composer.startReplaceGroup(2005025820)
                // The icon is drawn at 18.dp in the text color and followed by a 14.dp gap, inside
                // two nested groups that are both closed below.
                composer.startReplaceGroup(2005038313)
                runComposable(composer) { Icon(icon, 18.dp, textColor) }
                runComposable(composer) { Spacer(Modifier.width(14.dp)) }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1981490372)
                composer.endReplaceGroup()
            }
            val flag = this.flag
            if (flag != null) {
                // A non-null flag value is drawn by Flag and followed by a 12.dp gap. A null flag
                // leaves no space.
                composer.startReplaceGroup(2005682028)
                runComposable(composer) { Flag(flag) }
                runComposable(composer) { Spacer(Modifier.width(12.dp)) }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1981490372)
                composer.endReplaceGroup()
            }
            val columnMeasurePolicy = ColumnMeasurePolicy(Arrangement.Top, Alignment.Start)
            val compositeKeyHash3 = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalScope3 = composer.currentCompositionLocalMap
            // A weight of 1 with fill true makes the text column take all width left after the
            // fixed parts, which pushes any switch to the row's end.
            val materializeModifier3 = composer.materialize(LayoutWeightElement(1.0f, true))
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(currentCompositionLocalScope3, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(compositeKeyHash3, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater<ComposeUiNode>(composer).set(materializeModifier3, ComposeUiNode.SetModifier)
            // A null title is shown as an empty string, so the text node is always emitted.
            runComposable(composer) { Txt(title ?: "", F.s(13.sp, textColor, FontWeight.SemiBold)) }
            val subtitle = this.subtitle
            if (subtitle == null) {
                composer.startReplaceGroup(-190096655)
            } else {
                composer.startReplaceGroup(-190096654)
                // The subtitle, when present, sits 3.dp below the title at 10.5.sp in the subtext
                // color.
                runComposable(composer) { Spacer(Modifier.height(3.dp)) }
                runComposable(composer) { Txt(subtitle, F.s(10.5.sp, subtextColor)) }
            }
            composer.endReplaceGroup()
            // Closes the text column node.
            composer.endNode()
            // Opens and closes an empty group.
            composer.startReplaceGroup(2006092095)
            composer.endReplaceGroup()
            val toggle = this.toggle
            if (toggle == null) {
                composer.startReplaceGroup(2006241732)
            } else {
                composer.startReplaceGroup(2006241733)
                // The switch receives both the captured toggle value and the current selected
                // flag. When toggle is null, no switch is emitted.
                runComposable(composer) { Switch(toggle, selected) }
            }
            composer.endReplaceGroup()
            // Closes the outer row node opened before the radio mark.
            composer.endNode()
        } else {
            // When the flags allow skipping, nothing is re-emitted and the composer keeps the
            // previous content.
            composer.skipToGroupEnd()
        }
        return Unit
    }

}
