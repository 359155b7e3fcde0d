package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/** Volta a lista ao primeiro item. */
private suspend fun CoroutineScope.scrollHomeToStart(state: LazyListState) {
    // Jumps straight to index 0 without animation and suspends until done.
    state.scrollToItem(0)
}
