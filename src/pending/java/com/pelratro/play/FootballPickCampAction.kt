/*
 * Selects a championship by id and launches the games step for it. The previous run, kept in
 * campJob, is cancelled first. footballScreenPickCamp is then given the camp, lastGame and
 * gameState, and only after that does a new coroutine run footballScreenGamesBody with direction
 * 1.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Seleção de campeonato: cancela a coleta anterior, entra no campeonato escolhido e
 *  dispara, numa corrotina, o passo dos jogos. */
internal class FootballPickCampAction(
    private val id: String,
    private val scope: CoroutineScope,
    private val campJob: MutableState<Job?>,
    private val camp: MutableState<FootballCamp?>,
    private val lastGame: MutableIntState,
    private val gameState: LazyListState,
    private val rows: List<Club>,
    private val shown: List<Club>,
    private val gameReqs: List<FocusRequester>,
) : () -> Unit {
    override fun invoke() {
        campJob.value?.cancel()
        footballScreenPickCamp(scope, camp, lastGame, gameState, id)
        // Storing the new job lets the next pick cancel this run before it starts its own.
        campJob.value = scope.launch {
            footballScreenGamesBody(
                rows, scope, lastGame, gameState, shown, gameReqs,
                direction = 1,
            )
        }
    }
}
