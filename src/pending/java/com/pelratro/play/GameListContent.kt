/*
 * Builds the game list as a header for each championship followed by one row per game. A running
 * index is numbered across every group, and each row block receives the shared view model,
 * playback, maps and snapshot states.
 */
package com.pelratro.play

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import kotlinx.coroutines.CoroutineScope

// Monta a lista de jogos: um cabeçalho por campeonato e uma linha por jogo,
// com um índice corrido entre todos os grupos.
internal class GameListContent(
    val groups: List<FutGroup>,
    val focusRequesters: List<*>,
    val viewModel: Vm,
    val gamesFirst: List<*>,
    val gamesSecond: List<*>,
    val gamesThird: List<*>,
    val scoreMap: HashMap<*, *>,
    val statusMap: Map<*, *>,
    val playerMap: HashMap<*, *>,
    val playback: Playback,
    val eventMap: Map<*, *>,
    val coroutineScope: CoroutineScope,
    val listItems: List<*>,
    val lazyListState: LazyListState,
    val indexMap: HashMap<*, *>,
    val keyList: List<*>,
    val selectedState: MutableState<*>,
    val statusState: MutableState<*>,
    val scoreState: MutableState<*>,
    val scrollState: ParcelableSnapshotMutableIntState,
    val focusState: ParcelableSnapshotMutableIntState,
    val expandedState: MutableState<*>,
    val pageState: ParcelableSnapshotMutableIntState,
    val live: Boolean,
    val onSelect: Function2<*, *, *>,
    val compact: Boolean,
    val timeState: ParcelableSnapshotMutableLongState,
    val timeIndexState: ParcelableSnapshotMutableIntState
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        // Headers do not consume an index; groups holding 3 and 2 games give rows 0, 1, 2 and then
        // 3, 4.
        var index = 0
        for (group in groups) {
            val camp = group.camp
            // The "h:" prefix plus the championship id and name form the header key, kept separate
            // from game rows keyed by game id.
            val headerKey = `ObjectListKt$$ExternalSyntheticOutline0`.m("h:", camp.id, camp.name)
            val header = GroupHeaderBlock(group, 5.toByte())
            content.item(key = headerKey, content = ComposableLambdaImpl(-1144048242, true, header))
            for (item in group.games) {
                // Any element that is not a Football.Game throws a ClassCastException here and
                // stops the whole list build.
                val game = item as Football.Game
                // The index is copied before the increment so each row keeps its own position
                // rather than the final counter.
                val gameIndex = index
                index++
                val row = GameItemBlock(
                    focusRequesters, gameIndex, game, viewModel, gamesFirst, gamesSecond, gamesThird, scoreMap,
                    statusMap, playerMap, playback, eventMap, coroutineScope, listItems, lazyListState, indexMap,
                    keyList, selectedState, statusState, scoreState, scrollState, focusState, expandedState,
                    pageState, live, onSelect, compact, timeState, timeIndexState
                )
                // Lazy list keys must be unique across the list, so the same game id appearing in
                // two groups would clash.
                content.item(key = game.id, content = ComposableLambdaImpl(-1364371681, true, row))
            }
        }
    }
}
