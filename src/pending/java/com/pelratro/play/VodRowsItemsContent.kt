/*
 * Builds the VOD screen's lazy list with one item per category row. It reads the current row list
 * from rowsState, gives each item a key through PanelCatRowItems over an ItemKeyFunction and a
 * content type from DmRowItemType, and draws each row with NetflixVodItemContent inside a
 * restartable composable lambda. All other screen state is forwarded to the row content as it is:
 * list state, selection, category and sort states, focus index, requesters, both maps, the scope
 * and isSeries.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

internal class VodRowsItemsContent(
    private val spacing: Float,
    private val listState: LazyListState,
    private val rowsState: MutableState<List<PanelCategoryRow>>,
    private val selectedState: MutableState<SelectedChannel?>,
    private val catState: MutableState<String?>,
    private val sortState: MutableState<MobileVodSort?>,
    private val focusIndex: ParcelableSnapshotMutableIntState,
    private val firstRequester: FocusRequester?,
    private val lastRequester: FocusRequester?,
    private val uiState: Ui?,
    private val viewModel: Vm,
    private val indexMap: HashMap<Long, Int>,
    private val keyMap: HashMap<Int, Long>,
    private val scope: CoroutineScope,
    private val isSeries: Boolean
) : Function1<LazyListIntervalContent, Unit> {

    override fun invoke(p1: LazyListIntervalContent) {
        // rowsState is read when the builder runs, not captured as a list. A remembered instance
        // of this class therefore still sees the latest rows.
        val rows = rowsState.value
        // The same rows snapshot feeds the count, the keys, the types and the content. An index is
        // therefore valid for all four within one pass.
        p1.items(
            rows.size,
            PanelCatRowItems(ItemKeyFunction(9.toByte()), rows, 18.toByte()),
            DmRowItemType(rows, 15.toByte()),
            ComposableLambdaImpl(
                2039820996,
                true,
                NetflixVodItemContent(
                    rows,
                    indexMap,
                    spacing,
                    keyMap,
                    scope,
                    listState,
                    selectedState,
                    isSeries,
                    uiState,
                    viewModel,
                    focusIndex,
                    firstRequester,
                    catState,
                    sortState,
                    lastRequester
                )
            )
        )
    }
}
