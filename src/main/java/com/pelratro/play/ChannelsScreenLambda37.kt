/*
 * Keeps every argument of one channel row, so that the Compose runtime can rebuild that row by
 * calling this object with a composer and an integer flag.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

/*
 * Recompose callback of a channel row: calls ChannelRow again with the captured arguments.
 */
internal class ChannelsScreenLambda37(
    private val vm: Vm,
    private val channel: Channel,
    private val isSelected: Boolean,
    private val isPlaying: Boolean,
    private val requester: FocusRequester,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val onFocus: () -> Unit
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // The click handler is passed as onHistory and the long-click handler as onWatch, so
        // swapping these two arguments swaps what the row's two gestures do.
        runComposable(p1) { ChannelRow(
            vm, channel, isSelected, isPlaying, requester,
            onFocus = onFocus, onHistory = onClick, onWatch = onLongClick,
        ) }
    }

}
