/*
 * Renders one of four focus-dependent row controls, chosen by classId: a compact label pill, a
 * button scaled at once on focus, a button with an animated focus scale, and a section entry that
 * highlights when its key matches a shared selected-key state. Each call receives the box scope,
 * the focused flag, the composer and change flags, decides from those flags whether the body must
 * run, and otherwise skips the whole group. Every branch builds a Row layout node in the same
 * order: measure policy, composition locals, key hash, reconcile, modifier, then the children,
 * ending with end(true). The two constructors decide which types item and payload hold, so classId
 * and the stored objects must agree.
 */
package com.pelratro.play

import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class TvDemoSyntheticLambda38 : (BoxScope, Boolean, GapComposer, Int) -> Unit {
    /**
     * Selects the branch in invoke: 0, 1 and 2 are the pill and button variants built by the
     * second constructor, and anything else, such as the 3 set by the first constructor, renders a
     * section row.
     */
    val classId: Byte
    /**
     * Holds an ImageVector? for branches 0 to 2 or a Section for the section row; invoke casts it
     * back according to classId.
     */
    val item: Any?
    val prominent: Boolean
    /**
     * Holds the label String for branches 0 to 2, or the MutableState whose value is compared with
     * the section key.
     */
    val payload: Any

    constructor(
        section: Section,
        prominent: Boolean,
        state: MutableState<String>
    ) {
        // Fixed at 3 so this instance always takes the else branch, whose casts expect exactly the
        // Section and MutableState stored here.
        this.classId = 3
        this.item = section
        this.prominent = prominent
        this.payload = state
    }

    constructor(prominent: Boolean, vector: ImageVector?, label: String, classId: Byte) {
        // Callers must pass 0, 1 or 2; any other value falls to the section branch, which casts
        // item to Section and fails on an ImageVector or null.
        this.classId = classId
        this.prominent = prominent
        this.item = vector
        this.payload = label
    }

    override fun invoke(boxScope: BoxScope, focused: Boolean, composer: GapComposer, flags: Int) {
        when (classId) {
            0.toByte() -> {
                val vector = item as ImageVector?
                val label = payload as String
                // Bits 0x30 carry the change state of focused; when both are clear it is unknown,
                // so composer.changed decides and sets 16 for unchanged or 32 for changed.
                var dirty = flags
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (!composer.changed(focused)) 16 else 32
                }
                // Skipping is possible only when dirty and 0x91 equals exactly 144; for example
                // flags 0 with focused unchanged gives dirty 16, and 16 and 0x91 is 16, not 144,
                // so the body runs.
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    // Focused pills invert: white background with dark content; unfocused ones get
                    // white content on a background whose fixed color depends on prominent.
                    val contentColor = if (focused) DM_DARK else C.white
                    val modifier = Modifier.height(34.dp).clip(RoundedCornerShape(17.dp))
                        .background(
                            if (focused) C.white else Color(if (prominent) 1090519039 else 536870911),
                            RectangleShape
                        )
                        .padding(horizontal = 16.dp)
                    // Row node: measure policy, locals, key hash and modifier
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    // On first composition of this slot a new LayoutNode is created; on
                    // recomposition the existing node is reused and only the setters below update
                    // it.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // The icon and its 7dp spacer appear only when a vector is given; each case
                    // opens a replace group with its own key so the composer can tell the two
                    // shapes apart, and the empty group keeps the group structure balanced.
                    if (vector != null) {
                        composer.startReplaceGroup(1830027164)
                        Icon(vector, 12.dp, contentColor, null, null, composer, 48, 24)
                        OffsetKt.Spacer(composer, Modifier.width(7.dp))
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1818144275)
                        composer.end(false)
                    }
                    Txt(
                        label,
                        F.s(11.sp, contentColor, FontWeight.SemiBold),
                        null, 0, null, false, composer, 0, 60
                    )
                    // Closes the node opened by startReusableNode; each started node must reach
                    // this end before the branch returns.
                    composer.end(true)
                } else {
                    // When the body does not run, the previous output of this group is kept
                    // unchanged.
                    composer.skipToGroupEnd()
                }
            }
            1.toByte() -> {
                val vector = item as ImageVector?
                val label = payload as String
                var dirty = flags
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (!composer.changed(focused)) 16 else 32
                }
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    val shape = RoundedCornerShape(7.dp)
                    // Focus switches to the primary button colors; unfocused buttons get one of
                    // two fixed colors depending on prominent.
                    val background = if (focused) {
                        C.btnPrimary
                    } else {
                        if (prominent) {
                            Color(1308622847)
                        } else {
                            Color(620756991)
                        }
                    }
                    val contentColor = if (focused) {
                        C.btnPrimaryText
                    } else {
                        C.white
                    }
                    // The focused button is enlarged with no animation: both axes jump to 1.05f
                    // and back to 1.0f when focus leaves.
                    val scale: Float = if (focused) {
                        1.05f
                    } else {
                        1.0f
                    }
                    val modifier = Modifier.scale(scale, scale).clip(shape)
                        .background(background, RectangleShape)
                        .padding(18.dp, 9.dp)
                    // Row node: measure policy, locals, key hash and modifier
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // As in the pill, the icon with its 9dp spacer is optional and wrapped in a
                    // replace group keyed per case.
                    if (vector != null) {
                        composer.startReplaceGroup(1325262310)
                        Icon(vector, 15.dp, contentColor, null, null, composer, 48, 24)
                        OffsetKt.Spacer(composer, Modifier.width(9.dp))
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1312464797)
                        composer.end(false)
                    }
                    Txt(
                        label,
                        F.s(10.5.sp, contentColor, FontWeight.Bold),
                        null, 0, null, false, composer, 0, 60
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2.toByte() -> {
                // This variant requires a non-null vector, since it always draws an icon and the
                // cast fails on null.
                val vector = item as ImageVector
                val label = payload as String
                var dirty = flags
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (!composer.changed(focused)) 16 else 32
                }
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    // The scale moves between 1.0f and 1.05f over a 140 ms tween whenever focused
                    // flips; the returned State object is what the graphics layer block receives.
                    val animatedScale = AnimateAsStateKt.animateFloatAsState(
                        if (focused) {
                            1.05f
                        } else {
                            1.0f
                        },
                        tween(140),
                        "sdb",
                        composer
                    )
                    val shape = RoundedCornerShape(8.dp)
                    val contentColor = if (focused) {
                        SD_DARK
                    } else {
                        Color.White
                    }
                    // Remembered graphics-layer block, recreated when the scale state changes
                    val scaleChanged = composer.changed(animatedScale)
                    // Reuses the stored block across recompositions; a new one is built only when
                    // the state object is reported changed or when nothing has been remembered yet
                    // (Composer.Empty).
                    var layerBlock = composer.rememberedValue()
                    if (scaleChanged || layerBlock == Composer.Empty) {
                        layerBlock = PremiumSyntheticLambda3(animatedScale, 8)
                        composer.updateRememberedValue(layerBlock)
                    }
                    // graphicsLayer comes first in the chain, so its transform covers the
                    // 30dp-high clipped background and padding that follow.
                    @Suppress("UNCHECKED_CAST")
                    val modifier = Modifier.graphicsLayer(layerBlock as GraphicsLayerScope.() -> Unit)
                        .height(30.dp)
                        .clip(shape)
                        .background(
                            if (focused) Color.White else Color(if (prominent) 1308622847 else 704643071),
                            RectangleShape
                        )
                        .padding(horizontal = 14.dp)
                    // Row node: measure policy, locals, key hash and modifier
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Unlike branches 0 and 1, the icon and spacer are always emitted here, so no
                    // replace group is needed.
                    Icon(vector, 14.dp, contentColor, null, null, composer, 48, 24)
                    OffsetKt.Spacer(composer, Modifier.width(9.dp))
                    Txt(
                        label,
                        F.s(10.5.sp, contentColor, FontWeight.Bold),
                        null, 0, null, false, composer, 0, 60
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val section = item as Section
                // The value is cast to String? only where it is compared, so a state holding
                // another type fails there.
                val state = payload as MutableState<*>
                var dirty = flags
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (!composer.changed(focused)) 16 else 32
                }
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    // A row is selected when the shared state holds this section's key; a null or
                    // different value leaves it unselected.
                    val selected: Boolean = state.value as String? == section.key
                    val darkColor: Color = Color(4279308561L)
                    // Prominent rows are taller and use a larger icon, spacing and text; focus
                    // overrides selection for the background, and the selected background appears
                    // only on non-prominent rows.
                    val modifier = Modifier.fillMaxWidth(1.0f)
                        .height(if (prominent) 38.dp else 33.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(
                            if (focused) {
                                C.white
                            } else {
                                if (selected && !prominent) {
                                    Color(318767103)
                                } else {
                                    Color.Transparent
                                }
                            },
                            RectangleShape
                        )
                        .padding(horizontal = 10.dp)
                    // Row node: measure policy, locals, key hash and modifier
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Selection marker bar
                    BoxKt.Box(
                        Modifier.width(3.dp).height(16.dp).clip(RoundedCornerShape(2.dp))
                            .background(if (selected && !focused) C.white else Color.Transparent, RectangleShape),
                        composer,
                        0
                    )
                    // The 3dp marker bar above is transparent unless the row is selected and not
                    // focused, but it always takes its width, so icon and title stay in place
                    // whether or not a row is selected.
                    OffsetKt.Spacer(composer, Modifier.width(7.dp))
                    val iconSize = if (prominent) 19.dp else 15.dp
                    // Icon tint is chosen in order: focused gives the dark color, then prominent
                    // rows use one fixed color, then selected gives white, otherwise C.dim.
                    Icon(
                        section.icon,
                        iconSize,
                        if (focused) darkColor else if (prominent) Color(3019898879L) else if (selected) C.white else C.dim,
                        null,
                        null,
                        composer,
                        0,
                        24
                    )
                    OffsetKt.Spacer(composer, Modifier.width(if (prominent) 14.dp else 10.dp))
                    // Title color follows focus first, then selection; for example an unfocused
                    // selected row gets white text at 11sp when not prominent and 13sp when
                    // prominent.
                    Txt(
                        section.title,
                        F.s(
                            (if (prominent) 13 else 11).sp,
                            if (focused) darkColor else if (selected) C.white else C.text,
                            FontWeight.SemiBold
                        ),
                        null, 0, null, false, composer, 0, 60
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
