/*
 * Reacts to a tap on the mobile player in one of two modes set by kind: 0 picks one of three steps
 * from the chrome and menu state, and any other value hides the chrome and zeroes the last-poke
 * time before calling poke.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import kotlin.jvm.functions.Function0

internal class MobilePlayerTap(
    private val chromeVisible: MutableState<Boolean>,
    private val lastPokeAt: MutableLongState,
    private val menuOpen: MutableState<Boolean>,
    private val spotlightOpen: MutableLongState,
    private val kind: Byte,
) : Function0<Unit> {
    override operator fun invoke() {
        when (kind.toInt()) {
            0 -> {
                // Visible chrome is checked first, so an open menu is only closed while the chrome
                // is hidden.
                if (chromeVisible.value) {
                    lastPokeAt.longValue = System.currentTimeMillis()
                } else if (menuOpen.value) {
                    menuOpen.value = false
                } else {
                    poke(menuOpen, spotlightOpen)
                }
            }
            else -> {
                chromeVisible.value = false
                lastPokeAt.longValue = 0L
                poke(menuOpen, spotlightOpen)
            }
        }
    }
}
