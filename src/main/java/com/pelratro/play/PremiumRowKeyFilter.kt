/*
 * Builds a poster key filter that returns true only for a key-down Up on the first row, Down on
 * the last row, or Right on the row's last poster.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal fun premiumRowKeyFilter(
    ri: Int,
    i: Int,
    row: PmRow,
    rows: MutableState<List<PmRow>>,
): (KeyEvent) -> Boolean = { e ->
    if (e.type != KeyEventType.KeyDown) {
        // Key-up and other non-down events never match, whatever the key.
        false
    } else {
        when (e.key) {
            Key.DirectionUp -> ri == 0
            Key.DirectionDown -> ri == rows.value.lastIndex
            Key.DirectionRight -> i == row.items.lastIndex
            else -> false
        }
    }
}
