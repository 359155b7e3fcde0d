package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

// Solicitud de teclado pendiente; el texto se guarda en estado Compose.
class KbRequest(val back: FocusRequester?, val label: String, text: String, val onDone: () -> Unit, val onChange: (String) -> Unit, val password: Boolean = false) {
    /**
     * Backed by Compose state, so readers recompose when the text changes; it starts from the
     * constructor value.
     */
    var text by mutableStateOf(text)
}
