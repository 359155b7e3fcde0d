/*
 * Shows the mobile player chrome on each invoke; kind 0 then calls poke with the menu and
 * last-poke state, while any other kind closes the menu and stamps the last-poke time with the
 * current wall-clock milliseconds.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import kotlin.jvm.functions.Function0

internal class MobilePlayerToggle(
    private val chromeVisible: MutableState<Boolean>,
    private val menuOpen: MutableState<Boolean>,
    private val lastPokeAt: MutableLongState,
    private val kind: Byte,
) : Function0<Unit> {
    override operator fun invoke() {
        when (kind.toInt()) {
            0 -> {
                chromeVisible.value = true
                poke(menuOpen, lastPokeAt)
            }
            else -> {
                chromeVisible.value = true
                menuOpen.value = false
                lastPokeAt.longValue = System.currentTimeMillis()
            }
        }
    }
}
