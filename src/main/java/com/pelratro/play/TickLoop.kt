package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

// Ticks once a second for six seconds.
internal suspend fun tickLoop(tick: MutableIntState) {
    // Increments after each delay, so the first tick lands after one second.
    repeat(6) { delay(1000); tick.intValue++ }
}
