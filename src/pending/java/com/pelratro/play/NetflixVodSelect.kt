/*
 * Captures a title's row and index along with the shared focus, position and scroll state. On
 * click it forwards them with the title to Vault's shared item handler. The title is first cast
 * according to classId, which has to agree with the type of item given at construction.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Click action for a title in a row; classId 0 is a movie, anything else a series.
class NetflixVodSelect(
    private val rowIndex: Int,
    private val row: NfRow,
    private val index: Int,
    private val listState: LazyListState,
    private val item: Any,
    private val focused: MutableState<Any?>,
    private val positions: HashMap<Any, Any>,
    private val warmAt: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val curRow: MutableIntState,
    private val colState: LazyListState,
    private val classId: Byte
) : () -> Unit {
    /**
     * Runs as the card's () -> Unit click callback, so it may be called many times.
     */
    override fun invoke() {
        // The cast runs only when clicked, so an item that doesn't match classId fails here with
        // ClassCastException rather than when this is built.
        when (classId) {
            0.toByte() -> Vault.`NetflixVod$onItem`(focused, positions, warmAt, scope, curRow, colState, rowIndex, row, index, listState, item as Movie)
            else -> Vault.`NetflixVod$onItem`(focused, positions, warmAt, scope, curRow, colState, rowIndex, row, index, listState, item as Series)
        }
    }
}
