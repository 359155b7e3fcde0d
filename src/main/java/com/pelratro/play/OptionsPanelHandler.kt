/*
 * Builds key-event callbacks that return true to consume an event and false to let it pass on. One
 * only records the time of each key-down into shared idle state. Another maps Right to a callback.
 * The last edits the search query held in Ui.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import java.util.Locale

// Any key press resets the idle timer; the event is never consumed.
internal fun OptionsPanelHandler(idle: MutableLongState): (KeyEvent) -> Boolean = { ev ->
    if (ev.type == KeyEventType.KeyDown) {
        // Wall-clock milliseconds, not time since boot.
        idle.longValue = System.currentTimeMillis()
    }
    false
}

/**
 * Consumes only a Right key-down; key-ups and other keys pass through.
 */
internal fun rightKeyHandler(onRight: () -> Unit): (KeyEvent) -> Boolean = { ev ->
    if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionRight) {
        onRight()
        true
    } else {
        false
    }
}

// Types printable characters into the search query (lower-cased), Backspace deletes,
// Space is only added after some text.
internal fun searchTypingHandler(ui: Ui): (KeyEvent) -> Boolean = { ev ->
    val n = ev.nativeKeyEvent
    if (ev.type == KeyEventType.KeyDown) {
        // Backspace on an empty query is not consumed here; it falls through to the character
        // checks below.
        if (ev.key == Key.Backspace && ui.query.isNotEmpty()) {
            ui.query = ui.query.dropLast(1)
            true
        } else {
            val unicodeChar = n.unicodeChar
            // Codes above 32 exclude Space and control characters, and Enter and the centre key
            // stay unconsumed. For example, 'A' (65) is appended as 'a'.
            if (unicodeChar > 32 && !Character.isISOControl(unicodeChar) &&
                ev.key != Key.Enter && ev.key != Key.DirectionCenter
            ) {
                ui.query = ui.query + String(Character.toChars(unicodeChar)).lowercase(Locale.ROOT)
                true
            } else if (unicodeChar == 32 && ui.query.isNotEmpty() && ev.key == Key.Spacebar) {
                ui.query = ui.query + " "
                true
            } else {
                false
            }
        }
    } else {
        false
    }
}
