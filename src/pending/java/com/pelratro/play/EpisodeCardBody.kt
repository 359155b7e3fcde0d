/*
 * Draws the inside of an episode card within a box scope, given whether the card is focused. It
 * emits one Box node whose modifier scales with focus, adds a ring, clips and fills the card. It
 * then paints, in this order, the thumbnail, a darkening gradient, a season and episode tag, an
 * optional rating tag, a bottom column with title, date and runtime line and plot, an optional
 * progress bar and an optional dimming veil. Data comes from the episode first and the TMDB entry
 * second. Each optional part opens a replace group in both branches, so the end(false) that
 * follows always has a group to close.
 */
package com.pelratro.play

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.collection.internal.Lock
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import coil.compose.AsyncImageKt
import coil.compose.`AsyncImageKt$$ExternalSyntheticOutline0`

import java.util.regex.Pattern

import kotlin.math.MathKt

/**
 * tmdbEpisode, fallbackImage and progress may each be null; every use either falls back to another
 * value or hides the part.
 */
class EpisodeCardBody(
    private val episode: Episode,
    private val tmdbEpisode: Tmdb.Ep?,
    private val fallbackImage: String?,
    private val progress: Progress?,
    private val dimmed: Boolean
) : Function4<BoxScope, Boolean, GapComposer, Int, Unit> {
    override fun invoke(scope: BoxScope, focused: Boolean, composer: GapComposer, changed: Int) {
        var flag = changed
        // If the caller left the focused bits (0x30) unset, the composer compares focused with its
        // last value and marks it 0x20 when changed or 0x10 when unchanged.
        if ((changed and 0x30) == 0) {
            flag = changed or if (composer.changed(focused)) 0x20 else 0x10
        }
        // When focused is known to be unchanged and the low bit is clear, the flags equal 0x90 and
        // the body is skipped. Otherwise the whole card is drawn again.
        if (composer.shouldExecute(flag and 1, (flag and 0x91) != 0x90)) {
            // The scale animates to 1.03 when focused and back to 1.0 over a 150 ms tween. The
            // "sdc" label only names the animation.
            val animateFloatAsState = AnimateAsStateKt.animateFloatAsState(
                if (focused) 1.03F else 1.0F,
                ArcSplineKt.`tween$default`(
                    150,
                    null,
                    6
                ), "sdc",
                composer
            )
            val roundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10F)
            val fillWholeMaxSize: Modifier = SizeKt.FillWholeMaxSize
            val removal = composer.changed(animateFloatAsState)
            var tmpHolder =
                composer.rememberedValue()
            // The layer block is built from the animated state and remembered. It is rebuilt only
            // on first composition or when a different state object arrives, so graphicsLayer
            // keeps receiving the same lambda.
            if (removal || tmpHolder === Composer.Companion.Empty) {
                tmpHolder =
                    PremiumLayerLambda(
                        animateFloatAsState,
                        7
                    )
                composer.updateRememberedValue(tmpHolder)
            }
            // Modifier order is fill, layer, ring, clip, background. The surface background is
            // drawn with a rectangle, but because it comes after the 10 dp rounded clip, the card
            // still shows rounded corners.
            val tmpClipped: Modifier = ClipKt.clip(
                SeriesDetailKt.sdRing_wH6b6FI(
                    ColorKt.graphicsLayer(
                        fillWholeMaxSize,
                        tmpHolder as Function1<GraphicsLayerScope, Unit>
                    ),
                    focused,
                    10F
                ), roundedCornerShape
            )
            val surface = C.surface
            val rectangleShape = ColorKt.RectangleShape
            val tmpCard: Modifier =
                ImageKt.background_bw27NRU(tmpClipped, surface, rectangleShape)
            val topStart: BiasAlignment = Alignment.Companion.TopStart
            val rememberBoxMeasurePolicy: MeasurePolicy =
                BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
            val hashCodeReesult = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val currentCompositionLocalMap = composer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(composer, tmpCard)
            // This emits the Box layout node. It creates the node on first insertion and reuses
            // the existing one afterwards, then sets the measure policy, composition locals, key
            // hash and modifier on it. The matching end(true) comes after the dimming veil, so
            // every part below becomes a child of this box.
            composer.startReusableNode()
            val constructor = LayoutNode.Constructor
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composer, rememberBoxMeasurePolicy, setMeasurePolicy)
            val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer, currentCompositionLocalMap, setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(composer, hashCodeReesult, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composer, materialized, setModifier)
            var image = episode.img
            val title = episode.title
            if (image == null) {
                image = tmdbEpisode?.still
            }
            // The thumbnail tries episode.img first, then the TMDB still, then fallbackImage. When
            // all three are null, no image is drawn.
            val thumbnail = image ?: fallbackImage
            if (thumbnail != null) {
                composer.startReplaceGroup(-40210530)
                // A real episode image is drawn at alpha 1. Only the fallback is drawn at 0.5, so
                // the shared series art looks faded next to true stills.
                AsyncImageKt.AsyncImage_gl8XCv8(
                    thumbnail, null, fillWholeMaxSize, ContentScale.Companion.Crop, if (image != null) 1F else 0.5F,
                    composer, 1573296, 3896
                )
            } else {
                composer.startReplaceGroup(-1269623846)
            }
            composer.end(false)
            val bg = C.bg
            // The vertical gradient keeps bg at 5% alpha down to 22% of the height, reaches 60% at
            // the middle and 96% from 90% down. This darkens the area under the bottom info
            // column.
            val pairArray =
                arrayOf(
                    Pair(0.0f, Color(Color.`copy_wmQWz5c$default`(bg, 0.05f))),
                    Pair(0.22f, Color(Color.`copy_wmQWz5c$default`(bg, 0.05f))),
                    Pair(0.5f, Color(Color.`copy_wmQWz5c$default`(bg, 0.6f))),
                    Pair(0.9f, Color(Color.`copy_wmQWz5c$default`(bg, 0.96f))),
                    Pair(1f, Color(Color.`copy_wmQWz5c$default`(bg, 0.96f)))
                )
            BoxKt.Box(
                ImageKt.`background$default`(
                    fillWholeMaxSize,
                    Lock.`verticalGradient_8A_3gB4$default`(pairArray)
                ), composer, 0
            )
            // The season prefix depends on I18n.lang: "S" for "en" and "T" for any other language.
            val s2 = if (I18n.lang == "en") {
                "S"
            } else {
                "T"
            }
            // The tag text is built from the season, the episode number, that prefix and the " •
            // E" separator.
            val s3 =
                `ObjectListKt$$ExternalSyntheticOutline0`.m(
                    episode.season,
                    episode.num,
                    s2,
                    " • E"
                )
            val white = Color.White
            SeriesDetailKt.SdTag_iJQMabo(
                s3,
                white,
                OffsetKt.offset_VpY3zN4(
                    BoxScopeInstance.INSTANCE.align(
                        Modifier.Companion,
                        topStart
                    ), 7F, 7F
                ), composer,
                48
            )
            // A missing TMDB entry or rating counts as 0. Only a positive rating shows the gold
            // star tag, placed 7 dp in from the top-end corner.
            val rating = tmdbEpisode?.rating ?: 0.0f
            if (rating > 0.0f) {
                composer.startReplaceGroup(-40191552)
                SeriesDetailKt.SdTag_iJQMabo(
                    "★ " + SeriesDetailKt.sdNota(rating),
                    SeriesDetailKt.SD_GOLD, OffsetKt.offset_VpY3zN4(
                        BoxScopeInstance.INSTANCE.align(
                            Modifier.Companion,
                            Alignment.Companion.TopEnd
                        ), -7F, 7F
                    ), composer, 48
                )
            } else {
                composer.startReplaceGroup(-1269623846)
            }
            composer.end(false)
            val bottomWidth: Modifier = SizeKt.fillMaxWidth(
                BoxScopeInstance.INSTANCE.align(
                    Modifier.Companion,
                    Alignment.Companion.BottomStart
                ), 1F
            )
            // The info column fills the width at the bottom start, with 10 dp of padding on the
            // start, end and bottom sides and the default on top.
            val infoModifier = OffsetKt.`padding_qDBjuR0$default`(
                bottomWidth,
                10F,
                0F,
                10F,
                10F,
                2
            )
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                OffsetKt.Top,
                Alignment.Companion.Start,
                composer,
                0
            )
            val hashCodeResult1 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val currentCompositionLocalMap1 = composer.currentCompositionLocalScope()
            val materialized1 = AbsoluteAlignment.materializeModifier(composer, infoModifier)
            // The Column node is emitted the same way as the Box node. It is closed by the
            // end(true) just after the plot.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
            Updater.set_impl(composer, currentCompositionLocalMap1, setResolvedCompositionLocals)
            `ObjectListKt$$ExternalSyntheticOutline0`.m(
                hashCodeResult1,
                composer,
                setCompositeKeyHash,
                composer
            )
            Updater.set_impl(composer, materialized1, setModifier)
            // The TMDB name replaces only generic titles such as "Episódio 3", "Ep 3" or "3".
            var s4 = tmdbEpisode?.name
            if (s4 != null) {
                // Example: the title "Piloto" fails the regex, so "Piloto" stays. The title
                // "episódio 3" is lowercase and misses the case-sensitive startsWith, but the (?i)
                // regex still matches it, so the TMDB name is shown. Any title that starts with
                // "Episódio" is replaced, even when more text follows the number.
                if (!title.startsWith("Epis\u00f3dio", false)) {
                    val pattern = Pattern.compile("(?i)^(ep(isode|is\u00f3dio)?\\s*)?\\d+$")
                    if (!pattern.matcher(title).matches()) {
                        s4 = null
                    }
                }
            }
            // The title is drawn in bold white at 11.5 sp.
            val displayName = s4 ?: title
            ComponentsKt.Txt_UkQjaSs(
                displayName, F.`s_umrlakM$default`(
                    MathKt.getSp(11.5),
                    white,
                    FontWeight.Bold,
                    null,
                    0L,
                    24
                ), null, 0, null, false, composer, 196608, 28
            )
            val sec = episode.durationSec
            // A non-positive durationSec counts as missing. Minutes then come from the TMDB
            // runtime when it is positive, otherwise they stay null. Example: 2700 s gives 2700 /
            // 60 = 45 minutes.
            val duration = if (sec > 0) sec else null
            val minutes = duration?.div(60)
                ?: tmdbEpisode?.runtimeMin?.takeIf { runtime ->
                    runtime > 0
                }
            val formatted = SeriesDetailKt.sdDate(tmdbEpisode?.date)
            // Empty parts are left out before joining. A date plus 45 minutes gives "<date> · 45
            // min", and only the runtime gives "45 min".
            val formatted1 =
                listOfNotNull(
                    if (formatted.isNotEmpty()) formatted else null,
                    if (minutes != null) "$minutes min" else null
                ).joinToString(" · ")
            // Both branches must leave one group open for the shared end(false). When the line is
            // empty, the else branch opens an empty group and nothing is drawn.
            if (formatted1.length > 0) {
                `AsyncImageKt$$ExternalSyntheticOutline0`.m(
                    composer,
                    831087124,
                    Modifier.Companion,
                    2F,
                    composer
                )
                ComponentsKt.Txt_UkQjaSs(
                    formatted1,
                    F.`s_umrlakM$default`(
                        MathKt.getSp(8),
                        ColorKt.Color(4291875030L),
                        null,
                        null,
                        0L,
                        28
                    ),
                    null,
                    0,
                    null,
                    false,
                    composer,
                    196608,
                    28
                )
            } else {
                composer.startReplaceGroup(806674128)
            }
            composer.end(false)
            var plot = episode.plot ?: tmdbEpisode?.overview
            // A blank plot is treated like a missing one, so whitespace-only text never draws an
            // empty line.
            if (plot == null || plot.isBlank()) {
                plot = null
            }
            if (plot == null) {
                composer.startReplaceGroup(831252880)
            } else {
                `AsyncImageKt$$ExternalSyntheticOutline0`.m(
                    composer,
                    831252881,
                    Modifier.Companion,
                    3F,
                    composer
                )
                // The plot is limited to 2 lines, with an 11.2 sp line height on 8 sp text.
                ComponentsKt.Txt_UkQjaSs(
                    plot,
                    TextStyle.`copy_p1EtxEg$default`(
                        F.`s_umrlakM$default`(
                            MathKt.getSp(8),
                            ColorKt.Color(4293322474L),
                            null,
                            null,
                            0L,
                            28
                        ),
                        0L,
                        null,
                        0,
                        MathKt.getSp(11.2),
                        16646143
                    ),
                    null,
                    2,
                    null,
                    false,
                    composer,
                    199680,
                    20
                )
            }
            composer.end(false)
            composer.end(true)
            // The bar spans the full width and is 3 dp high along the bottom edge. A finished
            // entry fills it completely whatever its fraction.
            if (progress != null) {
                composer.startReplaceGroup(-40155331)
                val barWidth =
                    SizeKt.fillMaxWidth(
                        BoxScopeInstance.INSTANCE.align(
                            Modifier.Companion,
                            Alignment.Companion.BottomCenter
                        ), 1F
                    )
                val barHeight = SizeKt.height_3ABfNKs(barWidth, 3F)
                ComponentsKt.ProgressBar_eaDK9VM(
                    if (progress.finished) 1.0f else progress.fraction,
                    barHeight,
                    C.progressRed,
                    ColorKt.Color(956301311L),
                    composer,
                    3072,
                    0
                )
            } else {
                composer.startReplaceGroup(-1269623846)
            }
            composer.end(false)

            // The veil is drawn last, so it covers the whole card. Focusing the card removes it
            // even when dimmed is true.
            if (dimmed && !focused) {
                composer.startReplaceGroup(-40147204)
                BoxKt.Box(
                    ImageKt.background_bw27NRU(
                        fillWholeMaxSize,
                        Color.`copy_wmQWz5c$default`(bg, 0.25f),
                        rectangleShape
                    ), composer, 0
                )
            } else {
                composer.startReplaceGroup(-1269623846)
            }
            composer.end(false)
            composer.end(true)
        } else {
            // When skipped, the previously emitted nodes stay as they are.
            composer.skipToGroupEnd()
        }
    }
}
