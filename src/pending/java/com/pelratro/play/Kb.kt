package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

internal object Kb {
    var req by mutableStateOf<KbRequest?>(null)
        private set

    fun open(back: FocusRequester?, login: String?, token: String, leader: () -> Unit = {}, onBack: ((String) -> Unit)?, pin: Boolean = false) {
        req = KbRequest(back, login, token, leader, onBack, pin)
    }

    /** Fecha o teclado e devolve o foco ao item de origem. `leaderMe = true`
     *  executa o callback `onDone` do pedido. */
    fun close(leaderMe: Boolean) {
        // Once req is cleared, a repeated close returns here, so onDone runs at most once per
        // request.
        val r = req ?: return
        req = null
        // A failed focus request is swallowed, so onDone still runs.
        runCatching { r.back?.requestFocus() }
        if (leaderMe) r.onDone()
    }
}
