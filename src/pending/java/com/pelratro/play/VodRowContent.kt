/*
 * Fills a lazy list scope with one row's items, picking a single branch: a locked row gives one
 * placeholder keyed "lk", otherwise movies if present, otherwise series, and a row with neither
 * gives no items. Every item composable receives the same shared states, focus requesters and
 * scopes, so focus and scroll changes made by one item are seen by all.
 */
package com.pelratro.play

import android.graphics.PointF
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Items of one VOD row: a single locked placeholder, or the row's movies or series.
class VodRowContent(
    val row: NfRow,
    val ri: Int,
    val firstReq: FocusRequester,
    val pos: HashMap<String, PointF>,
    val scope: CoroutineScope,
    val colState: LazyListState,
    val st: LazyListState,
    val ui: Ui,
    val vm: Vm,
    val focused: MutableState<String>,
    val warmAt: MutableState<String?>,
    val curRowDelegate: MutableIntState,
    val rowsNow: MutableState<List<NfRow>>,
    val pm: Boolean,
    val searchReq: FocusRequester
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        content: LazyListScope
    ) {
        // Read into locals so the null checks below smart-cast to non-null lists.
        val movies = row.movies
        val series = row.series
        // Locked wins even when movies or series are also set.
        if (row.locked) {
            content.item("lk") { LockedRowItem(row = row, ri = ri, firstReq = firstReq, pos = pos, scope = scope, colState = colState, st = st, ui = ui, vm = vm, focused = focused, warmAt = warmAt, curRowDelegate = curRowDelegate, rowsNow = rowsNow, pm = pm, searchReq = searchReq) }
        } else if (movies != null) {
            // Locals captured by the item lambda below in place of the class properties.
            val list = movies
            val row2 = row
            val ri2 = ri
            val firstReq2 = firstReq
            val pos2 = pos
            val scope2 = scope
            val colState2 = colState
            val st2 = st
            val ui2 = ui
            val focused2 = focused
            val warmAt2 = warmAt
            val curRowDelegate2 = curRowDelegate
            val rowsNow2 = rowsNow
            val pm2 = pm
            val searchReq2 = searchReq
            // Keys are "m" plus the movie id, so id 42 gives "m42", never equal to the series key
            // "s42". Content type is "t" plus the token, so items with the same token can reuse
            // each other's composition.
            content.items(
                list.size,
                key = { index -> "m${list[index].id}" },
                contentType = { index -> "t${list[index].token}" }
            ) { index ->
                MovieRowItem(index, vm, row2, ri2, firstReq2, pos2, scope2, colState2, st2, movies, ui2, focused2, warmAt2, curRowDelegate2, rowsNow2, pm2, searchReq2)
            }
        } else if (series != null) {
            // Reached only when the row is unlocked and movies is null.
            val list2 = series
            val row3 = row
            val ri3 = ri
            val firstReq3 = firstReq
            val pos3 = pos
            val scope3 = scope
            val colState3 = colState
            val st3 = st
            val ui3 = ui
            val focused3 = focused
            val warmAt3 = warmAt
            val curRowDelegate3 = curRowDelegate
            val rowsNow3 = rowsNow
            val pm3 = pm
            val searchReq3 = searchReq
            // Same keying as movies, with prefix "s".
            content.items(
                list2.size,
                key = { index -> "s${list2[index].id}" },
                contentType = { index -> "t${list2[index].token}" }
            ) { index ->
                SeriesRowItem(index, vm, row3, ri3, firstReq3, pos3, scope3, colState3, st3, series, ui3, focused3, warmAt3, curRowDelegate3, rowsNow3, pm3, searchReq3)
            }
        }
    }
}
