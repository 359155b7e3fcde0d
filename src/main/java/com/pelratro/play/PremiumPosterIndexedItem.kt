/*
 * Renders one poster of a premium row, handing PmPosterItem a row-scoped key and remembered
 * handlers for click, key filtering, opening details and playback.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Pôster de um item da linha. */
@Composable
internal fun LazyItemScope.PremiumPosterIndexedItem(
    items: List<PmTitle>,
    index: Int,
    vm: Vm,
    row: PmRow,
    ri: Int,
    firstReq: FocusRequester?,
    ui: Ui,
    scope: CoroutineScope,
    st: LazyListState,
    pb: Playback,
    focused: MutableState<PmTitle?>,
    curRow: MutableIntState,
    rows: MutableState<List<PmRow>>,
) {
    val t = items[index]
    // Including the row id gives one title different keys in different rows; for example, row 7
    // and title a give pm:7:a.
    val key = "pm:${row.id}:${t.key}"
    // Only the first poster of the first row gets firstReq, so initial focus can be requested
    // there.
    val requester = if (ri == 0 && index == 0) firstReq else null
    val onClick = remember(t, ri, ui, scope, st, index) {
        posterClickAction(focused, t, curRow, ri, ui, scope, st, index)
    }
    // The filter reads rows.value when a key arrives, so it sees the current row count without
    // being rebuilt.
    val onKey = remember(ri, index, row) {
        premiumRowKeyFilter(ri, index, row, rows)
    }
    val onOpen = remember(t, ui) {
        { ui.openDetails(t) }
    }
    val onPlay = remember(pb, ui, t) {
        SearchScreenAction(t, pb, ui)
    }
    PmPosterItem(
        vm,
        t,
        key,
        requester,
        onClick,
        onKey,
        onOpen,
        index,
        onPlay,
    )
}
