/*
 * Renders one entry of a focusable menu as a Compose row and is invoked with a box scope, a focus
 * flag, the composer and change bits. On each run it reads the shared selected index and derives
 * one content colour, a background fill and a font weight from focus first and selection second.
 * It then opens a layout node, applies its measure policy, locals, key hash and modifier, and
 * emits an icon, a spacer and the label as children. If no run is needed, the previous output for
 * the group is kept.
 */
package com.pelratro.play

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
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
 * Draws the menu row for index i; booleanValue is focus, state the selected index.
 */
class TvDemoLambda18 : (BoxScope, Boolean, GapComposer, Int) -> Unit {
    /**
     * Row position, compared with state.intValue to detect selection and used to choose the icon.
     */
    private val i: Int
    /**
     * Selected index shared between rows; it is read again on each execution, so a change to it
     * alters this row's colours and weight.
     */
    private val state: ParcelableSnapshotMutableIntState
    /**
     * Label text, passed unchanged to Txt.
     */
    private val s: String

    constructor(
        i: Int,
        state: ParcelableSnapshotMutableIntState,
        s: String
    ) : super() {
        this.i = i
        this.state = state
        this.s = s
    }

    override fun invoke(boxScope: BoxScope, booleanValue: Boolean, composer: GapComposer, intValue: Int) {
        // Local copy so that change bits for booleanValue can be added without changing the
        // parameter.
        var i = intValue
        // If the caller left bits 48 clear, the lambda compares booleanValue itself and records 32
        // when it changed, 16 when not.
        if (i and 48 == 0) {
            i = i or (if (composer.changed(booleanValue)) 32 else 16)
        }
        // When shouldExecute refuses, skipToGroupEnd keeps the previous output instead of
        // redrawing.
        if (composer.shouldExecute(i and 145 != 144, i and 1)) {
            // Copied into locals once and used for every colour, icon and weight decision below.
            val i2 = this.i
            val state = this.state
            // Focus wins over selection: the focused row gets DM_DARK on white, the selected row
            // white text, others DM_SEC on transparent.
            val contentColor =
                if (booleanValue) DM_DARK else if (state.intValue == i2) C.white else DM_SEC
            val companion = Modifier.Companion
            // Height 34 with corner radius 17 gives fully rounded ends; padding comes after
            // background, so it insets the content, not the fill.
            val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                ImageKt.background_bw27NRU(
                    ClipKt.clip(
                        SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 34.0f),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(17.0f)
                    ),
                    if (booleanValue) C.white else if (state.intValue == i2) Color(352321535) else Color.Transparent,
                    ColorKt.RectangleShape
                ),
                12.0f,
                0.0f,
                2
            )
            val horizontal = OffsetKt.Start_2
            val vertical = Alignment.Companion.CenterVertically
            // Lays the children out from the start edge and centres them vertically within the
            // 34-unit height.
            val rowMeasureMetaPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(
                horizontal,
                vertical,
                composer,
                48
            )
            // The key hash, the composition locals and the materialized modifier are all gathered
            // before the node is opened, because the updater calls below write them into it.
            val currentCompositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalMap = composer.currentCompositionLocalScope()
            val materializeModifier = AbsoluteAlignment.materializeModifier(composer, rowModifier)
            // Node setup must finish before children are emitted; icon, spacer and text are
            // children of this row until end(true).
            composer.startReusableNode()
            // On first insertion a new LayoutNode is created; on recomposition the existing node
            // is reused and only updated.
            if (composer.inserting) composer.createNode(LayoutNode.Constructor) else composer.useNode()
            Updater.set_impl(composer, rowMeasureMetaPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, currentCompositionLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(composer, currentCompositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            // Runs between setting the key hash and setting the modifier, so the modifier is
            // applied last.
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializeModifier, ComposeUiNode.Companion.SetModifier)
            PinKt.Icon_Ou1YvPQ(
                when (i2) {
                    0 -> MenuIc.Home
                    1 -> MobIc.Video
                    2 -> MobIc.Music
                    3 -> MenuIc.search
                    4 -> MenuIc.playlists
                    else -> MenuIc.Settings
                },
                15.0f,
                contentColor,
                null,
                null,
                composer,
                48,
                24
            )
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 10.0f))
            ComponentsKt.Txt_UkQjaSs(
                this.s,
                F.`s_umrlakM$default`(
                    MathKt.getSp(11),
                    contentColor,
                    if (!booleanValue && state.intValue != i2) FontWeight.Companion.Medium else FontWeight.Companion.SemiBold,
                    null,
                    0L,
                    24
                ),
                null,
                0,
                null,
                false,
                composer,
                0,
                60
            )
            // Closes the node opened by startReusableNode, ending the row's children.
            composer.end(true)
            return
        }
        // Reached only when shouldExecute declines, so nothing is emitted on this pass.
        composer.skipToGroupEnd()
    }
}
