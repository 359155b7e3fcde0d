/*
 * Both functions suspend for 60 ms and then move focus into the games list through focusGames. One
 * uses the index held in lastGame and the other uses index 0.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun delayedGamesFocusByLastGame(
    rows: List<Game>,
    scope: CoroutineScope,
    gameState: LazyListState,
    shown: List<Game>,
    gameReqs: List<FocusRequester>,
    lastGame: MutableIntState,
) {
    delay(60)
    // lastGame is read after the delay, so a change made during the wait is the one used.
    focusGames(rows, scope, gameState, shown, gameReqs, lastGame.intValue)
}

internal suspend fun delayedGamesFocusFirst(
    rows: List<Game>,
    scope: CoroutineScope,
    gameState: LazyListState,
    shown: List<Game>,
    gameReqs: List<FocusRequester>,
) {
    delay(60)
    focusGames(rows, scope, gameState, shown, gameReqs, 0)
}
