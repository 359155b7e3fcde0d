package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import coil.util.ContinuationCallback
import kotlinx.coroutines.CoroutineScope

class ChannelsScreenLambda27(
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
        // search.value has to be a String; any other type throws ClassCastException.
        val blank = (search.value as String).isBlank()
        // Fixed entries are only shown while no search text is entered.
        if (blank) {
            // The "__" keys of the fixed entries must differ from the keys produced for rows,
            // because a lazy list rejects duplicate keys.
            val favRow = ChannelsScreenLambda32(favCount, ui, requester, scope, otherRequester, current, 0)
            LazyListIntervalContent.`item$default`(
                `$this$TvLazyRow`, "__fav", ComposableLambdaImpl(-1366157129, true, favRow), 2,
            )
            // Same class as the favourites entry; the last argument, 1 instead of 0, selects the
            // recent variant.
            val recentRow = ChannelsScreenLambda32(recentCount, ui, requester, scope, otherRequester, current, 1)
            LazyListIntervalContent.`item$default`(
                `$this$TvLazyRow`, "__recent", ComposableLambdaImpl(-475000594, true, recentRow), 2,
            )
            val allRow = ChannelsScreenLambda34(allChannels, ui, requester, scope, otherRequester, current)
            LazyListIntervalContent.`item$default`(
                `$this$TvLazyRow`, "__all", ComposableLambdaImpl(2104368111, true, allRow), 2,
            )
        }
        // Rows come after the fixed entries, so while search text is entered the first row sits at
        // index 0.
        val key = I18nLambda0(6)
        val list = rows
        val size = list.size
        val callback = ContinuationCallback(key, list, 9)
        val contentType = MobileHomeItems(list, 2)
        val itemContent = ChannelsScreenItems(list, vm, ui, requester, scope, otherRequester, current)
        `$this$TvLazyRow`.items(size, callback, contentType, ComposableLambdaImpl(802480018, true, itemContent))
    }
}
