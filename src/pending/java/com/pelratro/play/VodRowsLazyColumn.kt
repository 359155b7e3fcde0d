/*
 * A composable body that draws the VOD rows as a full-size LazyColumn. It first lets the composer
 * skip everything when nothing changed. It then compares eight of its inputs with the slot table
 * and builds a new VodRowsItemsContent only when one differs or no value is remembered yet. Other
 * inputs reach the remembered builder unchanged through their own state objects.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.ui.focus.FocusRequester
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

internal class VodRowsLazyColumn(
    private val spacing: Float,
    private val listState: LazyListState,
    private val selectedState: MutableState<SelectedChannel?>,
    private val rowsState: MutableState<List<PanelCategoryRow>>,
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
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // When the low two bits of p2 equal 2, the caller reported no changed arguments. In that
        // case shouldExecute may let the whole group be skipped, and the low bit is passed on as
        // the force flag.
        if (!p1.shouldExecute((p2 and 3) != 2, p2 and 1)) {
            p1.skipToGroupEnd()
        } else {
            val modifier = SizeKt.FillWholeMaxSize
            // Arguments run start, top, end, bottom, so the list starts 270 dp below the top of
            // the screen.
            val padding = OffsetKt.padding_qDBjuR0(
                modifier,
                0.0f,
                270.0f,
                0.0f,
                0.0f
            )
            // The 120 dp bottom padding lets the last row scroll up to 120 dp above the bottom
            // edge.
            val contentPadding = OffsetKt.PaddingValues_a9UjIt4(
                0.0f,
                0.0f,
                0.0f,
                120.0f
            )
            // Each changed call consumes a slot in order, so every check runs and the results are
            // combined with a non-short-circuit or. The maps and the scope are compared by
            // identity, so mutating a HashMap in place does not count as a change.
            val changed1 = p1.changedInstance(indexMap)
            val changed2 = p1.changed(spacing)
            val changed3 = changed1 or changed2
            val changed4 = p1.changedInstance(keyMap)
            val changed5 = changed3 or changed4
            val changed6 = p1.changedInstance(scope)
            val changed7 = changed5 or changed6
            val changed8 = p1.changed(listState)
            val changed9 = changed7 or changed8
            val changed10 = p1.changed(selectedState)
            val changed11 = changed9 or changed10
            val changed12 = p1.changed(isSeries)
            val changed13 = changed11 or changed12
            val changed14 = p1.changed(uiState)
            val changed15 = changed13 or changed14
            val changed16 = p1.changed(viewModel)
            val changed17 = changed15 or changed16
            // On the first composition this is Composer.Empty, which forces the builder to be
            // created and stored.
            val rememberedValue = p1.rememberedValue()
            // The row content is rebuilt only when one of the captured inputs changed.
            val empty = if (changed17 || rememberedValue == Composer.Companion.Empty) {
                VodRowsItemsContent(
                    spacing,
                    listState,
                    rowsState,
                    selectedState,
                    catState,
                    sortState,
                    focusIndex,
                    firstRequester,
                    lastRequester,
                    uiState,
                    viewModel,
                    indexMap,
                    keyMap,
                    scope,
                    isSeries
                ).also { p1.updateRememberedValue(it) }
            } else {
                rememberedValue
            }
            // Only this method stores the slot, so the remembered Any? is cast back to the
            // builder's function type here.
            ChangeList.LazyColumn(
                padding,
                listState,
                contentPadding,
                null,
                null,
                null,
                false,
                null,
                empty as Function1<LazyListIntervalContent, Unit>,
                p1,
                390,
                504
            )
        }
    }
}
