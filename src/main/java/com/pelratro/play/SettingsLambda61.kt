@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

/*
 * Draws one settings entry into a Compose composition by emitting each layout node directly
 * instead of calling Row, Column or Box. invoke picks a layout by classId. Every node follows the
 * same sequence: start a reusable node, create it on first composition or reuse it later, set
 * measure policy, composition locals, key hash and modifier, emit its children, then end(true).
 * The constructor fields fix what is drawn, and the caller passes the highlighted flag on every
 * call; background, border and text colours all follow that flag. Conditional children sit in
 * replace groups with distinct keys, so Compose can tell the two branches apart when a flag flips.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable body shared by several settings items; [classId] selects the one drawn:
 * 0 is a layout card (thumbnail, title, "in use" badge, description),
 * 1 and 2 are single-line text fields that may hide their value.
 */
internal class SettingsLambda61 : Function4<BoxScope, Boolean, GapComposer, Int, Unit> {
    /**
     * Chooses the branch in invoke. The four-argument constructor always sets 0, the shape
     * constructor sets whatever it is given, and any value other than 0 or 1 draws the taller
     * field.
     */
    val classId: Byte
    /**
     * Holds the title String for the card and the RoundedCornerShape for the fields; each branch
     * casts it back to the type it expects.
     */
    val payload: Any
    /**
     * Description line for the card; the current value for the text fields, where an empty string
     * switches them to the placeholder.
     */
    val text: String
    /**
     * Passed to LayoutThumb for the card; drawn as placeholder text by the fields.
     */
    val detail: String
    /**
     * For the card it adds the check badge, the badge text and a brighter border; for the fields
     * it masks the value with bullets.
     */
    val flag: Boolean

    /**
     * Builds the card variant; classId 0 makes invoke cast payload back to the title String.
     */
    constructor(flag: Boolean, text: String, detail: String, title: String) {
        classId = 0
        this.flag = flag
        this.text = text
        this.detail = detail
        payload = title
    }

