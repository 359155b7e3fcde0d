/*
 * Builds one focusable game row in a lazy list. Focus receives a fixed 54 dp high, full-width
 * modifier, a click handler, a focus contract, a focus callback, an optional FocusRequester and a
 * per-game test tag, then draws the row content with the current focused flag. The click, contract
 * and focus handlers are wrapped in remember, so each is rebuilt only when one of its listed keys
 * changes.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class FootballScreenItemLambda(
    private val focusRequesters: List<FocusRequester>,
    private val focusIndex: Int,
    private val game: Football.Game,
    private val viewModel: Vm,
    private val gamesFirst: List<Football.Game>,
    private val gamesSecond: List<Football.Game>,
    private val gamesThird: List<Football.Game>,
    private val scoreMap: HashMap<String, Int>,
    private val statusMap: Map<String, Int>,
    private val playerMap: HashMap<String, Int>,
    private val playback: Playback,
    private val eventMap: Map<String, Int>,
    private val coroutineScope: CoroutineScope,
    private val listItems: List<Football.Game>,
    private val lazyListState: LazyListState,
    private val indexMap: HashMap<String, Int>,
    private val keyList: List<String>,
    private val selectedState: MutableState<Int>,
    private val statusState: MutableState<String>,
    private val scoreState: MutableState<String>,
    private val playerState: MutableIntState,
    private val focusState: MutableIntState,
    private val scrollState: MutableState<Int>,
    private val expandedState: MutableIntState,
    private val live: Boolean,
    private val onSelect: (Football.Game, Int) -> Unit,
    private val compact: Boolean,
    private val timeState: MutableLongState,
    private val countState: MutableIntState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // getOrNull returns null when focusIndex is outside focusRequesters, so the row is still
        // drawn, just without a requester, instead of throwing.
        val canRequester = focusRequesters.getOrNull(focusIndex)
        Focus(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 6.dp)
                .height(54.dp),
            onClick = remember(
                game, viewModel, coroutineScope,
                gamesFirst, gamesSecond, gamesThird,
                scoreMap, statusMap, playerMap, playback, eventMap
            ) {
                FootballScreenGameLambda(
                    game, viewModel, coroutineScope, selectedState, playerMap, gamesFirst, gamesSecond, scoreMap, statusMap, eventMap, statusState, scoreState, gamesThird, playback, playerState
                )
            },
            contract = remember(focusIndex) { TvDemoFocusLambda(focusIndex, focusState, 2) },
            onFocus = remember(
                listItems, coroutineScope,
                lazyListState, indexMap, keyList, focusIndex, scope
            ) {
                FootballScreenFocusLambda(
                    focusIndex, scope, coroutineScope, listItems, scrollState, lazyListState, indexMap, keyList, expandedState
                )
            },
            requester = canRequester,
            modifierTag = "fut:game:${game.id}"
        ) { focused ->
            FootballScreenRowContentLambda(game, live, onSelect, compact, timeState, countState, gamesFirst, gamesSecond, eventMap)(this, focused)
        }
    }
}
