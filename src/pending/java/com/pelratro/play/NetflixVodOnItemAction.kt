/*
 * Forwards a click on a row's locked card to Vault's shared item handler, together with the row's
 * focus, position and scroll state holders.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Click action for a row's locked card: selects the row's first position with no title.
class NetflixVodOnItemAction(
    private val rowIndex: Int,
    private val row: NfRow,
    private val listState: LazyListState,
    private val focused: MutableState<Any?>,
    private val positions: HashMap<Any, Any>,
    private val warmAt: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val curRow: MutableIntState,
    private val colState: LazyListState
) : () -> Unit {
    /**
     * Each click passes the same captured state holders, so anything the handler writes to them is
     * seen by the composables that read them.
     */
    override fun invoke() {
        // Index 0 and a null title stand for the locked position.
        Vault.`NetflixVod$onItem`(focused, positions, warmAt, scope, curRow, colState, rowIndex, row, 0, listState, null)
    }
}
