/*
 * Fills a lazy list with one item per playlist in vm.store.playlists, wiring a key function, a
 * content-type function and a composable row built from the shared screen state. The kind byte
 * only chooses which helper variants are used: kind 0 and every other value pass different byte
 * codes and a different content-type class, and the row lambda receives 0 or 1 to match.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester

class PlaylistItemsContent(
    private val vm: Vm,
    private val index: Int,
    private val focusRequester: FocusRequester,
    private val ui: Ui,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val flag: Boolean,
    private val thirdState: MutableState<Any?>,
    private val kind: Byte,
) : (LazyListIntervalContent) -> Unit {
    override fun invoke(lazyListScopeContent: LazyListIntervalContent) {
        // Read once per invocation; its size sets the item count, so an empty list adds no items.
        val states = vm.store.playlists
        when (kind.toInt()) {
            0 -> {
                val lambda = PlaylistsScreenItemsLambda0(19.toByte())
                val keyFn = PlayerKtPanelCatRowLambda(lambda, states, 8.toByte())
                val contentTypeFn = MobileHomeItemsDefault2(states, 29.toByte())
                // The row lambda gets the same list instance as the key and type functions, so the
                // indexes they see line up.
                lazyListScopeContent.items(
                    states.size,
                    keyFn,
                    contentTypeFn,
                    ComposableLambdaImpl(2039820996, true, PlaylistsScreenItemsIndexed3(states, vm, index, focusRequester, ui, firstState, secondState, flag, thirdState, 0.toByte()))
                )
            }
            else -> {
                val lambda = PlaylistsScreenItemsLambda0(18.toByte())
                val keyFn = PlayerKtPanelCatRowLambda(lambda, states, 9.toByte())
                val contentTypeFn = TvDemoDmRowItemsDefault3(states, 1.toByte())
                lazyListScopeContent.items(
                    states.size,
                    keyFn,
                    contentTypeFn,
                    ComposableLambdaImpl(2039820996, true, PlaylistsScreenItemsIndexed3(states, vm, index, focusRequester, ui, firstState, secondState, flag, thirdState, 1.toByte()))
                )
            }
        }
    }
}
