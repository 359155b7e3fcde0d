/*
 * Draws the inside of an episode card within a box scope, given whether the card is focused. It
 * emits one Box node whose modifier scales with focus, adds a ring, clips and fills the card. It
 * then paints, in this order, the thumbnail, a darkening gradient, a season and episode tag, an
 * optional rating tag, a bottom column with title, date and runtime line and plot, an optional
 * progress bar and an optional dimming veil. Data comes from the episode first and the TMDB entry
 * second. Each optional part opens a replace group in both branches, so the end(false) that
 * follows always has a group to close.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.pelratro.play

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materialize
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

import java.util.regex.Pattern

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
) : Function4<BoxScope, Boolean, Composer, Int, Unit> {
    override fun invoke(scope: BoxScope, focused: Boolean, composer: Composer, changed: Int) {
        var flag = changed
        // If the caller left the focused bits (0x30) unset, the composer compares focused with its
        // last value and marks it 0x20 when changed or 0x10 when unchanged.
        if ((changed and 0x30) == 0) {
            flag = changed or if (composer.changed(focused)) 0x20 else 0x10
        }
        // When focused is known to be unchanged and the low bit is clear, the flags equal 0x90 and
        // the body is skipped. Otherwise the whole card is drawn again.
        if (composer.shouldExecute((flag and 0x91) != 0x90, flag and 1)) {
            // The scale animates to 1.03 when focused and back to 1.0 over a 150 ms tween. The
            // "sdc" label only names the animation.
            var animateFloatAsState: androidx.compose.runtime.State<Float>? = null
            runComposable(composer) { animateFloatAsState = animateFloatAsState(if (focused) 1.03F else 1.0F, tween(150), label = "sdc") }
            val roundedCornerShape = RoundedCornerShape(10.dp)
            val fillWholeMaxSize: Modifier = Modifier.fillMaxSize()
            val removal = composer.changed(animateFloatAsState)
            var tmpHolder =
                composer.rememberedValue()
            // The layer block is built from the animated state and remembered. It is rebuilt only
            // on first composition or when a different state object arrives, so graphicsLayer
            // keeps receiving the same lambda.
            if (removal || tmpHolder === Composer.Companion.Empty) {
                tmpHolder =
                    PremiumLayerLambda(
                        animateFloatAsState!!,
                        7
                    )
                composer.updateRememberedValue(tmpHolder)
            }
            // Modifier order is fill, layer, ring, clip, background. The surface background is
            // drawn with a rectangle, but because it comes after the 10 dp rounded clip, the card
            // still shows rounded corners.
            @Suppress("UNCHECKED_CAST")
            val tmpClipped: Modifier = fillWholeMaxSize.graphicsLayer(tmpHolder as GraphicsLayerScope.() -> Unit)
                .sdRing(focused, 10.dp).clip(roundedCornerShape)
            val surface = C.surface
            val rectangleShape = RectangleShape
            val tmpCard: Modifier =
                tmpClipped.background(surface, rectangleShape)
            val topStart = Alignment.TopStart
            val rememberBoxMeasurePolicy: MeasurePolicy =
                maybeCachedBoxMeasurePolicy(topStart, false)
            val hashCodeReesult = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(tmpCard)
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
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(rememberBoxMeasurePolicy, setMeasurePolicy)
            val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater<ComposeUiNode>(composer).set(hashCodeReesult, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(materialized, setModifier)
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
                runComposable(composer) { AsyncImage(thumbnail, null, fillWholeMaxSize, contentScale = ContentScale.Crop, alpha = if (image != null) 1F else 0.5F) }
            } else {
                composer.startReplaceGroup(-1269623846)
            }
            composer.endReplaceGroup()
            val bg = C.bg
            // The vertical gradient keeps bg at 5% alpha down to 22% of the height, reaches 60% at
            // the middle and 96% from 90% down. This darkens the area under the bottom info
            // column.
            val pairArray =
                arrayOf(
                    Pair(0.0f, bg.copy(alpha = 0.05f)),
                    Pair(0.22f, bg.copy(alpha = 0.05f)),
                    Pair(0.5f, bg.copy(alpha = 0.6f)),
                    Pair(0.9f, bg.copy(alpha = 0.96f)),
                    Pair(1f, bg.copy(alpha = 0.96f))
                )
            runComposable(composer) { Box(fillWholeMaxSize.background(Brush.verticalGradient(*pairArray))) }
            // The season prefix depends on I18n.lang: "S" for "en" and "T" for any other language.
            val s2 = if (I18n.lang == "en") {
                "S"
            } else {
                "T"
            }
            // The tag text is built from the season, the episode number, that prefix and the " •
            // E" separator.
            val s3 =
                "$s2${episode.season} • E${episode.num}"
            val white = Color.White
            runComposable(composer) { SdTag(s3, white, with(BoxScopeInstance) { Modifier.align(topStart) }.offset(7.dp, 7.dp)) }
            // A missing TMDB entry or rating counts as 0. Only a positive rating shows the gold
            // star tag, placed 7 dp in from the top-end corner.
            val rating = tmdbEpisode?.rating ?: 0.0f
            if (rating > 0.0f) {
                composer.startReplaceGroup(-40191552)
                runComposable(composer) { SdTag("★ " + sdNota(rating), SD_GOLD, with(BoxScopeInstance) { Modifier.align(Alignment.TopEnd) }.offset((-7).dp, 7.dp)) }
            } else {
                composer.startReplaceGroup(-1269623846)
            }
            composer.endReplaceGroup()
            val bottomWidth: Modifier = with(BoxScopeInstance) { Modifier.align(Alignment.BottomStart) }.fillMaxWidth()
            // The info column fills the width at the bottom start, with 10 dp of padding on the
            // start, end and bottom sides and the default on top.
            val infoModifier = bottomWidth.padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
            var columnMeasurePolicy: MeasurePolicy? = null
            runComposable(composer) { columnMeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
            val hashCodeResult1 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
            val materialized1 = composer.materialize(infoModifier)
            // The Column node is emitted the same way as the Box node. It is closed by the
            // end(true) just after the plot.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnMeasurePolicy!!, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap1, setResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(hashCodeResult1, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(materialized1, setModifier)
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
            runComposable(composer) { Txt(displayName, F.s(11.5.sp, white, FontWeight.Bold), translate = false) }
            val sec = episode.durationSec
            // A non-positive durationSec counts as missing. Minutes then come from the TMDB
            // runtime when it is positive, otherwise they stay null. Example: 2700 s gives 2700 /
            // 60 = 45 minutes.
            val duration = if (sec > 0) sec else null
            val minutes = duration?.div(60)
                ?: tmdbEpisode?.runtimeMin?.takeIf { runtime ->
                    runtime > 0
                }
            val formatted = sdDate(tmdbEpisode?.date)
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
                composer.startReplaceGroup(831087124)
                runComposable(composer) { Spacer(Modifier.height(2.dp)) }
                runComposable(composer) { Txt(formatted1, F.s(8.sp, Color(4291875030L)), translate = false) }
            } else {
                composer.startReplaceGroup(806674128)
            }
            composer.endReplaceGroup()
            var plot = episode.plot ?: tmdbEpisode?.overview
            // A blank plot is treated like a missing one, so whitespace-only text never draws an
            // empty line.
            if (plot == null || plot.isBlank()) {
                plot = null
            }
            if (plot == null) {
                composer.startReplaceGroup(831252880)
            } else {
                composer.startReplaceGroup(831252881)
                runComposable(composer) { Spacer(Modifier.height(3.dp)) }
                // The plot is limited to 2 lines, with an 11.2 sp line height on 8 sp text.
                runComposable(composer) { Txt(plot, F.s(8.sp, Color(4293322474L)).copy(lineHeight = 11.2.sp), maxLines = 2, translate = false) }
            }
            composer.endReplaceGroup()
            composer.endNode()
            // The bar spans the full width and is 3 dp high along the bottom edge. A finished
            // entry fills it completely whatever its fraction.
            if (progress != null) {
                composer.startReplaceGroup(-40155331)
                val barWidth = with(BoxScopeInstance) { Modifier.align(Alignment.BottomCenter) }.fillMaxWidth()
                val barHeight = barWidth.height(3.dp)
                runComposable(composer) { ProgressBar(if (progress.finished) 1.0f else progress.fraction, barHeight, C.progressRed, Color(956301311L)) }
            } else {
                composer.startReplaceGroup(-1269623846)
            }
            composer.endReplaceGroup()

            // The veil is drawn last, so it covers the whole card. Focusing the card removes it
            // even when dimmed is true.
            if (dimmed && !focused) {
                composer.startReplaceGroup(-40147204)
                runComposable(composer) { Box(fillWholeMaxSize.background(bg.copy(alpha = 0.25f), rectangleShape)) }
            } else {
                composer.startReplaceGroup(-1269623846)
            }
            composer.endReplaceGroup()
            composer.endNode()
        } else {
            // When skipped, the previously emitted nodes stay as they are.
            composer.skipToGroupEnd()
        }
    }
}
