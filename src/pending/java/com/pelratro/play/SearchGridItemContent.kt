/*
 * Draws one search-result grid cell as a poster card, and the kind byte decides whether
 * items[index] is cast to Movie or Series. Each branch starts a card effect keyed on the item id.
 * It builds a VodEntry with two remembered open actions and prefers the metadata poster at size
 * w342 over the item's own image.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/** Grid cell of the search results; [kind] 0 shows movies, anything else shows series. */
class SearchGridItemContent(
    private val items: List<Any>,
    private val vm: Vm,
    private val ui: Ui,
    private val kind: Byte,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The items list must match kind, or the cast below throws ClassCastException.
        when (kind.toInt()) {
            0 -> {
                val mv = items[index] as Movie
                val movieId = mv.id
                // Only the id keys the effect, so it restarts when the cell shows a different
                // movie, while the block from recCardEffect is remembered per vm and movie.
                LaunchedEffect(
                    movieId,
                    remember(vm, mv) { recCardEffect(vm, mv) },
                )
                BigPoster(
                    VodEntry(
                        mv.id,
                        mv.name,
                        mv.poster,
                        mv.rating,
                        remember(ui, mv) { openMovieAction(ui, mv) },
                        remember(vm, mv) { openMovieActionVm(vm, mv) },
                        mv,
                    ),
                    posterUrl = vm.metaOf(mv)?.posterUrl("w342") ?: mv.poster,
                    width = 99.dp,
                    key = "s:mv:${mv.id}",
                    onLongPress = {},
                )
            }
            else -> {
                val se = items[index] as Series
                val seriesId = se.id
                LaunchedEffect(
                    seriesId,
                    remember(vm, se) { recCardEffect(vm, se) },
                )
                BigPoster(
                    VodEntry(
                        se.id,
                        se.name,
                        se.cover,
                        se.rating,
                        remember(ui, se) { openSeriesAction(ui, se) },
                        remember(vm, se) { openSeriesActionVm(vm, se) },
                        series = se,
                    ),
                    posterUrl = vm.metaOf(se)?.posterUrl("w342") ?: se.cover,
                    width = 99.dp,
                    key = "s:se:${se.id}",
                    onLongPress = {},
                )
            }
        }
    }
}
