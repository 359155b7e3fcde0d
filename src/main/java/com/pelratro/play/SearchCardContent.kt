/*
 * Draws one of two search-screen card bodies from a single class: each public constructor fills
 * the five untyped slots in a fixed order with a kind tag, and invoke casts them back by that tag.
 * Kind 0 is a chip that highlights itself when a shared MutableState<String> holds its key. Every
 * other kind is a movie card that asks the view model to prefetch on focus, grows slightly, and
 * shows a backdrop image with the title underneath as a fallback. The caller passes the focused
 * flag on each composition, and the card's look follows it.
 */
package com.pelratro.play

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Content of a hover card in the search screen.
 * Kind 0 draws a filter chip with an optional count, kind 1 a recommended movie card.
 */
class SearchCardContent private constructor(
    val kind: Byte,
    val source: Any?,
    val info: Any?,
    val item: Any?,
    val extra: Any?,
) {

    /**
     * Fills kind 1 with vm, meta, movie and rec in that slot order, which the movie branch casts
     * back in the same order.
     */
    constructor(vm: Vm, movie: Movie, meta: Tmdb.Meta?, rec: MovieRec) : this(1, vm, meta, movie, rec)

    /**
     * Fills kind 0; chips built with the same MutableState share one selection, and a chip counts
     * as selected only while that state's value equals its key.
     */
    constructor(key: String, selected: MutableState<String>, label: String, count: Int?) :
        this(0, key, selected, label, count)

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: BoxScope, focused: Boolean) {
        // Only 0 picks the chip; any other kind value falls through to the movie branch.
        when (kind.toInt()) {
            0 -> {
                // These casts must match the constructor's slot order; a mismatch would throw
                // ClassCastException during composition.
                val key = source as String
                val selected = info as MutableState<String>
                val label = item as String
                val count = extra as Int?
                val isSelected = selected.value == key
                // Focus takes priority over selection: a focused chip is white even when selected,
                // an unfocused selected chip uses surfaceHover, and any other chip is transparent.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            if (focused) C.white else if (isSelected) C.surfaceHover else Color.Transparent,
                            RectangleShape
                        )
                        .padding(horizontal = 16.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Txt(
                        label,
                        F.s(
                            11.sp,
                            if (focused) Color(0xFF111114) else if (isSelected) C.white else C.dim,
                            FontWeight.SemiBold
                        )
                    )
                    // With a null count only the label is drawn, with no spacer.
                    if (count != null) {
                        Spacer(Modifier.width(6.dp))
                        Txt(
                            count.toString(),
                            F.s(
                                9.sp,
                                if (focused) Color(0xFF555555) else if (isSelected) C.white else C.faint,
                                FontWeight.Bold
                            ),
                            marquee = false
                        )
                    }
                }
            }
            else -> {
                val vm = source as Vm
                val meta = info as Tmdb.Meta?
                val movie = item as Movie
                val rec = extra as MovieRec
                // Keyed on focused, so the effect restarts on every focus change but calls
                // prefetch only when focus is gained.
                LaunchedEffect(focused) {
                    if (focused) vm.prefetch(movie)
                }
                // Grows to 1.04 over 150 ms on focus; because graphicsLayer reads scale.value, the
                // animation redraws the box without a new layout.
                val scale = animateFloatAsState(if (focused) 1.04f else 1.0f, tween(150), label = "mdrc")
                val shape = RoundedCornerShape(10.dp)
                // The metadata title wins; otherwise the first element of the pair from
                // Tmdb.clean(movie.name) is used.
                val title = meta?.title ?: Tmdb.clean(movie.name).first
                Column(Modifier.width(260.dp)) {
                    Box(
                        modifier = Modifier
                            .size(260.dp, 146.dp)
                            .graphicsLayer {
                                scaleX = scale.value
                                scaleY = scale.value
                            }
                            .sdRing(focused, 10.dp)
                            .clip(shape)
                            .background(C.surface, RectangleShape),
                        contentAlignment = Alignment.BottomStart
                    ) {
                        // Source order is rec.backdrop, then the w780 metadata backdrop, then the
                        // poster; the result is null only when all three are null.
                        val backdrop = rec.backdrop ?: meta?.backdropUrl("w780") ?: movie.poster
                        // Shows the title as a fallback while there is no image to display
                        val failed = remember(backdrop) { mutableStateOf(backdrop == null) }
                        // The flag starts true only for a null backdrop, resets when backdrop
                        // changes because remember is keyed on it, and turns true on a load error;
                        // the title is drawn before the image, so it sits underneath it in the
                        // Box.
                        if (failed.value) {
                            Txt(
                                title,
                                F.s(15.sp, Color.White, FontWeight.SemiBold, F.outfit),
                                Modifier.padding(10.dp),
                                2,
                                marquee = false
                            )
                        }
                        if (backdrop != null) {
                            AsyncImage(
                                model = backdrop,
                                contentDescription = title,
                                modifier = Modifier.fillMaxSize(),
                                onSuccess = { failed.value = false },
                                onError = { failed.value = true },
                                contentScale = ContentScale.Crop,
                                alpha = if (focused) 1.0f else 0.85f
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Txt(title, F.s(13.sp, Color.White, FontWeight.SemiBold), marquee = false)
                    // When sdDate gives an empty string, the metadata year is used instead; when
                    // both are empty, no date line is drawn.
                    var date = sdDate(rec.date)
                    if (date.length == 0) {
                        date = meta?.year ?: ""
                    }
                    if (date.length > 0) {
                        Txt(date, F.s(11.sp, Color(0x99FFFFFF)), marquee = false)
                    }
                }
            }
        }
    }
}
