package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Adds one lazy list item per entry of the list
class PlayerLambda34(
    val list: List<Any?>,
    val vm: Vm,
    val channel: Channel,
    val index: Int,
    val focusRequester: FocusRequester,
    val key: String,
    val playback: Playback,
    val action: () -> Unit,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val count: Int,
    val intState: MutableIntState,
    val state: MutableState<Any?>,
    val secondFocusRequester: FocusRequester,
) : (LazyListScope) -> Unit {
    /**
     * The item count is read once, here. The key, content type and item content all index into
     * list, so it must not change size while this content is in use.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(content: LazyListScope) {
        val size = list.size
        // Item keys are derived from each entry (its channel id). Lazy list keys must be unique,
        // so duplicate derived keys break the list.
        val itemContent = ChannelPanelItemContent(
            list as List<Channel>, vm, channel, index, focusRequester, key, list, playback, action, scope, listState,
            count, intState, state as MutableState<Int?>, secondFocusRequester,
        )
        content.items(size, { list[it].id }) { itemContent(it) }
    }
}
