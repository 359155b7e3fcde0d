/*
 * Zero-argument action that passes its captured scope, list state, channel state, focus requester
 * and panel state to ChannelPanel$toChannels and returns Unit. Both classId values make the same
 * call, so the flag does not change what it does.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class PlayerLambda27(
    val scope: CoroutineScope,
    val listState: LazyListState,
    val channels: MutableState<Any?>,
    val first: FocusRequester,
    val openPanel: MutableState<Any?>,
    // Selects which of the merged bodies runs.
    val classId: Byte,
) : Function0<Any> {
    override fun invoke(): Any {
        when (classId.toInt()) {
            0 -> `ChannelPanel$toChannels`(scope, listState, channels, first, openPanel)
            else -> `ChannelPanel$toChannels`(scope, listState, channels, first, openPanel)
        }
        return Unit
    }
}
