package com.pelratro.play

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

// Seta para a ESQUERDA: tenta mover o foco pra esquerda; se não moveu ou o foco não
// está DENTRO do painel de origem (inside[0]), devolve o foco ao requester de origem.
// Consome a tecla se esse requestFocus deu certo; senão, vale o resultado do moveFocus.
private class ReturnLeftToKeyHandler(
    private val requesterProvider: () -> FocusRequester?,
    private val focusOwner: FocusManager,
    private val inside: BooleanArray,
    modifier: Modifier,
) {
    /**
     * Only the key-down of Left is handled; key-up and other keys return false and pass through.
     */
    operator fun invoke(e: KeyEvent): Boolean =
        if (e.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN &&
            e.key == Key.DirectionLeft
        ) {
            // The provider is read before the move, so a null target means only the moveFocus
            // result decides.
            val target = requesterProvider()
            val moved = focusOwner.moveFocus(FocusDirection.Left)
            // inside[0] is read after moveFocus. Returning to the target happens when the move
            // failed or focus ended up outside the panel. A throwing requestFocus falls back to
            // `moved`.
            if (!(moved && inside[0]) && target != null && runCatching { target.requestFocus() }.isSuccess) {
                true
            } else moved
        } else false
}
