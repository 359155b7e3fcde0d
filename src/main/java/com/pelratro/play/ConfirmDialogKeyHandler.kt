/*
 * Decides whether a direction key press should be consumed by a two-button confirm dialog, based
 * on whether the confirm button currently has focus. The instance is itself a KeyEvent-to-Boolean
 * function, so it can be handed straight to a key-event callback. It reads the shared focus state
 * on every call rather than copying it, so focus changes take effect on the next key press.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class ConfirmDialogKeyHandler(
    private val onConfirmBtnDelegate: MutableState<Boolean>,
    private val classId: Byte,
) : (KeyEvent) -> Boolean {
    // Up/Down are always consumed; Right only while the confirm button is focused, Left only while it is not.
    override fun invoke(event: KeyEvent): Boolean {
        // Every classId value, including values other than 0 and 1, gets the same rules. Only
        // KeyDown events can be consumed, so a key-up always returns false.
        return when (classId) {
            0.toByte() -> {
                (event.type == KeyEventType.KeyDown && when (event.key) {
                    Key.DirectionUp, Key.DirectionDown -> true
                    Key.DirectionLeft -> !onConfirmBtnDelegate.value
                    Key.DirectionRight -> onConfirmBtnDelegate.value
                    else -> false
                })
            }

            1.toByte() -> {
                (event.type == KeyEventType.KeyDown && when (event.key) {
                    Key.DirectionUp, Key.DirectionDown -> true
                    Key.DirectionLeft -> !onConfirmBtnDelegate.value
                    Key.DirectionRight -> onConfirmBtnDelegate.value
                    else -> false
                })
            }

            else -> {
                (event.type == KeyEventType.KeyDown && when (event.key) {
                    Key.DirectionUp, Key.DirectionDown -> true
                    Key.DirectionLeft -> !onConfirmBtnDelegate.value
                    Key.DirectionRight -> onConfirmBtnDelegate.value
                    else -> false
                })
            }
        }
    }
}
