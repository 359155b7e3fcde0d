package com.pelratro.play

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Pide el foco para el primer elemento del menú tras una breve espera; si aún no está
// montado, el fallo se ignora.
suspend fun tvDemoFocusMenu(menuReqs: List<*>) {
    delay(80)
    // Catching Throwable also covers an empty list, where index 0 throws; the delay sits outside,
    // so cancellation still propagates.
    try {
        (menuReqs[0] as FocusRequester).requestFocus()
    } catch (e: Throwable) {
    }
}

// Igual que tvDemoFocusMenu, con una espera de 60 ms.
suspend fun tvDemoFocusMenuAlt(menuReqs: List<*>) {
    delay(60)
    try {
        (menuReqs[0] as FocusRequester).requestFocus()
    } catch (e: Throwable) {
    }
}
