/*
 * Draws one category entry as a horizontal row inside a box, with one colour scheme when the entry
 * is focused and another when it is not. invoke first decides from the change flags whether to
 * recompose at all. It then emits a reusable layout node with a row measure policy and places in
 * it, left to right: a 3 dp accent bar, a 12 dp gap, an optional icon with a 10 dp gap, the
 * weighted label, an optional count and a closing 12 dp gap. Only selected arrives with each call;
 * focused, active, icon, label and count are fixed when the object is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Row content of a category entry: accent bar, optional icon, label and optional count. */
internal class ChannelsScreenLambda2(
    val focused: Boolean,
    val active: Boolean,
    val icon: ImageVector?,
    val label: String,
    val count: Int,
) : kotlin.jvm.functions.Function4<BoxScope, Boolean, GapComposer, Int, Unit> {
    override fun invoke(p1: BoxScope, p2: Boolean, p3: GapComposer, p4: Int) {
        val composer = p3
        val selected = p2
        val start = Arrangement.Start
        val vertical = Alignment.CenterVertically
        var bitmask = p4
        // When the caller has not reported whether selected changed (both bits clear), ask the
        // composer and record 0b100000 for changed or 0b010000 for unchanged.
        if (bitmask and 0b110000 == 0) {
            bitmask = bitmask or (if (composer.changed(selected)) 0b100000 else 0b010000)
        }
        // The body runs unless the masked flags equal exactly 0b10010000, i.e. selected reported
        // unchanged plus bit 0b10000000, with bit 0 clear; bit 0 is also passed on as the flag
        // that forces execution.
        if (composer.shouldExecute(bitmask and 0b10010001 != 0b10010000, bitmask and 0b1)) {
            val shape = RoundedCornerShape(7.dp)
            val setModifier = ComposeUiNode.SetModifier
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            val rectangle = RectangleShape
            val companion = Modifier
            val constructor = LayoutNode.Constructor
            // Focused entries use a white fill when selected, a translucent fill when active and
            // no fill otherwise, and show the count as plain formatted text.
            if (focused) {
                composer.startReplaceGroup(949383876)
                val dark = Color(4279308561L)
                val modifier = Modifier.fillMaxSize().clip(shape).background(if (selected) C.white else if (active) Color(268435455) else Color.Transparent, rectangle)
                // Inlined Row: measure policy, locals and modifier are set on the reusable node.
                val policy = RowMeasurePolicy(start, vertical)
                // Key hash, composition locals and materialized modifier are read before the node
                // is started, then written to it below.
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val map = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                // On first composition a new LayoutNode is created, and on recomposition the
                // existing one is reused; the endNode further down must pair with this start.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // Updater.set writes a value to the node only when it is inserting or the value
                // differs from the one stored, so unchanged properties cost nothing.
                Updater<ComposeUiNode>(composer).set(policy, setMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(map, setResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(hashCode, setCompositeKeyHash)
                Updater<ComposeUiNode>(composer).set(materialized, setModifier)
                // The accent bar is white only for an active entry that is not selected; a
                // selected entry is marked by its fill instead.
                runComposable(composer) { Box(companion.width(3.dp).fillMaxHeight(1.0f).background(if (active && !selected) C.white else Color.Transparent, rectangle)) }
                runComposable(composer) { Spacer(companion.width(12.dp)) }
                if (icon != null) {
                    composer.startReplaceGroup(-2121106538)
                    runComposable(composer) { Icon(icon, 14.dp, if (selected) dark else if (active) C.white else C.dim) }
                    runComposable(composer) { Spacer(companion.width(10.dp)) }
                    composer.endReplaceGroup()
                } else {
                    // The empty group for a missing icon keeps a group in this slot either way, so
                    // the composer can match slots when the icon appears or disappears.
                    composer.startReplaceGroup(-2141873283)
                    composer.endReplaceGroup()
                }
                val outfit = F.outfit
                // Weight 1 with fill gives the label all remaining width, pushing the count and
                // final gap to the right edge; the label is SemiBold when active, Medium
                // otherwise.
                runComposable(composer) { Txt(label, F.s(11.5.sp, if (selected) dark else if (active) C.white else C.text, if (active) FontWeight.SemiBold else FontWeight.Medium), LayoutWeightElement(1.0f, true)) }
                // A negative count hides the badge, while zero still shows it; both branches open
                // a group that the shared endReplaceGroup after them closes.
                if (count >= 0) {
                    composer.startReplaceGroup(-484054947)
                    // Badge text is translucent unless the entry is selected, where it switches to
                    // the dark colour to contrast with the white fill.
                    runComposable(composer) { Txt(fmtCount(count), F.s(8.sp, if (!selected) Color(1946157055) else dark, FontWeight.SemiBold)) }
                } else {
                    composer.startReplaceGroup(-2141873283)
                }
                composer.endReplaceGroup()
                runComposable(composer) { Spacer(companion.width(12.dp)) }
                composer.endNode()
                // Closes the focused group opened at the start of this branch, after the row node
                // itself was ended.
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-246436707)
                // Unfocused entries use white when selected, surfaceHover when active and
                // surfaceItem otherwise.
                val modifier = Modifier.fillMaxSize().clip(shape).background(if (selected) C.white else if (active) C.surfaceHover else C.surfaceItem, rectangle)
                val policy = RowMeasurePolicy(start, vertical)
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val map = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(policy, setMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(map, setResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(hashCode, setCompositeKeyHash)
                Updater<ComposeUiNode>(composer).set(materialized, setModifier)
                runComposable(composer) { Box(companion.width(3.dp).fillMaxHeight(1.0f).background(if (active && !selected) C.white else Color.Transparent, rectangle)) }
                runComposable(composer) { Spacer(companion.width(12.dp)) }
                if (icon != null) {
                    composer.startReplaceGroup(153977747)
                    // On the white selected fill the icon takes btnPrimaryText rather than the
                    // dark colour used in the focused branch.
                    runComposable(composer) { Icon(icon, 14.dp, if (selected) C.btnPrimaryText else if (active) C.white else C.dim) }
                    runComposable(composer) { Spacer(companion.width(10.dp)) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(132233510)
                    composer.endReplaceGroup()
                }
                val outfit = F.outfit
                runComposable(composer) { Txt(label, F.s(11.5.sp, if (selected) C.btnPrimaryText else if (active) C.white else C.text, if (active) FontWeight.SemiBold else FontWeight.Medium), LayoutWeightElement(1.0f, true)) }
                if (count >= 0) {
                    composer.startReplaceGroup(-1103401348)
                    // Unfocused entries delegate the badge to Count, passing selected along
                    // instead of picking the colours here.
                    runComposable(composer) { Count(count, selected) }
                } else {
                    composer.startReplaceGroup(132233510)
                }
                composer.endReplaceGroup()
                runComposable(composer) { Spacer(companion.width(12.dp)) }
                composer.endNode()
                composer.endReplaceGroup()
            }
        } else {
            // Nothing relevant changed and execution is not forced, so the content emitted last
            // time is kept as is.
            composer.skipToGroupEnd()
        }
    }
}
