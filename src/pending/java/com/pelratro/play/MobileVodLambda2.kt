/*
 * Fills a lazy grid or a lazy list with one item per Vod in the captured state. invoke casts its
 * argument to the interval content chosen by anchor and reads state.value once. It then registers
 * that many items with a key lambda, a content-type lambda, and a MobileVodListItemContent built
 * from the list, vm and nav, wrapped in a ComposableLambdaImpl.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import coil.util.ContinuationCallback

class MobileVodLambda2(
    private val state: MutableState<List<Vod>>,
    private val vm: Vm,
    private val nav: MNav,
    private val anchor: Byte
) : Function1<Any, Unit> {

    override operator fun invoke(value: Any) {
            val selfRef = this
        when (selfRef.anchor) {
            0.toByte() -> {
                // With anchor 0 the argument must be a LazyGridIntervalContent; any other anchor
                // expects LazyListIntervalContent, and a value of the other type throws
                // ClassCastException at the cast.
                val content = value as LazyGridIntervalContent
                // Reading the state once keeps size, key, content type and item content bound to
                // the same list; an empty list registers zero items.
                val list = selfRef.state.value
                val keyLambda = PlayerLambda6(14.toByte())
                val size = list.size
                val key = PanelCatRowItemKey(keyLambda, list, 3.toByte())
                val contentType = MobileHomeItemContentType(list, 25.toByte())
                val itemContent = MobileVodListItemContent(list, selfRef.vm, selfRef.nav, 0.toByte())
                content.`items$1`(
                    size,
                    key,
                    contentType,
                    ComposableLambdaImpl(-1117249557, true, itemContent)
                )
                return
            }

            else -> {
                val content = value as LazyListIntervalContent
                val list = selfRef.state.value
                val keyLambda = PlayerLambda6(17.toByte())
                val size = list.size
                val key = ContinuationCallback(keyLambda, list, 29.toByte())
                val contentType = MobileHomeItemContentType(list, 21.toByte())
                val itemContent = MobileVodListItemContent(list, selfRef.vm, selfRef.nav, 3.toByte())
                content.items(
                    size,
                    key,
                    contentType,
                    ComposableLambdaImpl(802480018, true, itemContent)
                )
                return
            }

        }
    }

}
