/*
 * Fills a lazy list with one item per entry of items. It builds a key function and a content-type
 * function over the same list, and it builds an indexed item body that receives all the shared
 * list, scroll, focus and selection state.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`

import coil.util.ContinuationCallback

import kotlinx.coroutines.CoroutineScope

// Preenche a lista preguiçosa com um item por entrada de `items`.
internal class GameItemsBlock(
    val items: ArrayList<*>,
    val indexMap: HashMap<*, *>,
    val coroutineScope: CoroutineScope,
    val lazyListState: LazyListState,
    val gamesFirst: List<*>,
    val gamesSecond: List<*>,
    val gamesThird: List<*>,
    val gamesFourth: List<*>,
    val selectedState: MutableState<*>,
    val statusState: MutableState<*>,
    val focusState: ParcelableSnapshotMutableIntState,
    val scrollState: ParcelableSnapshotMutableIntState,
    val timeMs: Long,
    val expandedState: MutableState<*>
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        val keyOf = KbLambda(2.toByte())
        // The count is read once, so entries added to items afterwards are not listed until this
        // block runs again.
        val size = items.size
        val key = ContinuationCallback(keyOf, items, 11.toByte())
        val contentType = `AndroidPopup_androidKt$SimpleStack$1$1$3`(items, 1.toByte())
        val itemContent = ItemsIndexedContent(
            items, indexMap, coroutineScope, lazyListState, gamesFirst, gamesSecond, gamesThird, gamesFourth,
            selectedState, statusState, focusState, scrollState, timeMs, expandedState
        )
        // The key, content type and body must all accept every index below size, or lookups past
        // the end of items would fail.
        content.items(size, key, contentType, ComposableLambdaImpl(2039820996, true, itemContent))
    }
}
