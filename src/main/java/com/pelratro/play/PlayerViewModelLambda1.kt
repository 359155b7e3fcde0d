/*
 * Maps a byte id to one of many small Compose callbacks and runs it on a single argument. The
 * callbacks are field hashes for movies, channels and series, getters for sort or display fields,
 * thin divider lines and a tiled card background drawn on a DrawScope, and focus and semantics
 * setup. The caller must pass the type that the chosen branch casts to. Branch 19 builds a second
 * instance with id 20 and uses it as its focus exit test.
 */
package com.pelratro.play

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp

// One class for several lambda bodies; classId picks the body to run.
class PlayerViewModelLambda1(
    val classId: Byte
) : (Any?) -> Any? {

    /**
     * Each branch casts obj straight to its expected type, so a mismatched argument throws
     * ClassCastException; any id outside 0 to 28 falls to the last branch and returns a Series
     * rating.
     */
    override fun invoke(obj: Any?): Any? {
        return when (classId.toInt()) {
            0 -> {
                val movie = obj as Movie
                // Packs the seven fields into a list and returns its hashCode, so two movies with
                // equal fields give the same Int.
                listOf(movie.id, movie.name, movie.poster, movie.catId, movie.rating, movie.added, movie.url).hashCode()
            }

            1 -> {
                val scope = obj as DrawScope
                val w = scope.size.width
                val h = scope.size.height
                // Draws a vertical 1dp line at x = w - 0.5 from top to bottom; the stroke is
                // centred on that x.
                scope.drawLine(
                    Color(268435455),
                    Offset(w - 0.5f, 0f),
                    Offset(w - 0.5f, h),
                    with(scope) { 1.dp.toPx() }
                )
            }

            2 -> {
                val value = (obj as Float).toDouble()
                // Keeps ratings in (0, 10] and maps the rest to 0.0. For example, 7.5 stays 7.5,
                // while 0, -1 and 12 give 0.0, and NaN also gives 0.0 because both comparisons
                // fail.
                if (value > 0.0 && value <= 10.0) value else 0.0
            }

            3 -> {
                (obj as Movie).tmdb
            }

            4 -> {
                (obj as Movie).added.toDouble()
            }

            5 -> {
                (obj as Series).name
            }

            6 -> {
                (obj as Series).tmdb
            }

            7 -> {
                (obj as Series).added.toDouble()
            }

            8 -> {
                (obj as Movie).name
            }

            9 -> {
                (obj as Movie).tmdb
            }

            10 -> {
                (obj as Series).name
            }

            11 -> {
                (obj as Series).tmdb
            }

            12 -> {
                (obj as Movie).name
            }

            13 -> {
                // Background tiled with rounded cards cycling through SM_ART colors.
                val scope = obj as DrawScope
                // cellH is used as the tile width and x step, and cellW as the tile height and y
                // step.
                val cellH = with(scope) { 62.dp.toPx() }
                val cellW = with(scope) { 92.dp.toPx() }
                val gap = with(scope) { 8.dp.toPx() }
                var idx = 0
                // Starting one step before the origin and running one step past the far edge lets
                // partial tiles fill every border.
                var y = -cellW
                while (y < scope.size.height + cellW) {
                    var x = -cellH
                    while (x < scope.size.width + cellH) {
                        // idx keeps counting across rows, so the colour pattern carries on from
                        // one row to the next; with 8 colours, idx 0, 1, 2, 3 pick colours 0, 5,
                        // 2, 7.
                        val color = SM_ART[(idx * 5) % SM_ART.size]
                            .copy(alpha = 0.28f)
                        scope.drawRoundRect(
                            color = color,
                            topLeft = Offset(x, y),
                            size = Size(cellH, cellW),
                            cornerRadius = CornerRadius(with(scope) { 6.dp.toPx() }, with(scope) { 6.dp.toPx() })
                        )
                        x += cellH + gap
                        idx++
                    }
                    y += cellW + gap
                }
            }

            14 -> {
                val scope = obj as DrawScope
                val w = scope.size.width
                val h = scope.size.height
                // Same as branch 1 but at x = w, so half of the 1dp stroke lies beyond the right
                // edge.
                scope.drawLine(
                    Color(268435455),
                    Offset(w, 0f),
                    Offset(w, h),
                    with(scope) { 1.dp.toPx() }
                )
            }

            15 -> {
                val properties = obj as SemanticsPropertyReceiver
                // Exposes a focus request action to accessibility with no label; the action
                // reports success and does nothing else.
                properties[SemanticsActions.RequestFocus] =
                    AccessibilityAction(null) { true }
                Unit
            }

            16 -> {
                (obj as Series).name
            }

            17 -> {
                val tag = obj as String
                I18n.tr(tag)
            }

            18 -> {
                val scope = obj as DrawScope
                val w = scope.size.width
                val h = scope.size.height
                scope.drawLine(
                    Color(352321535),
                    Offset(w - 0.5f, 0f),
                    Offset(w - 0.5f, h),
                    with(scope) { 1.dp.toPx() }
                )
            }

            19 -> {
                val properties = obj as FocusProperties
                // Branch 20 decides from the requested direction whether focus may leave; Cancel
                // makes onExit veto the move.
                val lambda = PlayerViewModelLambda1(20)
                properties.onExit = {
                    if (lambda(requestedFocusDirection) == FocusRequester.Cancel) cancelFocusChange()
                }
                Unit
            }

            20 -> {
                // Keeps focus from leaving vertically.
                val direction = obj as FocusDirection?
                if ((direction == null || direction != FocusDirection.Up) && (direction == null || direction != FocusDirection.Down)) {
                    FocusRequester.Default
                } else {
                    FocusRequester.Cancel
                }
            }

            21 -> {
                val scope = obj as DrawScope
                val w = scope.size.width
                // Draws a horizontal line along the top edge at y = 0; branch 25 is the same.
                scope.drawLine(
                    Color(268435455),
                    Offset(0f, 0f),
                    Offset(w, 0f),
                    with(scope) { 1.dp.toPx() }
                )
            }

            22 -> {
                val scope = obj as DrawScope
                val w = scope.size.width
                val h = scope.size.height
                // Draws a horizontal line along the bottom at y = h - 0.5; branches 23 and 24
                // differ only in colour.
                scope.drawLine(
                    Color(268435455),
                    Offset(0f, h - 0.5f),
                    Offset(w, h - 0.5f),
                    with(scope) { 1.dp.toPx() }
                )
            }

            23 -> {
                val scope = obj as DrawScope
                val w = scope.size.width
                val h = scope.size.height
                scope.drawLine(
                    Color(352321535),
                    Offset(0f, h - 0.5f),
                    Offset(w, h - 0.5f),
                    with(scope) { 1.dp.toPx() }
                )
            }

            24 -> {
                val scope = obj as DrawScope
                val w = scope.size.width
                val h = scope.size.height
                scope.drawLine(
                    Color(318767103),
                    Offset(0f, h - 0.5f),
                    Offset(w, h - 0.5f),
                    with(scope) { 1.dp.toPx() }
                )
            }

            25 -> {
                val scope = obj as DrawScope
                val w = scope.size.width
                scope.drawLine(
                    Color(268435455),
                    Offset(0f, 0f),
                    Offset(w, 0f),
                    with(scope) { 1.dp.toPx() }
                )
            }

            26 -> {
                obj as DItem
                Unit
            }

            27 -> {
                val channel = obj as Channel
                // Hash of six channel fields, built the same way as the movie hash in branch 0.
                listOf(channel.id, channel.num, channel.name, channel.logo, channel.catId, channel.url).hashCode()
            }

            28 -> {
                val series = obj as Series
                // Hash of six series fields; plot, genre, year, backdrop and tmdb are not part of
                // it.
                listOf(series.id, series.name, series.cover, series.catId, series.rating, series.added).hashCode()
            }

            else -> {
                (obj as Series).rating
            }
        }
    }
}
