/*
 * Adds one list's entries to a lazy list and is called with the list content as its argument. Both
 * kinds register one item per entry, with a key and a content type derived from the same list and
 * an item body that receives onSelect. Only kind 0 adds a fallback item when the list is empty,
 * and both kinds return Unit.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import coil.util.ContinuationCallback

/** Fills a lazy list with the entries of [list]; [kind] 0 also adds an item when the list is empty. */
class MobileDemoListContent(
    val list: List<*>,
    val onSelect: Function1<Any?, Any?>,
    val kind: Byte
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        val function = onSelect
        val entries = list
        // The argument must be the lazy list content; any other type throws ClassCastException.
        val content = arg as LazyListIntervalContent
        when (kind.toInt()) {
            0 -> {
                val keySource = M3uCallback(11.toByte())
                val size = entries.size
                val key = ContinuationCallback(keySource, entries, 13.toByte())
                val contentType = MobileHomeItemsContentType(entries, 5.toByte())
                val itemContent = DemoSearchItemsContent(entries, function, 0.toByte())
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                // items is registered first even for an empty list, with a count of 0, so in that
                // case the "none" item is the only entry; the mask 2 leaves its content type at
                // the default.
                if (entries.isEmpty()) {
                    LazyListIntervalContent.`item$default`(content, "none", PinKt.emptyListContent, 2)
                }
                return unit
            }
            else -> {
                val keySource = PlayerCallback(1.toByte())
                val size = entries.size
                val key = ContinuationCallback(keySource, entries, 15.toByte())
                val contentType = MobileHomeItemsContentType(entries, 8.toByte())
                val itemContent = DemoSearchItemsContent(entries, function, 1.toByte())
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                return unit
            }
        }
    }
}
