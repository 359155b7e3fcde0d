/*
 * Moves focus to the selected filter entry after a short pause and animates a lazy list so that
 * entry scrolls into view.
 */
package com.pelratro.play

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.animateScrollToItem
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestFilterFocus(reqs: List<FocusRequester>, sel: Int) {
    // Waits 50 ms before asking for focus; the catch swallows an out-of-range sel or a failed
    // request.
    delay(50L)
    try {
        reqs[sel].requestFocus()
    } catch (_: Throwable) {
        // focus request failures are ignored
    }
}

suspend fun ScrollScope.scrollFilterToItem(state: LazyListState, sel: Int) {
    // Wraps the list state and the caller's scroll scope so the animation runs inside that scroll.
    val scrollScope = LazyLayoutScrollScope(state, this)
    val density = state.layoutInfoState.value.density
    scrollScope.animateScrollToItem(sel, 100, density)
}
