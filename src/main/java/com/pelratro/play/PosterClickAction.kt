/*
 * Builds a poster's click handler that focuses the title, records its row ri in curRow and
 * ui.pmRow, and scrolls both lists.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The two scrolls launch as separate coroutines, so neither waits for the other.
 */
internal fun posterClickAction(
    focused: MutableState<PmTitle?>,
    title: PmTitle,
    curRow: MutableIntState,
    ri: Int,
    ui: Ui,
    scope: CoroutineScope,
    st: LazyListState,
    i: Int,
): () -> Unit = {
    focused.value = title
    curRow.intValue = ri
    ui.pmRow = ri
    scope.launch { scrollToItem(st, i) }
    scope.launch { scrollToItem(ui.pmRows, ri) }
}
