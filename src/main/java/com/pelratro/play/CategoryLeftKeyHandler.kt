/*
 * Maps a key event to the Boolean that Compose key handling uses to mean "consumed", with every
 * navigation target fixed when the handler is built.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

/**
 * Left reopens the category list and focuses the category at [catIdx]; other keys are not consumed.
 */
internal class CategoryLeftKeyHandler(
    private val scope: CoroutineScope,
    private val showCats: MutableState<Boolean>,
    private val catState: androidx.compose.foundation.lazy.LazyListState,
    private val catIdx: Int,
    private val catReq: FocusRequester
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(e: androidx.compose.ui.input.key.KeyEvent): Boolean {
        // Only the KeyDown half of Left is matched, so the KeyUp of the same press falls through
        // to false and reaches other handlers.
        if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft) {
            toCats(scope, showCats, catState, catIdx, catReq)
            // Returning true stops the same press from also being handled elsewhere, such as by
            // default focus movement.
            return true
        }
        return false
    }
}
