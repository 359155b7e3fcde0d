/*
 * Draws one of two small focus-aware buttons: a favourite toggle for tag 0 and a sort chip for any
 * other tag. The stored flag picks the state shown: filled star with "Favorito" against outline
 * star with "Favoritar", or "A–Z" against "Nº". invoke reads focus from p2, the Composer from p3
 * and the change flags from p4, and ignores p1. Each branch first decides whether to redraw. It
 * then creates or reuses a layout node laid out as a start-aligned, vertically centred row, sets
 * that node's policy, locals, key hash and modifier, and emits an icon, a spacer and a text as its
 * children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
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

public final class PlayerKtExternalSyntheticLambda48 : Function4<Any?, Any?, Any?, Any?, Any?> {
    public val switching_field: Byte
    public val flag: Boolean

    public constructor(b: Byte, flag: Boolean) {
        this.switching_field = b
        this.flag = flag
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // The node setters and the node constructor are read once here so that both branches share
        // them.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val shape = RectangleShape
        val companion = Modifier
        // z carries the favourite or sort state from construction, while focus arrives fresh with
        // each call.
        val z = this.flag
        when (this.switching_field.toInt()) {
            0 -> {
                // Favourite toggle button
                val focused = p2 as Boolean
                val gapComposer = p3 as Composer
                var intValue = p4 as Int
                val onWhite = onWhite
                // If neither bit of 0x30 is set, the caller left open whether focus changed, so
                // the composer compares focused itself and writes 32 if it changed or 16 if not.
                // For example, p4 = 0 with focus newly gained becomes 32.
                if ((intValue and 0x30) == 0) {
                    intValue = intValue or (if (gapComposer.changed(focused)) 32 else 16)
                }
                // The masked value equals 144 only when bits 0x80 and 0x10 are set and the lowest
                // bit is clear. For example, p4 = 0x80 with unchanged focus gives 0x90, which
                // makes the first argument false so shouldExecute may skip; any other case
                // redraws.
                if (gapComposer.shouldExecute((intValue and 0x91) != 144, intValue and 1)) {
                    val roundedCornerShape = RoundedCornerShape(8.0.dp)
                    // The clip comes before the background so the fill follows the 8 dp corners.
                    // Focus turns the fill white and makes the border transparent.
                    val modifier = companion.height(36.0.dp).clip(roundedCornerShape)
                        .background(if (focused) C.white else btnBg, shape)
                        .border(1.0.dp, if (focused) Color.Transparent else btnBorder, roundedCornerShape)
                        .padding(horizontal = 12.0.dp)
                    val measurePolicy = RowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
                    val keyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalMap
                    // The modifier is materialized against this composition before it is stored on
                    // the node.
                    val modifier2 = gapComposer.materialize(modifier)
                    gapComposer.startReusableNode()
                    // inserting is true on first composition, when a new node must be built. On
                    // recomposition the existing node is reused.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeConstructor)
                    } else {
                        gapComposer.useNode()
                    }
                    // These updates must come after createNode or useNode and before the children,
                    // because they target the node just started.
                    Updater<ComposeUiNode>(gapComposer).set(measurePolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(gapComposer).set(localMap, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(gapComposer).set(keyHash, setCompositeKeyHash)
                    Updater<ComposeUiNode>(gapComposer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(gapComposer).set(modifier2, setModifier)
                    // Everything emitted before endNode becomes a child of this row. The star
                    // colour depends on both the favourite state and focus.
                    runComposable(gapComposer) { Icon(if (z) Ic.Star else Ic.StarOutline, 15.0.dp,
                        if (z) (if (focused) Color(4292450816L) else C.star) else if (focused) onWhite else C.white) }
                    runComposable(gapComposer) { Spacer(companion.width(9.0.dp)) }
                    val label = if (z) "Favorito" else "Favoritar"
                    runComposable(gapComposer) { Txt(label, F.s(10.sp, if (!focused) C.white else onWhite, FontWeight.Bold)) }
                    gapComposer.endNode()
                } else {
                    // Skipping leaves the node and its children from the previous composition in
                    // place.
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                // Sort order chip
                val focused = p2 as Boolean
                val gapComposer = p3 as Composer
                val intValue = p4 as Int
                // Uses the same change-flag rule as the favourite branch, folded into one
                // expression.
                val i = if ((intValue and 0x30) == 0) intValue or (if (gapComposer.changed(focused)) 32 else 16) else intValue
                if (gapComposer.shouldExecute((i and 0x91) != 144, i and 1)) {
                    // The clip comes before the background so the chip fill has 6 dp rounded
                    // corners. The padding is 8 dp horizontally and 4 dp vertically.
                    val modifier = companion.clip(RoundedCornerShape(6.0.dp))
                        .background(if (focused) C.white else C.chip, shape)
                        .padding(8.0.dp, 4.0.dp)
                    val measurePolicy2 = RowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
                    val keyHash2 = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap2 = gapComposer.currentCompositionLocalMap
                    val modifier4 = gapComposer.materialize(modifier)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeConstructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater<ComposeUiNode>(gapComposer).set(measurePolicy2, setMeasurePolicy)
                    Updater<ComposeUiNode>(gapComposer).set(localMap2, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(gapComposer).set(keyHash2, setCompositeKeyHash)
                    Updater<ComposeUiNode>(gapComposer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(gapComposer).set(modifier4, setModifier)
                    // The focused icon and text share one colour so they stay readable on the
                    // white fill.
                    runComposable(gapComposer) { Icon(Ic.Sort, 11.0.dp, if (focused) Color(4279308561L) else C.white) }
                    runComposable(gapComposer) { Spacer(companion.width(6.0.dp)) }
                    val label2 = if (z) "A–Z" else "Nº"
                    runComposable(gapComposer) { Txt(label2, F.s(8.sp, if (focused) Color(4279308561L) else C.white, FontWeight.Bold)) }
                    gapComposer.endNode()
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
