/*
 * Draws one playlist row inside a focusable box: a round icon badge, a column with the name and an
 * optional host line, an "Em uso" tag for the current playlist, and at most one red error label.
 * The isFocused flag inverts the palette, giving dark content on a white fill when focused and
 * white content on the item surface otherwise. Each UI node is emitted by hand through the
 * composer and one shared Updater, and each startReusableNode is closed by a matching endNode,
 * with the badge and column nested inside the row.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class PlaylistRowContent(
    private val current: Boolean,
    private val bad: Boolean,
    private val pl: Playlist,
    private val host: String,
) : (BoxScope, Boolean, GapComposer, Int) -> Unit {
    override fun invoke(
        boxScope: BoxScope,
        isFocused: Boolean,
        composer: GapComposer,
        changed: Int
    ) {
        var dirty = changed
        // Bits 0x30 hold the isFocused change state; if the caller left them empty, the composer
        // compares isFocused with its last value and records 32 for changed or 16 for unchanged.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or if (composer.changed(isFocused)) 32 else 16
        }
        // The body is skipped only when the masked bits equal exactly 0x90; for example changed =
        // 0 with an unchanged isFocused gives dirty 16, which masks to 16 and runs the body.
        if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
            val shape = RoundedCornerShape(12.dp)
            // Focused rows use near-black content over a white fill; unfocused rows use white
            // content over C.surfaceItem, and the icon shares this color.
            val contentColor = if (isFocused) Color(0xFF111111) else C.white
            val rowModifier = Modifier.fillMaxSize().clip(shape)
                .background(if (isFocused) C.white else C.surfaceItem, RectangleShape)
                .padding(horizontal = 14.dp)
            // One updater serves all nodes below, each set call applying to the node just opened.
            val updater = Updater<ComposeUiNode>(composer)

            // Row node: icon badge, name/host column and status labels
            val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
            val rowHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materializeModifier(rowModifier)
            // First composition creates the node and later passes reuse it; policy, locals and key
            // hash are set before reconcile and the modifier after it, the same order every node
            // below follows.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            updater.set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(rowHash, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile()
            updater.set(rowMaterialized, ComposeUiNode.SetModifier)

            // Round badge with the playlist icon
            val badgeModifier = Modifier.size(38.dp).clip(CircleShape)
                .background(Color(if (isFocused) 0x14000000 else 0x14FFFFFF), RectangleShape)
            val badgePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
            val badgeHash = composer.compositeKeyHashCode.hashCode()
            val badgeLocals = composer.currentCompositionLocalMap
            val badgeMaterialized = composer.materializeModifier(badgeModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            updater.set(badgePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(badgeLocals, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(badgeHash, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile()
            updater.set(badgeMaterialized, ComposeUiNode.SetModifier)
            Icon(SolidIc.Lists, 18.dp, contentColor, null, null, composer, 48, 24)
            // Closes the badge node so the spacer and column that follow are siblings of the badge
            // inside the row.
            composer.endNode()

            Spacer(composer, Modifier.width(14.dp))

            // Column with the playlist name and host
            val columnModifier = LayoutWeightElement(1.0f, true)
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(columnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            updater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(columnHash, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile()
            updater.set(columnMaterialized, ComposeUiNode.SetModifier)
            val name = pl.name
            val siteErr = pl.siteErr
            Txt(name, F.s(14.sp, contentColor, FontWeight.Bold), null, 1, null, false, composer, 199680, 20)
            // An empty host adds neither the 2 dp spacer nor the host line; both branches still
            // open a replace group so the endReplaceGroup below is always balanced.
            if (host.length > 0) {
                composer.startReplaceGroup(975015001)
                Spacer(composer, Modifier.height(2.dp))
                Txt(
                    host,
                    F.s(10.5.sp, Color(if (isFocused) 0x99000000 else 0x80FFFFFF)),
                    null, 1, null, false, composer, 199680, 20
                )
            } else {
                composer.startReplaceGroup(965830724)
            }
            composer.endReplaceGroup()
            // Ends the column node, returning to the row for the tag and labels.
            composer.endNode()

            // "In use" tag for the current playlist
            if (current) {
                // The tag's fill equals the row's content color and its text takes the opposite
                // color, so the tag flips along with focus.
                composer.startReplaceGroup(-1710320700)
                val tagModifier = Modifier.clip(RoundedCornerShape(10.dp))
                    .background(if (isFocused) Color(0xFF111111) else C.white, RectangleShape)
                    .padding(horizontal = 10.dp, vertical = 3.dp)
                val tagPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val tagHash = composer.compositeKeyHashCode.hashCode()
                val tagLocals = composer.currentCompositionLocalMap
                val tagMaterialized = composer.materializeModifier(tagModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                updater.set(tagPolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(tagLocals, ComposeUiNode.SetResolvedCompositionLocals)
                updater.set(tagHash, ComposeUiNode.SetCompositeKeyHash)
                updater.reconcile()
                updater.set(tagMaterialized, ComposeUiNode.SetModifier)
                Txt(
                    "Em uso",
                    F.s(9.sp, if (isFocused) C.white else Color(0xFF111111), FontWeight.Bold),
                    null, 0, null, false, composer, 6, 60
                )
                composer.endNode()
            } else {
                composer.startReplaceGroup(-1489970310)
            }
            composer.endReplaceGroup()

            // Error labels: broken current playlist, or failed site save
            if (current && bad) {
                // A broken current playlist takes precedence: with current and bad both true the
                // site error is not shown even if siteErr is non-empty, and when bad is true but
                // the row is not current, only siteErr can produce a label.
                composer.startReplaceGroup(-1479831791)
                Spacer(composer, Modifier.width(10.dp))
                Txt(
                    "Playlist com problemas. Contate seu vendedor.",
                    F.s(10.5.sp, if (isFocused) BAD_RED_FOCUS else BAD_RED, FontWeight.SemiBold),
                    Modifier.widthIn(max = 300.dp), 0, null, false, composer, 390, 56
                )
                composer.endReplaceGroup()
            } else {
                // An empty siteErr shows no label; otherwise it is appended to the fixed prefix
                // and shown at most 300 dp wide.
                if (siteErr.length > 0) {
                    composer.startReplaceGroup(-1479529231)
                    Spacer(composer, Modifier.width(10.dp))
                    Txt(
                        "N\u00e3o foi salva no site: " + siteErr,
                        F.s(10.5.sp, if (isFocused) BAD_RED_FOCUS else BAD_RED, FontWeight.SemiBold),
                        Modifier.widthIn(max = 300.dp), 2, null, false, composer, 3456, 48
                    )
                } else {
                    composer.startReplaceGroup(-1489970310)
                }
                composer.endReplaceGroup()
            }
            // Closes the row node opened at the top, after all its children.
            composer.endNode()
        } else {
            // Leaves the previously emitted row untouched.
            composer.skipToGroupEnd()
        }
    }
}
