package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Adds one lazy list item per channel of the panel
class PlayerLambda32(
    val channels: ArrayList<Any?>,
    val map: Map<Any?, Any?>,
    val key: String?,
    val index: Int,
    val focusRequester: FocusRequester,
    val scope: CoroutineScope,
    val state: MutableState<Any?>,
    val listState: LazyListState,
    val list: List<Any?>,
    val count: Int,
    val secondState: MutableState<Any?>,
    val intState: MutableIntState,
    val secondFocusRequester: FocusRequester,
    val thirdState: MutableState<Any?>,
    val fourthState: MutableState<Any?>,
) : (LazyListScope) -> Unit {
    /**
     * The item count is read once, here. The key, content type and item content all index the same
     * channels list, so the list must not change size while this content is in use.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(content: LazyListScope) {
        val size = channels.size
        // Item keys are derived from each channel (its category id). Lazy list keys must be
        // unique, so two channels that map to the same key break the list.
        val itemContent = ChannelPanelItemContent(
            channels as List<Cat>, map as Map<String, Int>, key, index, focusRequester, scope, state as MutableState<Int?>, listState,
            list as List<FocusRequester>, count, secondState as MutableState<String?>, intState, secondFocusRequester,
            thirdState as MutableState<Boolean>, fourthState as MutableState<String>,
        )
        content.items(size, { channels[it].id }) { itemContent(it) }
    }
}
