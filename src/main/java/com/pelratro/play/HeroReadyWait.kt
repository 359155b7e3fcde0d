package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Marca la espera como cumplida tras 2,5 s.
internal suspend fun heroReadyWait(waited: MutableState<Boolean>) {
    // If the caller cancels during the delay, the flag stays unchanged.
    delay(2500)
    waited.value = true
}
