package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Si hay un título, lo borra tras 2,5 s.
internal suspend fun heroReadyClearTitle(pmHeroReadyTitle: MutableState<String?>) {
    // The check runs before the delay. A title replaced during the wait is cleared too.
    if (pmHeroReadyTitle.value == null) return
    delay(2500)
    pmHeroReadyTitle.value = null
}
