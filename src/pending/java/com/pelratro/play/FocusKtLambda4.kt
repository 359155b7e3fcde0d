/*
 * Handles a key press on the on-screen TV keyboard. It first moves the row and column focus state
 * to the key's position, then passes the key, the request and the shared text and shift states to
 * tvKeyboardPress.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

class FocusKtLambda4(
  val rowIndex: Int,
  val columnIndex: Int,
  val key: K,
  val rowState: ParcelableSnapshotMutableIntState,
  val columnState: ParcelableSnapshotMutableIntState,
  val request: KbRequest,
  val textState: MutableState<Any?>,
  val shiftState: MutableState<Any?>,
) : Function0<Unit> {

  override fun invoke(): Unit {
    rowState.intValue = rowIndex
    columnState.intValue = columnIndex
    tvKeyboardPress(request, textState, shiftState, columnState, rowState, key)
    return Unit
  }
}
