package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import kotlinx.coroutines.CoroutineScope

// Adds one lazy list item per channel of the panel
class PlayerLambda32(
    val channels: ArrayList<Any?>,
    val map: Map<Any?, Any?>,
    val key: String,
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
    override fun invoke(content: LazyListScope) {
        val keyFactory = `KbKt$$ExternalSyntheticLambda0`(16)
        val size = channels.size
        // Item keys are derived from each channel through keyFactory. Lazy list keys must be
        // unique, so two channels that map to the same key break the list.
        val itemKey = `PlayerKt$PanelCatRow$1$1`(keyFactory, channels, 6)
        val contentType = `AndroidPopup_androidKt$SimpleStack$1$1$3`(channels, 5)
        // Every captured value is passed on unchanged to the content of each row.
        val itemContent = `PlayerKt$ChannelPanel$lambda$270$lambda$254$lambda$253$lambda$252$$inlined$itemsIndexed$default$3`(
            channels, map, key, index, focusRequester, scope, state, listState, list, count,
            secondState, intState, secondFocusRequester, thirdState, fourthState,
        )
        // The cast only narrows the lambda's declared type. The group key and block must stay the
        // same across recompositions so the item content is reused.
        @Suppress("UNCHECKED_CAST")
        content.items(
            size, itemKey, contentType,
            composableLambdaInstance(2039820996, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
