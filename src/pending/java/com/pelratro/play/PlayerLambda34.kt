package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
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
    override fun invoke(content: LazyListScope) {
        val keyFactory = `KbKt$$ExternalSyntheticLambda0`(17)
        val size = list.size
        // Item keys are derived from each entry through keyFactory. Lazy list keys must be unique,
        // so duplicate derived keys break the list.
        val itemKey = `PlayerKt$PanelCatRow$1$1`(keyFactory, list, 7)
        val contentType = `MobileKt$MobileHome$2$1$4$1$1$1$invoke$$inlined$items$default$2`(list, 28)
        val itemContent = `PlayerKt$ChannelPanel$lambda$270$lambda$254$lambda$253$lambda$252$$inlined$itemsIndexed$default$3`(
            list, vm, channel, index, focusRequester, key, list, playback, action, scope, listState,
            count, intState, state, secondFocusRequester,
        )
        // The cast only narrows the lambda's declared type. The group key must stay constant
        // across recompositions.
        @Suppress("UNCHECKED_CAST")
        content.items(
            size, itemKey, contentType,
            composableLambdaInstance(2039820996, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
