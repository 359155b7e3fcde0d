package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Actualiza la hora actual cada 10 s, sin fin.
internal suspend fun heroReadyClock(pmHeroNowMs: MutableState<Long>) {
    // Ends only when the calling coroutine is cancelled, at delay.
    while (true) {
        pmHeroNowMs.value = System.currentTimeMillis()
        delay(10_000)
    }
}
