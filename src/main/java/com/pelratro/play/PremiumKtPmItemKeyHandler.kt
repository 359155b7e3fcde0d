/*
 * Handles key events for one item. Select keys, as judged by isSelectKey, click on release, and
 * arrow keys act on press. The pressed array is shared with the caller and records whether a fresh
 * select press began on this item. Both callbacks are read through State when the event arrives,
 * so the most recent ones run.
 */
package com.pelratro.play

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class PremiumKtPmItemKeyHandler(
    private val pressed: BooleanArray,
    private val up: FocusRequester?,
    private val down: FocusRequester?,
    private val clickDelegate: State<() -> Unit>,
    private val rightDelegate: State<() -> Unit>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val native = keyEvent.nativeKeyEvent
        val key = keyEvent.key
        if (isSelectKey(key)) {
            // Click fires on release, only if the press started on this item
            when {
                keyEvent.type == KeyEventType.KeyDown -> {
                    // Held keys send more KeyDown events with repeatCount above 0, and those do
                    // not mark a new press.
                    if (native.repeatCount == 0) pressed[0] = true
                }
                keyEvent.type == KeyEventType.KeyUp -> {
                    if (pressed[0]) clickDelegate.value.invoke()
                    // The flag clears after every release, so a later release without a new press
                    // does nothing.
                    pressed[0] = false
                }
            }
            // Select keys are consumed on down, on up and on any other event type.
            return true
        }
        if (keyEvent.type == KeyEventType.KeyDown) {
            var consumed = false
            when {
                key == Key.DirectionRight -> {
                    rightDelegate.value.invoke()
                    consumed = true
                }
                // Left is consumed with no action, so no other handler receives it.
                key == Key.DirectionLeft -> consumed = true
                key == Key.DirectionUp -> {
                    if (up != null) {
                        // runCatching discards any exception thrown by requestFocus.
                        runCatching { up?.requestFocus() }
                    }
                    consumed = true
                }
                key == Key.DirectionDown -> {
                    if (down != null) {
                        runCatching { down?.requestFocus() }
                    }
                    consumed = true
                }
            }
            // Up and down are consumed even without a neighbor, so focus stays put at the ends of
            // the list; unlisted keys return false.
            return consumed
        }
        // Non-select keys are consumed only on KeyDown.
        return false
    }
}
