/*
 * Fills a LazyListIntervalContent with the keyed items of a detail page. A "head" item always
 * comes first. Then exactly one of loading, error, empty or season-and-episode items is chosen
 * from info, errorState and seasons. A "cast" item is added last when castList is not empty. The
 * constructor only stores the captured values, and invoke reads errorState.value and
 * selectedSeason.intValue at the moment the list content is built.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl

class MobileVodLambda11(
    val info: SeriesInfo?,
    val seasons: List<*>,
    val castList: List<*>,
    val meta: Tmdb.Meta?,
    val series: Series,
    val label: String?,
    val caption: String?,
    val nav: MNav,
    val episode: Episode?,
    val vm: Vm,
    val tag: String?,
    val playback: Playback,
    val headerState: MutableState<*>,
    val errorState: MutableState<*>,
    val flag: Boolean,
    val retryState: ParcelableSnapshotMutableIntState,
    val seasonItems: List<*>,
    val selectedSeason: ParcelableSnapshotMutableIntState,
    val episodes: List<*>,
    val episodeState: MutableState<*>
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val content = o as LazyListIntervalContent
        val series = series
        val label = label
        val info = info
        val seasons = seasons
        val tag = tag
        val playback = playback
        val errorState = errorState
        val vm = vm
        val headContent = `MobileVodKt$$ExternalSyntheticLambda28`(
            meta, series, label, caption, nav, info, seasons, episode, vm, tag, playback, headerState, errorState, flag
        )
        // Added first and in every state under the fixed key "head", so it always leads the list.
        LazyListIntervalContent.`item$default`(content, "head", ComposableLambdaImpl(1509923205, true, headContent), 2)
        // The order of the branches matters. A null info with no error message counts as loading,
        // and a null info with a message shows the error item wired to retryState. Only once info
        // is present can an empty seasons list give "none". For example, a null info with
        // errorState "timeout" yields the "err" item.
        if (info == null && errorState.value as String? == null) {
            LazyListIntervalContent.`item$default`(content, "load", PinKt.`lambda$139008893`, 2)
        } else if (info == null) {
            val errorContent = `TvDemoKt$$ExternalSyntheticLambda46`(errorState, retryState, 7.toByte())
            LazyListIntervalContent.`item$default`(content, "err", ComposableLambdaImpl(-1769980762, true, errorContent), 2)
        } else if (seasons.isEmpty()) {
            LazyListIntervalContent.`item$default`(content, "none", PinKt.`lambda$484311429`, 2)
        } else {
            val seasonIndex = selectedSeason
            // The season picker receives seasonItems together with the selectedSeason state holder
            // itself rather than its current value.
            val seasonsContent = `TvDemoKt$$ExternalSyntheticLambda46`(8.toByte(), seasonItems, seasonIndex, false)
            LazyListIntervalContent.`item$default`(
                content, "seasons", ComposableLambdaImpl(-569722810, true, seasonsContent), 2
            )
            // The key carries the selected index, for example "eps:2" for index 2. Switching
            // season therefore gives the episodes item a new key, and the list treats it as a new
            // item.
            val episodesKey = "eps:" + seasonIndex.intValue
            val episodesContent = `MobileVodKt$$ExternalSyntheticLambda31`(
                episodes, vm, label, tag, playback, series, seasons, episodeState
            )
            LazyListIntervalContent.`item$default`(
                content, episodesKey, ComposableLambdaImpl(-1902276355, true, episodesContent), 2
            )
        }
        val castList = castList
        // Added after whichever state branch ran, so when present the cast item is always last; it
        // is left out for an empty list.
        if (!castList.isEmpty()) {
            val castContent = `MobileVodKt$$ExternalSyntheticLambda17`(castList, 1.toByte())
            LazyListIntervalContent.`item$default`(content, "cast", ComposableLambdaImpl(-938054624, true, castContent), 2)
        }
        return Unit
    }
}
