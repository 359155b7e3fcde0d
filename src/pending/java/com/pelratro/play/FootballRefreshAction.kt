/*
 * Clears the shown error, then launches footballScreenGamesBody with direction 0 on the given
 * scope, passing the games, index, list state and focus requesters this action holds.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Ação do [FootballScreen]: limpa o erro e relança, numa corrotina, o passo dos jogos.
 */
internal class FootballRefreshAction(
    private val scope: CoroutineScope,
    private val error: MutableState<String?>,
    private val games: List<Club>,
    private val gameIndex: MutableIntState,
    private val listState: LazyListState,
    private val shown: List<Club>,
    private val gameReqs: List<FocusRequester>,
) : () -> Unit {
    override fun invoke() {
        error.value = null
        // The launched job is not kept, so a later refresh never cancels this run, unlike a
        // championship pick.
        scope.launch {
            footballScreenGamesBody(
                games, scope, gameIndex, listState, shown, gameReqs,
                direction = 0,
            )
        }
    }
}
