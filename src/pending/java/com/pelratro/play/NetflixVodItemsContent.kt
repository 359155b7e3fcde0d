/*
 * Renders one title card of a lazy row by index, taking the item from items and casting it to
 * Movie when classId is 0 or to Series otherwise. It builds a key from the row and title ids and a
 * click action that gets the same classId flag. It also builds a key handler with the card's index
 * and the row's item count, plus play and info actions. All of these go to Vault.NfTitle.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Indexed item content for a row's titles; classId 0 renders movies, anything else series.
class NetflixVodItemsContent(
    private val items: List<Any>,
    private val vm: Vm,
    private val row: NfRow,
    private val rowIndex: Int,
    private val firstRequester: FocusRequester?,
    private val positions: HashMap<Any, Any>,
    private val scope: CoroutineScope,
    private val colState: LazyListState,
    private val listState: LazyListState,
    private val rowItems: List<Any>,
    private val ui: Ui,
    private val focused: MutableState<Any?>,
    private val warmAt: MutableState<Any?>,
    private val curRow: MutableIntState,
    private val rowsNow: MutableState<Any?>,
    private val pm: Boolean,
    private val searchRequester: FocusRequester?,
    private val classId: Byte
) {
    /**
     * Called as item content for each index, which must be within items or the lookup throws.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Only the card at index 0 of row 0 gets firstRequester; rowIndex 0 with index 3 gives
        // null.
        val itemReq = if (rowIndex == 0 && index == 0) firstRequester else null
        // classId drives the cast here and the flag given to the click action, so an item that
        // doesn't match it throws ClassCastException.
        when (classId) {
            0.toByte() -> {
                val movie = items[index] as Movie
                // Row id "top" and movie id 7 give "nf:top:7", so one title shown in two rows gets
                // two keys.
                val id = "nf:${row.id}:${movie.id}"
                // The trailing 0 makes the click action cast its item to Movie, matching this
                // branch.
                val onItem = NetflixVodSelect(
                    rowIndex, row, index, listState, movie, focused, positions, warmAt, scope, curRow, colState, 0
                )
                // The movie fills the first title slot and the series slot is null.
                Vault.NfTitle(
                    vm, movie, null, id, itemReq, onItem, NetflixVodKeys(rowIndex, rowsNow, index, rowItems.size, pm, searchRequester),
                    SearchScreenMoviePlay(vm, movie, 1), index,
                    SearchScreenMovieInfo(ui, movie, 1)
                )
            }
            else -> {
                val series = items[index] as Series
                val id = "nf:${row.id}:${series.id}"
                // Flag 1 makes the click action cast to Series, matching this branch.
                val onItem = NetflixVodSelect(
                    rowIndex, row, index, listState, series, focused, positions, warmAt, scope, curRow, colState, 1
                )
                // Same wiring as the movie branch, with the movie slot null and the series second.
                Vault.NfTitle(
                    vm, null, series, id, itemReq, onItem, NetflixVodKeys(rowIndex, rowsNow, index, rowItems.size, pm, searchRequester),
                    SearchScreenSeriesPlay(vm, series, 1), index,
                    SearchScreenSeriesInfo(ui, series, 1)
                )
            }
        }
    }
}
