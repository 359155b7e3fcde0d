/*
 * Fills a LazyColumn with one item per channel in filtered, computing the key and content type for
 * each index and drawing every row with a single shared ChannelItem renderer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

@Suppress("UNCHECKED_CAST")
internal class ChannelsScreenLambda23(
    val filtered: List<*>,
    val otherListRequester: FocusRequester,
    val selectedIdx: Int,
    val listRequester: FocusRequester,
    val vm: Vm,
    val sectionKey: String?,
    val playback: Playback,
    val listState: MutableState<*>,
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(`$this$LazyColumn`: LazyListIntervalContent) {
        val key = CatalogLambda0(20)
        val list = filtered
        val size = list.size
        val callback = { i: Int -> key(list[i]) }
        val contentType = MobileHomeItems(list, 1)
        // These unchecked casts hold only if filtered contains Channel values and listState holds
        // a Channel or null; because generics are erased, a mismatch shows up later, when an
        // element is read.
        val itemContent = ChannelItem(
            list as List<Channel>, otherListRequester, selectedIdx, listRequester, vm, sectionKey, playback, list, listState as MutableState<Channel?>,
        )
        `$this$LazyColumn`.items(size, callback, contentType) { with(itemContent) { invoke(it) } }
    }
}
