package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Switches the panel to browsing channels and moves focus into the channel list.
 */
internal class ToChannelsAction(
    private val scope: CoroutineScope,
    private val chState: androidx.compose.foundation.lazy.LazyListState,
    private val chTargetNow: MutableState<Int>,
    private val chReq: FocusRequester,
    private val showCats: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        toChannels(scope, chState, chTargetNow, chReq, showCats)
    }
}
