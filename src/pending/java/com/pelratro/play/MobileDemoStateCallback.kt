/*
 * Serves two roles for a pair of states, chosen by kind. Kind 0 fills the lazy list with a title
 * item, a chips item, and then one row for each D_VIDEOS pair that passes the category filter held
 * in firstState; each row is given secondState. Any other kind takes a typed query, stores it in
 * firstState and may clear a Boolean flag in secondState.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Callback sharing two states of the demo screen. [kind] 0 builds the category
 * video list; any other value handles a changed search query.
 */
class MobileDemoStateCallback(
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val kind: Byte
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        when (kind.toInt()) {
            0 -> {
                val content = arg as LazyListIntervalContent
                LazyListIntervalContent.`item$default`(content, "t", PinKt.titleItemContent, 2)
                val chips = MobileDemoStateItem(firstState, 0.toByte())
                LazyListIntervalContent.`item$default`(content, "chips",
                        ComposableLambdaImpl(2030774668, true, chips), 2)
                // Keep the categories matching the selected one, or all of them for "Todos"
                val videos: Iterable<*> = MobileDemoKt.D_VIDEOS
                val filtered = ArrayList<Any?>()
                for (video in videos) {
                    // Every entry must be a Pair with a String first and a List second, and the
                    // kept entries stay in their original order.
                    val pair = video as Pair<*, *>
                    if ((firstState.value as String) != "Todos"
                            && pair.first != (firstState.value as String)) {
                        continue
                    }
                    filtered.add(video)
                }
                val size = filtered.size
                var index = 0
                while (index < size) {
                    val entry = filtered[index]
                    index++
                    val pair = entry as Pair<*, *>
                    val category = pair.first as String
                    val items = pair.second as List<*>
                    // Row keys must be unique within the lazy list, so two pairs with the same
                    // category would produce clashing keys.
                    val key = "v:" + category
                    val row = MobileDemoRowItem(category, items, secondState, 0.toByte())
                    LazyListIntervalContent.`item$default`(content, key,
                            ComposableLambdaImpl(-1076026996, true, row), 2)
                }
                return unit
            }
            else -> {
                val query = arg as String
                // The query is stored before the check, and the flag only ever goes from true to
                // false here: " a " trims to length 1 and leaves the flag set, while "ab" clears
                // it.
                firstState.value = query
                // Hide the hint once at least two non-blank characters were typed
                if ((secondState.value as Boolean) && query.trim().length >= 2) {
                    secondState.value = false
                }
                return unit
            }
        }
    }
}
