/*
 * Scrolls the column to row ri, then that row's list to item p, and restores focus for key even if
 * either scroll throws.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState

import java.util.HashMap

suspend fun netflixVodJump(
    rowStates: HashMap<String, LazyListState>,
    r: NfRow,
    key: String,
    colState: LazyListState,
    ri: Int,
    p: Int
) {
    try {
        colState.scrollToItem(ri)
    } catch (_: Throwable) {
    }
    // Skipped when r.id has no registered row state.
    val target = rowStates.get(r.id)
    if (target != null) {
        try {
            target.scrollToItem(p)
        } catch (_: Throwable) {
        }
    }
    FocusMem.restoreTo(key)
}
