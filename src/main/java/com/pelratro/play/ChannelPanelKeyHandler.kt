/*
 * Decides whether a key event inside the channel list is consumed. A KeyDown of Left or Right runs
 * its action and yields true; everything else yields false and passes on.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

/**
 * Key handler inside the channel list: Left reopens the category list and focuses the selected category,
 * Right closes the panel.
 */
internal class ChannelPanelKeyHandler(
    private val onClose: () -> Unit,
    private val scope: CoroutineScope,
    private val showCats: MutableState<Boolean>,
    private val catState: LazyListState,
    private val catIdx: Int,
    private val catReq: FocusRequester
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(e: androidx.compose.ui.input.key.KeyEvent): Boolean {
        // Starts false, so key-up events and any key other than Left or Right fall through to
        // other handlers.
        var consumed = false
        if (e.type == KeyEventType.KeyDown) {
            when {
                e.key == Key.DirectionLeft -> { toCats(scope, showCats, catState, catIdx, catReq); consumed = true }
                // onClose runs once for each Right key-down, and the handler itself keeps no state
                // between events.
                e.key == Key.DirectionRight -> { onClose(); consumed = true }
            }
        }
        return consumed
    }
}
