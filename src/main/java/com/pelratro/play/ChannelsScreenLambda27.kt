/*
 * Fills a TV lazy row with category entries. While the search text is blank it first adds
 * favourites, recents and all-channels entries, then one entry per category in rows. Every entry
 * gets the same two focus requesters, the same coroutine scope and the same current-category
 * MutableState<String>.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
internal class ChannelsScreenLambda27(
    val rows: List<*>,
    val search: MutableState<*>,
    val favCount: Int,
    val ui: Ui,
    val requester: FocusRequester,
    val scope: CoroutineScope,
    val otherRequester: FocusRequester,
    val current: MutableState<*>,
    val recentCount: Int,
    val allChannels: List<*>,
    val vm: Vm,
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(`$this$TvLazyRow`: LazyListIntervalContent) {
        // search must hold a String; text made only of spaces counts as blank, so the fixed
        // entries stay visible in that case.
        val blank = (search.value as String).isBlank()
        // Fixed entries are only shown while no search text is entered.
        if (blank) {
            val favRow = SpecialCatItem(0, favCount, ui, requester, scope, otherRequester, current as MutableState<String>)
            // These fixed keys must never equal a key produced for a category, because the lazy
            // list rejects duplicate keys.
            `$this$TvLazyRow`.item("__fav") { favRow(this) }
            val recentRow = SpecialCatItem(1, recentCount, ui, requester, scope, otherRequester, current)
            `$this$TvLazyRow`.item("__recent") { recentRow(this) }
            val allRow = AllCatItem(allChannels as List<Channel>, ui, requester, scope, otherRequester, current)
            `$this$TvLazyRow`.item("__all") { allRow(this) }
        }
        val key = I18nLambda0(6)
        val list = rows
        val size = list.size
        val callback = { i: Int -> key(list[i]) }
        val contentType = MobileHomeItems(list, 2)
        // One CategoryItem renderer is built per call and reused for every index; rows must
        // contain Cat values for this cast to hold.
        val itemContent = CategoryItem(list as List<Cat>, vm, ui, requester, scope, otherRequester, current as MutableState<String>)
        `$this$TvLazyRow`.items(size, callback, contentType) { with(itemContent) { invoke(it) } }
    }
}
