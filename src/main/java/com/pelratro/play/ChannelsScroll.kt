/*
 * Brings the channel list's target row into view, focuses it and hides the category list. The
 * short delays give the list time to lay out before its visible items are read, and again after
 * scrolling.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun scrollChannelsIntoView(
    chState: LazyListState,
    chTargetNow: State<Int>,
    chReq: FocusRequester,
    showCats: MutableState<Boolean>
) {
        delay(30)
        val target = chTargetNow.value
        val info = chState.layoutInfo
        if (target < info.totalItemsCount && info.visibleItemsInfo.none { it.index == target }) {
            // Scrolls only when the target exists and is off screen, placing it up to four rows
            // below the top; e.g. target 10 scrolls to 6, target 2 to 0.
            chState.scrollToItem((target - 4).coerceAtLeast(0))
            delay(40)
        }
        try {
            // Focus errors are swallowed so the category list still gets hidden.
            chReq.requestFocus()
        } catch (_: Throwable) {
        }
        showCats.value = false
}
