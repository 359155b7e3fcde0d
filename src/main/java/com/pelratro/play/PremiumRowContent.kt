package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Conteúdo da linha de pôsteres. */
private fun premiumRowContent(
    row: PmRow,
    vm: Vm,
    ri: Int,
    firstReq: FocusRequester?,
    ui: Ui,
    scope: CoroutineScope,
    st: LazyListState,
    pb: Playback,
    focused: MutableState<PmTitle?>,
    curRow: MutableIntState,
    rows: MutableState<List<PmRow>>,
): LazyListScope.() -> Unit = {
    @Suppress("UNCHECKED_CAST")
    val items = row.items as List<PmTitle>
    this.items(
        count = items.size,
        key = { index -> items[index].key },
        contentType = { null },
    ) { index ->
        PremiumPosterIndexedItem(
            items = items,
            index = index,
            vm = vm,
            row = row,
            ri = ri,
            firstReq = firstReq,
            ui = ui,
            scope = scope,
            st = st,
            pb = pb,
            focused = focused,
            curRow = curRow,
            rows = rows,
        )
    }
}
