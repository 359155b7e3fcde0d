/*
 * Adds one lazy-list item per list element, choosing between two fixed sets of key, content-type
 * and row-renderer arguments by the kind byte.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.composableLambdaInstance
import coil.util.ContinuationCallback

class MobileMoreItemList(
    private val list: List<Any?>,
    private val vm: Vm,
    private val nav: MNav,
    private val kind: Byte,
) : (LazyListIntervalContent) -> Unit {
    override fun invoke(content: LazyListIntervalContent) {
        // Kind 0 takes the first set. Every other kind takes the second. Both pass the same
        // composable key, so only the wrapped renderer and its codes differ.
        if (kind.toInt() == 0) {
            content.items(
                list.size,
                ContinuationCallback(PlayerItemKey(6), list, 24),
                MobileHomeItemsContentType(list, 16),
                composableLambdaInstance(802480018, true, MobileVodListItems(list, vm, nav, 2)),
            )
        } else {
            content.items(
                list.size,
                ContinuationCallback(PlayerItemKey(5), list, 23),
                MobileHomeItemsContentType(list, 15),
                composableLambdaInstance(802480018, true, MobileVodListItems(list, vm, nav, 1)),
            )
        }
    }
}
