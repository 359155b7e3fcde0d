package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Si hay una clave, la borra tras 2,5 s.
internal suspend fun heroReadyClearGroups(pmHeroPreparedKey: MutableState<String?>) {
    // The check runs before the delay. A key replaced during the wait is cleared too.
    if (pmHeroPreparedKey.value == null) return
    delay(2500)
    pmHeroPreparedKey.value = null
}
