package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import kotlin.jvm.functions.Function0

internal class MobilePlayerAction(
    private val playback: Playback,
    private val chromeVisible: MutableState<Boolean>,
    private val menuOpen: MutableState<Boolean>,
    private val lastPokeAt: MutableLongState,
    private val spotlightOpen: MutableState<Boolean>,
    private val rewritePickerOpen: MutableState<Boolean>,
) : Function0<Unit> {
    // Closes the innermost open layer first; leaves fullscreen when nothing is open.
    override operator fun invoke() {
        // Only one layer closes per call, so the branch order sets priority: the spotlight or
        // rewrite picker closes before the chrome hides.
        when {
            spotlightOpen.value -> spotlightOpen.value = false
            rewritePickerOpen.value -> rewritePickerOpen.value = false
            chromeVisible.value -> {
                chromeVisible.value = false
                // Hiding the chrome still calls mobilePlayerPoke with the menu and poke-time
                // state.
                poke(menuOpen, lastPokeAt)
            }
            else -> playback.fullscreen = false
        }
    }
}
