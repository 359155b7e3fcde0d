package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState

/** Anima al punto solo si no esta ya alli */
internal suspend fun scrollToItem(state: LazyListState, index: Int) {
    // Skips the animation when the item is already flush at the start.
    if (state.firstVisibleItemIndex != index || state.firstVisibleItemScrollOffset != 0) {
        state.animateScrollToItem(index)
    }
}