    /**
     * Runs on every composition and recomposition with the current highlight state. changed
     * carries what the caller already knows about which arguments changed, and when the body may
     * be skipped, skipToGroupEnd keeps the previous output.
     */
    override fun invoke(scope: BoxScope, highlighted: Boolean, composer: GapComposer, changed: Int) {
        // The node setters and the node factory are read once here and shared by every node
        // emitted below.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeFactory = LayoutNode.Constructor
        val rectangleShape = RectangleShape
        when (classId.toInt()) {
            0 -> {
                val title = payload as String
                // Mark the "highlighted" argument as changed or unchanged when the caller did not know.
                var dirty = changed
                // For example, changed = 0 with composer.changed(highlighted) false gives dirty =
                // 16; dirty and 0x91 is then 16, not 144, so the second argument to shouldExecute
                // is true.
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(highlighted)) 32 else 16
                }
                // When shouldExecute returns false, the whole card is skipped and its earlier
                // output stays in place through skipToGroupEnd.
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    val shape = RoundedCornerShape(12.dp)
                    // Highlighting swaps the background to C.white and makes the border
                    // transparent; when not highlighted, flag picks the brighter of the two border
                    // colours.
                    val modifier = Modifier.fillMaxWidth(1f).clip(shape)
                        .background(if (highlighted) C.white else C.item, rectangleShape)
                        .border(1.dp, if (highlighted) Color.Transparent else if (flag) Color(0x99FFFFFF) else Color(0x14FFFFFF), shape)
                        .padding(8.dp)
                    // Column
                    val columnPolicy = ColumnMeasurePolicy(Arrangement.Top, Alignment.Start)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(modifier)
                    // The column node stays open until the final end(true), so the thumbnail box,
                    // spacer, title row and description all become its children.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, locals and key hash are set before reconcile, and the
                    // modifier only after it; every node in this file uses the same order.
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(columnHash, setCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)
                    // 16:9 thumbnail box
                    val thumbModifier = Modifier.fillMaxWidth(1f).aspectRatio(1.7777778f).clip(RoundedCornerShape(8.dp))
                    val thumbPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val thumbHash = composer.compositeKeyHashCode.hashCode()
                    val thumbLocals = composer.currentCompositionLocalMap
                    val thumbMaterialized = composer.materialize(thumbModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(thumbPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(thumbLocals, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(thumbHash, setCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(thumbMaterialized, setModifier)
                    // The thumbnail content comes from LayoutThumb with detail. It is the box's
                    // first child, so the badge drawn after it sits on top.
                    runComposable(composer) { LayoutThumb(detail) }
                    if (flag) {
                        // Each branch opens its own replace group, and both are closed by the
                        // shared end(false) below, so the badge node is added or removed when flag
                        // changes.
                        composer.startReplaceGroup(1491306805)
                        // Check badge in the top-end corner
                        val alignment = Alignment.TopEnd
                        // Aligned through BoxScopeInstance, so the badge is positioned inside the
                        // thumbnail box rather than the card.
                        val badgeModifier = with(BoxScopeInstance) { Modifier.align(alignment) }
                            .padding(6.dp).size(18.dp).clip(CircleShape).background(C.white, rectangleShape)
                        val badgePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                        val badgeHash = composer.compositeKeyHashCode.hashCode()
                        val badgeLocals = composer.currentCompositionLocalMap
                        val badgeMaterialized = composer.materialize(badgeModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(badgePolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(badgeLocals, setResolvedCompositionLocals)
                        Updater<ComposeUiNode>(composer).set(badgeHash, setCompositeKeyHash)
                        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        Updater<ComposeUiNode>(composer).set(badgeMaterialized, setModifier)
                        runComposable(composer) { Icon(Ic.check, 12.dp, C.btnPrimaryText) }
                        // Closes the badge node; the following end(false) closes the replace
                        // group, and end(true) closes the thumbnail box.
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(-1059369087)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                    runComposable(composer) { Spacer(Modifier.height(7.dp)) }
                    // Title row
                    val vertical = Alignment.CenterVertically
                    val rowPolicy = RowMeasurePolicy(Arrangement.Start, vertical)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    // The row gets only the bare Modifier, so its measure policy alone decides its
                    // layout.
                    val rowModifier = composer.materialize(Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(rowHash, setCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(rowModifier, setModifier)
                    // A weight of 1 with fill makes the title take all the row width the badge
                    // text leaves, pushing that text to the row's end. The title colour switches
                    // together with the highlighted background.
                    runComposable(composer) { Txt(title, F.s(12.sp, if (highlighted) C.btnPrimaryText else C.white, FontWeight.Bold),
                        LayoutWeightElement(1f, true)) }
                    if (flag) {
                        composer.startReplaceGroup(-1497590764)
                        // Drawn only when flag is set, matching the check badge on the thumbnail.
                        runComposable(composer) { Txt("Em uso", F.s(8.5.sp, if (highlighted) C.btnPrimaryText else C.white, FontWeight.SemiBold)) }
                    } else {
                        composer.startReplaceGroup(773499491)
                    }
                    composer.endReplaceGroup()
                    // Closes the title row; the description that follows is the column's last
                    // child before end(true) closes the column.
                    composer.endNode()
                    // The description colour also follows the highlight, using a darker shade on
                    // the highlighted background.
                    val style = F.s(9.sp, if (highlighted) Color(0xFF4A4A4F) else C.faint2)
                    runComposable(composer) { Txt(text, style) }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Compact field variant, 36.dp tall with a translucent white fill; payload supplies
            // the shape used for both clip and border.
            1 -> {
                val shape = payload as RoundedCornerShape
                // Same dirty-bit rule as the card: when the caller left the highlighted bits
                // unset, the composer's comparison fills them in.
                val dirty = if ((changed and 0x30) == 0) changed or (if (composer.changed(highlighted)) 32 else 16) else changed
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    val modifier = Modifier.fillMaxWidth(1f).height(36.dp).clip(shape)
                        .background(Color(if (highlighted) 0x33FFFFFF else 0x0FFFFFFF), rectangleShape)
                        .border(1.dp, if (highlighted) Color.Transparent else Color(0x24FFFFFF), shape)
                        .padding(horizontal = 12.dp)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(hash, setCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, setModifier)
                    // An empty value shows detail in a dimmer style as a placeholder, and each
                    // case has its own replace group key.
                    if (text.length == 0) {
                        composer.startReplaceGroup(-1422869164)
                        // Placeholder
                        val style = F.s(11.sp, Color(0x73FFFFFF))
                        runComposable(composer) { Txt(detail, style) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1422866909)
                        // With flag set, the value is replaced by one bullet per character, so
                        // "abc" draws three bullets and only its length stays visible.
                        val shown = if (flag) "\u2022".repeat(text.length) else text
                        runComposable(composer) { Txt(shown, F.s(11.sp, C.white)) }
                        composer.endReplaceGroup()
                    }
                    // Closes the field box opened above; the placeholder or value text is its only
                    // child.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Every classId other than 0 and 1 lands here: a 38.dp field coloured with
                // C.field, C.surfaceHover and C.panelBorder, otherwise built like the compact
                // variant.
                val shape = payload as RoundedCornerShape
                val dirty = if ((changed and 0x30) == 0) changed or (if (composer.changed(highlighted)) 32 else 16) else changed
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    val modifier = Modifier.fillMaxWidth(1f).height(38.dp).clip(shape)
                        .background(if (highlighted) C.surfaceHover else C.field, rectangleShape)
                        .border(1.dp, if (highlighted) Color.Transparent else C.panelBorder, shape)
                        .padding(horizontal = 12.dp)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(hash, setCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, setModifier)
                    // Same placeholder and masking rules as the compact field, with C.faint for
                    // the placeholder.
                    if (text.length == 0) {
                        composer.startReplaceGroup(-747910977)
                        // Placeholder
                        val style = F.s(11.sp, C.faint)
                        runComposable(composer) { Txt(detail, style) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-747909032)
                        val shown = if (flag) "\u2022".repeat(text.length) else text
                        runComposable(composer) { Txt(shown, F.s(11.sp, C.white)) }
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

    /**
     * Builds a text field variant. classId decides which of the two field looks invoke draws, and
     * payload keeps the shape.
     */
    constructor(shape: RoundedCornerShape, text: String, detail: String, flag: Boolean, classId: Byte) {
        this.classId = classId
        payload = shape
        this.text = text
        this.detail = detail
        this.flag = flag
    }
}
