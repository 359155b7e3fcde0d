/*
 * Fills a lazy list with one item per episode when given the list's interval content. Every item
 * captures the same view model, season list, playback, series and watched list, and the same
 * selected-index, expanded and focused states, so a change to one of those states reaches every
 * row.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl

class SeriesDetailLazyContent(
    private val episodes: List<Episode>,
    private val vm: Vm,
    private val label: String,
    private val seasons: List<String>,
    private val selectedIndex: ParcelableSnapshotMutableIntState,
    private val playback: Playback,
    private val series: Series,
    private val watched: List<String>,
    private val expanded: MutableState<Boolean>,
    private val focused: MutableState<Boolean>
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        // The count is episodes.size and the next two arguments fill the key and content-type
        // slots of items. The composable lambda, built with a fixed key and tracking on, draws the
        // row for each index.
        content.items(
            episodes.size,
            PanelCatRowLambda(KbLambda(24), episodes, 15),
            DmRowItems(episodes, 9),
            ComposableLambdaImpl(
                2039820996, true, SeriesDetailItemsIndexed(
                    episodes,
                    vm,
                    label,
                    seasons,
                    selectedIndex,
                    playback,
                    series,
                    watched,
                    expanded,
                    focused
                )
            )
        )
    }
}
