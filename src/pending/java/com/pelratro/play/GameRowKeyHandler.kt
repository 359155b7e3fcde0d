/*
 * Handles key presses on the game row at position index and reports whether each press was
 * consumed. Right sends focus into the games list at the index held in lastGame. Up on the first
 * row moves focus to the tab at the current tab index. Other keys and key-up events return false.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

internal class GameRowKeyHandler(
    private val rows: List<Game>,
    private val index: Int,
    private val scope: CoroutineScope,
    private val gameState: LazyListState,
    private val shown: List<Game>,
    private val gameReqs: List<FocusRequester>,
    private val tabReqs: List<FocusRequester>,
    private val lastGame: MutableIntState,
    private val tab: MutableIntState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return when {
            event.type == KeyEventType.KeyDown &&
                event.key == Key.DirectionRight -> {
                // With no rows there is nothing to focus, but the press is still consumed, so it
                // does not travel further.
                if (rows.isNotEmpty()) {
                    focusGames(
                        rows,
                        scope,
                        gameState,
                        shown,
                        gameReqs,
                        lastGame.intValue,
                    )
                }
                true
            }

            event.type == KeyEventType.KeyDown &&
                event.key == Key.DirectionUp &&
                index == 0 -> {
                // Any failure, such as a tab index outside tabReqs, is swallowed, and the press
                // still counts as handled.
                runCatching { tabReqs[tab.intValue].requestFocus() }
                true
            }

            else -> false
        }
    }
}
