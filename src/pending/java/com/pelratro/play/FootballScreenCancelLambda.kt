/*
 * Handles a tab press. It first cancels any stored job. Pressing a different index makes it the
 * selected index, clears the query text and resets the selection count to 0. Pressing the index
 * that is already selected leaves that state alone and instead passes the game list, scope, list
 * state, focus targets and pending games to focusGames, with 0 as the last argument.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class FootballScreenCancelLambda(
    private val targetIndex: Int,
    private val jobState: MutableState<Job?>,
    private val selectedIndexState: MutableIntState,
    private val queryState: MutableState<String>,
    private val selectionCountState: MutableIntState,
    private val gameList: List<Football.Game>,
    private val coroutineScope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val focusTargets: List<FocusRequester>,
    private val pendingGames: List<Football.Game>
) {
    operator fun invoke() {
        jobState.value?.cancel()
        if (targetIndex != selectedIndexState.intValue) {
            selectedIndexState.intValue = targetIndex
            queryState.value = ""
            selectionCountState.intValue = 0
        } else focusGames(
            gameList,
            coroutineScope,
            lazyListState,
            focusTargets,
            pendingGames,
            0
        )
    }
}
