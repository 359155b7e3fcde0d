/*
 * Renders the single locked card of a row's lazy list, keyed by the row id. Its click action
 * forwards index 0 with no title. Its key handler is told the row holds one item at index 0, and a
 * further action is built from ui, vm and the constant 11.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Item content showing the locked card of a row.
class NetflixVodRowContent(
    private val row: NfRow,
    private val rowIndex: Int,
    private val firstRequester: FocusRequester?,
    private val positions: HashMap<Any, Any>,
    private val scope: CoroutineScope,
    private val colState: LazyListState,
    private val listState: LazyListState,
    private val ui: Ui,
    private val vm: Vm,
    private val focused: MutableState<Any?>,
    private val warmAt: MutableState<Any?>,
    private val curRow: MutableIntState,
    private val rowsNow: MutableState<Any?>,
    private val pm: Boolean,
    private val searchRequester: FocusRequester?
) {
    /**
     * Takes no index, since it supplies only one card.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Row id "top" gives "nf:top:lk", which differs from that row's title keys unless a title
        // id equals "lk".
        val id = "nf:${row.id}:lk"
        // Unlike title cards, only rowIndex is checked, so row 0's locked card always gets
        // firstRequester.
        val itemReq = if (rowIndex == 0) firstRequester else null
        val onItem = NetflixVodOnItemAction(
            rowIndex, row, listState, focused, positions, warmAt, scope, curRow, colState
        )
        // Index 0 and count 1 make the key handler treat this card as the row's only item.
        Vault.LockedCard(
            id, itemReq, onItem,
            NetflixVodKeys(rowIndex, rowsNow, 0, 1, pm, searchRequester),
            MobileLiveAction(ui, vm, 11)
        )
    }
}
