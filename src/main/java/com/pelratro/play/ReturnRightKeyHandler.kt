package com.pelratro.play

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

// Seta para a DIREITA: pede o foco ao requester e, se o foco não está dentro
// (inside[0] falso), move o foco pra direita. A tecla é sempre consumida.
private class ReturnRightKeyHandler(
    private val inside: BooleanArray,
    private val focusOwner: FocusManager,
    private val requester: FocusRequester,
) {
    /**
     * Right-arrow key-down is always consumed, even when requestFocus throws or moveFocus finds no
     * target.
     */
    operator fun invoke(e: KeyEvent): Boolean {
        val ndk = e.nativeKeyEvent
        return if (ndk.action == AndroidKeyEvent.ACTION_DOWN && e.key == Key.DirectionRight) {
            runCatching { requester.requestFocus() }
            // The moveFocus result is ignored, so the return value never depends on it.
            if (!inside[0]) focusOwner.moveFocus(FocusDirection.Right)
            true
        } else false
    }
}
