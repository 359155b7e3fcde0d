/*
 * Registers the category picker's rows with a lazy list, one item for each entry currently in
 * categories. Keys come from PanelCatRowItems wrapping a MobileVodKeyFunction over
 * filteredCategories, and content types come from DmRowItemType. Each row is drawn by
 * CatPickerItemContent inside a restartable composable lambda, which receives the selection, focus
 * requesters, focus index, onPick and the shared index state.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester

internal class CatPickerItemsContent(
    private val categories: MutableList<VodCategory>,
    private val filteredCategories: List<VodCategory>,
    private val selectedIndex: Int,
    private val firstRequester: FocusRequester?,
    private val focusIndex: Int,
    private val lastRequester: FocusRequester,
    private val onPick: Function1<Int, Unit>,
    private val indexState: ParcelableSnapshotMutableIntState
) : Function1<LazyListIntervalContent, Unit> {

    override fun invoke(p1: LazyListIntervalContent) {
        // The item count is read from categories when this builder runs, so entries added to the
        // mutable list later appear only after the builder runs again.
        p1.items(
            categories.size,
            PanelCatRowItems(MobileVodKeyFunction(filteredCategories, 2.toByte()), categories, 19.toByte()),
            DmRowItemType(categories, 16.toByte()),
            ComposableLambdaImpl(
                2039820996,
                true,
                CatPickerItemContent(
                    categories,
                    filteredCategories,
                    selectedIndex,
                    firstRequester,
                    focusIndex,
                    lastRequester,
                    onPick,
                    indexState
                )
            )
        )
    }
}
