package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap

/**
 * Handles only the down arrow on key-down and returns false for every other event. When rows has
 * entries, it calls footballScreenFocusGames with the game list state, shown list and game
 * requesters, starting at index 0. When rows is empty, it calls footballScreenFocusCamp instead,
 * passing the groups, the selected camp, the camp list state and the camp requesters. Either
 * branch returns true, so the press is reported as handled.
 */
internal class FootballKeyDownHandler(
    private val rows: List<Club>,
    private val scope: CoroutineScope,
    private val gameState: LazyListState,
    private val shown: List<Club>,
    private val gameReqs: List<FocusRequester>,
    private val groups: List<Triple<String, String, List<Club>>>,
    private val camp: MutableState<FootballCamp?>,
    private val campState: LazyListState,
    private val campReqs: HashMap<String?, FocusRequester>,
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        if (e.type != KeyEventType.KeyDown || e.key != Key.DirectionDown) return false
        // ↓: vai para os jogos se houver; senão, para os campeonatos
        if (rows.isNotEmpty()) {
            footballScreenFocusGames(rows, scope, gameState, shown, gameReqs, 0)
        } else {
            footballScreenFocusCamp(scope, groups, camp, campState, campReqs)
        }
        return true
    }
}
