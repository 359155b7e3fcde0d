package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

/**
 * Initial scrolling: brings the channel list near the initial index and the premium rows to it.
 */
class ChannelsScreenKtChannelsScreen6 (
    private val initialIdx: Int,
    private val ui: Ui
)
{

    /**
     * Scrolls the channel list to three rows above the initial index, if it is still at the top.
     */
    suspend fun scrollToInitial(coroutineScope: CoroutineScope): Unit {
        // An index of 0 or less leaves the list where it is.
        if (initialIdx > 0) {
            ui.chList.let {
                // Only a list still at the top is moved, so a position the user scrolled to is
                // kept.
                if (it.firstVisibleItemIndex == 0) {
                    // Keeps up to three rows above, e.g. index 10 scrolls to 7 and index 2 to 0.
                    it.scrollToItem(if (initialIdx - 3 < 0) 0 else initialIdx - 3)
                    return kotlin.Unit
                }
                return kotlin.Unit
            }
        }
    }

    /**
     * Animates the premium rows to the index, unless they already show it at the top.
     */
    suspend fun scrollPmRows(coroutineScope: CoroutineScope): Unit {
        val pmRows = ui.pmRows
        // Skips the animation when the index is already exactly at the top.
        if (!(pmRows.firstVisibleItemIndex == initialIdx && pmRows.firstVisibleItemScrollOffset == 0)) {
            pmRows.animateScrollToItem(initialIdx)
        }
    }

}
