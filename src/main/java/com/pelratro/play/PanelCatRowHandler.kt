/*
 * Builds row key callbacks. One maps Left and Right key-downs to callbacks. The other swallows
 * Down while the last item is selected, so that event goes no further.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal fun PanelCatRowHandler(onRight: () -> Unit, onLeft: () -> Unit): (KeyEvent) -> Boolean = { ev ->
    if (ev.type != KeyEventType.KeyDown) false
    else when (ev.key) {
        // Both arrows are consumed after their callback runs; other keys and key-ups return false.
        Key.DirectionRight -> { onRight(); true }
        Key.DirectionLeft -> { onLeft(); true }
        else -> false
    }
}

// Consumes Down while the last item is selected.
internal fun lastItemDownHandler(selected: MutableIntState, items: List<*>): (KeyEvent) -> Boolean = { ev ->
    ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionDown &&
        selected.intValue == items.size - 1
}
