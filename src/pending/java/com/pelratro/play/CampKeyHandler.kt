/*
 * Handles key presses for the camp entry at position index and reports whether each press was
 * consumed. A Left press passes focus to the camp list through focusCamp. An Up press on the first
 * entry moves focus to the tab at the current tab index. Key-up events and other keys return
 * false, so they pass on.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

internal class CampKeyHandler(
    private val index: Int,
    private val scope: CoroutineScope,
    private val groups: List<FutGroup>,
    private val camp: MutableState<CampPayload?>,
    private val campState: LazyListState,
    private val campReqs: HashMap<String, FocusRequester>,
    private val tabReqs: List<FocusRequester>,
    private val tab: MutableIntState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return when {
            event.type == KeyEventType.KeyDown &&
                event.key == Key.DirectionLeft -> {
                focusCamp(scope, groups, camp, campState, campReqs)
                true
            }

            event.type == KeyEventType.KeyDown &&
                event.key == Key.DirectionUp &&
                index == 0 -> {
                // runCatching swallows any failure, such as a tab index outside tabReqs, and the
                // press is still consumed.
                runCatching { tabReqs[tab.intValue].requestFocus() }
                true
            }

            else -> false
        }
    }
}
