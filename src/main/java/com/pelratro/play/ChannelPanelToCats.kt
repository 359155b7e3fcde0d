package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Channels → categories jump: scroll the category rail so [catIdx] is
 * visible, wait 50 ms, then move focus to it. If [FocusRequester.requestFocus]
 * throws, focus is requested once more after another 60 ms, ignoring
 * any further failure.
 */
internal suspend fun scrollToCategory(
    catState: LazyListState,
    catIdx: Int,
    catReq: FocusRequester,
) {
    // Keeps up to four rows above the target in view, e.g. catIdx 10 scrolls to 6 and catIdx 2
    // scrolls to 0.
    catState.scrollToItem((catIdx - 4).coerceAtLeast(0))
    delay(50)
    if (runCatching { catReq.requestFocus() }.isFailure) {
        delay(60)
        runCatching { catReq.requestFocus() }
    }
}

/**
 * Categories → channels jump: scroll the channel list so [chIdx] is
 * visible, wait 40 ms, then move focus to it. [chReqs] is looked up
 * only after the delay.
 */
internal suspend fun scrollToChannel(
    chState: LazyListState,
    chIdx: Int,
    chReqs: HashMap<Int, FocusRequester>,
) {
    runCatching { chState.scrollToItem(chIdx) }
    delay(40)
    // The requester is looked up after the delay because it exists only once the row has composed.
    // A missing entry does nothing.
    runCatching { chReqs[chIdx]?.requestFocus() }
}
