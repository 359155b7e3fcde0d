/*
 * Draws the content of a box-scoped slot in one of two looks chosen by classId: a search-style
 * field row (classId 0) or a rounded pill with an optional icon and an optional label and value
 * pair (classId 1). The two secondary constructors fix classId and put either a RoundedCornerShape
 * or an ImageVector in the shared decoration field, and invoke casts it back according to classId.
 * invoke first records whether focused changed, then either skips the group or emits one row
 * LayoutNode. That row holds icons, spacers and Txt calls whose colors depend on focused,
 * highlighted and filled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowMeasurePolicy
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

/**
 * Objects are built only through the two secondary constructors, so classId and the runtime type
 * of decoration always agree, and value can be null only when classId is 1.
 */
class ComponentsLambda27 private constructor(
    private val classId: Byte,
    private val filled: Boolean,
    private val highlighted: Boolean,
    private val decoration: Any?,
    private val value: String?,
    private val label: String
) : Function4<BoxScope, Boolean, GapComposer, Int, Unit> {
    /**
     * Pill variant with classId 1: decoration holds the optional icon, and a null value makes the
     * pill show only the label.
     */
    constructor(filled: Boolean, icon: ImageVector?, value: String?, label: String, highlighted: Boolean) : this(
        1,
        filled,
        highlighted,
        icon,
        value,
        label
    )

    /**
     * Field variant with classId 0: decoration holds the corner shape used by the unfilled look.
     * Note that highlighted comes second here, unlike in the icon constructor.
     */
    constructor(filled: Boolean, highlighted: Boolean, shape: RoundedCornerShape, value: String, label: String) : this(
        0,
        filled,
        highlighted,
        shape,
        value,
        label
    )

    /**
     * Everything is emitted through composer calls, so every path must keep the start and end
     * calls for groups and nodes balanced.
     */
    override fun invoke(boxScope: BoxScope, focused: Boolean, composer: GapComposer, changed: Int) {
        var dirty: Int
        // The node setters and the node factory are read once and reused by the Updater calls of
        // whichever branch runs.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val createLayoutNode = LayoutNode.Constructor
        val rectangleShape = RectangleShape
        // If the caller left focused's change bits (mask 48) empty, this asks the composer whether
        // focused differs from the last composition and records 32 if it changed or 16 if not.
        // Otherwise the caller's bits are used as given.
        if ((changed and 48) == 0) {
            dirty = changed or (if (composer.changed(focused)) 32 else 16)
        } else {
            dirty = changed
        }
        // shouldExecute receives two things: whether the masked dirty bits differ from 144, and
        // the lowest dirty bit. Its answer decides between running the body and skipping to the
        // group end in the else branch.
        if (composer.shouldExecute((dirty and 145) != 144, dirty and 1)) {
            if (classId.toInt() == 0) {
                val shape: RoundedCornerShape = this.decoration as RoundedCornerShape
                // This is non-null because only the shape constructor sets classId 0, and that
                // constructor takes a non-null String.
                val value = this.value!!
                if (this.filled) {
                    // Each filled/unfilled branch opens a replace group with its own key, so
                    // changing filled between compositions replaces the subtree instead of reusing
                    // the other branch's slots.
                    composer.startReplaceGroup(-715510387)
                    // The filled look clips to this fixed 8dp corner; the stored shape is used
                    // only by the unfilled branch.
                    val shape1: RoundedCornerShape = RoundedCornerShape(8.dp)
                    val color = if (!focused && !this.highlighted) C.surfaceItem else C.white
                    // The order matters. Clip comes before background so the fill takes the
                    // rounded outline, and padding comes last so it insets the children without
                    // shrinking the painted area.
                    val modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .height(30.dp)
                        .clip(shape1)
                        .background(color, rectangleShape)
                        .padding(horizontal = 9.dp)
                    // Children are placed left to right from the start edge and centered
                    // vertically within the 30dp height.
                    val rowMeasure = RowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
                    val hashCode: Int = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val modifier2: Modifier = composer.materialize(modifier)
                    // Opens the row node. The first composition creates a new LayoutNode; later
                    // compositions reuse the existing one. Everything emitted before endNode
                    // becomes a child of this row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createLayoutNode)
                    } else {
                        composer.useNode()
                    }
                    // Updater.set pushes a value to the node only when it is inserting or the
                    // value differs from the one stored last time.
                    Updater<ComposeUiNode>(composer).set(rowMeasure, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(map, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(hashCode, setCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(modifier2, setModifier)
                    val color2 = if (!focused && !this.highlighted) C.dim else Color(0xFF555555)
                    runComposable(composer) { Icon(Ic.Search, 13.dp, color2) }
                    runComposable(composer) { Spacer(Modifier.width(8.dp)) }
                    // An empty value shows the label as a placeholder: with value "" and label
                    // "Search" the row reads "Search", while with value "ab" it reads "ab".
                    val chars = (if (value.length == 0) this.label else value)
                    val color3 = if (!focused && !this.highlighted) {
                        // Each state has a pair of colors: the first is for the placeholder label
                        // and the second is for an entered value.
                        if (value.length == 0) C.faint else C.white
                    } else {
                        if (value.length == 0) Color(0xFF555555) else Color(0xFF111111)
                    }
                    // The weighted modifier lets the text take all the width left after the icon
                    // and spacer. translate is true only while the placeholder label is shown.
                    runComposable(composer) { Txt(chars, F.s(10.5.sp, color3), LayoutWeightElement(1.0f, true), translate = value.length == 0) }
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-714724134)
                    // In the unfilled look, focus and highlight have the same effect.
                    val active = focused || highlighted
                    val background = Modifier
                        .fillMaxWidth(1.0f)
                        .height(30.dp)
                        .clip(shape)
                        .background(if (active) C.white else C.field, rectangleShape)
                    // The border uses the stored shape, like the clip, and becomes transparent
                    // when active. Padding comes after it, so only the children are inset.
                    val bordered = background
                        .border(1.dp, if (active) Color.Transparent else C.panelBorder, shape)
                        .padding(horizontal = 9.dp)
                    val rowMeasure = RowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val compositionLocals = composer.currentCompositionLocalMap
                    val chain = composer.materialize(bordered)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createLayoutNode)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowMeasure, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(compositionLocals, setResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(hash, setCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(chain, setModifier)
                    // This is the same child sequence as the filled branch, but colors follow
                    // active: dark icon and text on the white background, and dim or light ones on
                    // the field color.
                    runComposable(composer) { Icon(Ic.Search, 13.dp, if (active) Color(0xFF555555) else C.dim) }
                    runComposable(composer) { Spacer(Modifier.width(8.dp)) }
                    val text = if (value.isEmpty()) label else value
                    val color5 = if (active) {
                        if (value.isEmpty()) Color(0xFF555555) else Color(0xFF111111)
                    } else {
                        if (value.isEmpty()) C.faint else C.white
                    }
                    runComposable(composer) { Txt(text, F.s(10.5.sp, color5), LayoutWeightElement(1.0f, true), translate = value.isEmpty()) }
                    composer.endNode()
                    composer.endReplaceGroup()
                }
            } else {
                // Null when the pill was built without an icon.
                val vector = this.decoration as ImageVector?
                val cornerBasedShape = RoundedCornerShape(13.dp)
                val selectedColor = Color(0xFF111111)
                // The pill fills the parent's height instead of a fixed 30dp. Its background is
                // white when focused; otherwise it is one of two translucent whites chosen by
                // filled.
                val rowModifier = Modifier
                    .fillMaxHeight(1.0f)
                    .clip(cornerBasedShape)
                    .background(
                        if (focused) Color.White else Color(if (this.filled) 0x33FFFFFF else 0x14FFFFFF),
                        rectangleShape
                    )
                    .padding(horizontal = 12.dp)
                val rowMeasure2 = RowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
                val hash2 = composer.compositeKeyHashCode.hashCode()
                val compositionLocals2 = composer.currentCompositionLocalMap
                val chain2 = composer.materialize(rowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(createLayoutNode)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(rowMeasure2, setMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(compositionLocals2, setResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(hash2, setCompositeKeyHash)
                Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater<ComposeUiNode>(composer).set(chain2, setModifier)
                // The empty group in the else branch keeps a group in this slot either way, so
                // adding or removing the icon does not shift the groups that follow.
                if (vector != null) {
                    composer.startReplaceGroup(-865463886)
                    runComposable(composer) { Icon(vector, 12.dp, if (focused) selectedColor else Color(0xFFDDDDDD)) }
                    runComposable(composer) { Spacer(Modifier.width(7.dp)) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-888576215)
                    composer.endReplaceGroup()
                }
                val value = this.value
                // With no value, the pill shows only the label, and highlighted decides whether
                // Txt is asked to translate it.
                if (value == null) {
                    composer.startReplaceGroup(2050295640)
                    val labelColor = if (focused) selectedColor else if (this.filled) Color.White else Color(0xFFDDDDDD)
                    runComposable(composer) { Txt(label, F.s(11.5.sp, labelColor, FontWeight.Medium), translate = highlighted) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-865191086)
                    // With a value, the label is translated here through I18n.tr and followed by
                    // ": ", so the Txt below is called with translate = false.
                    val tr = I18n.tr(label) + ": "
                    val color6 = if (focused) selectedColor else Color(0xFFDDDDDD)
                    runComposable(composer) { Txt(tr, F.s(11.5.sp, color6, FontWeight.Medium), translate = false) }
                    val color7 = if (focused) selectedColor else Color.White
                    // Only digits and en dashes count as a plain numeric value
                    val numericPart = value.filter { it.isDigit() || it == '\u2013' }
                    // Worked case: "12–18" filters to itself, so translate is false and it is
                    // shown as given. "Any" filters to "", which differs from the value, so
                    // translate is true.
                    runComposable(composer) { Txt(value, F.s(11.5.sp, color7, FontWeight.SemiBold), translate = value != numericPart) }
                    runComposable(composer) { Spacer(Modifier.width(5.dp)) }
                    // The trailing arrow is drawn at 9sp, in semi-transparent white unless
                    // focused.
                    val color8 = if (!focused) Color(0xB3FFFFFF) else selectedColor
                    runComposable(composer) { Txt("▾", F.s(9.sp, color8), translate = false) }
                    composer.endReplaceGroup()
                }
                // Closes the row node opened above; every child of this branch was emitted between
                // the two calls.
                composer.endNode()
            }
        } else {
            // When the composer allows skipping, this group's previous output is kept as it is.
            composer.skipToGroupEnd()
        }
    }
}
