package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** Memória de foco: `restoreTo` marca o item a restaurar e avisa pelo tick. */
object FocusMem {
    var tick by mutableIntStateOf(0)
    var restore: String? = null
    var trace = ""
    var last: String? = null
    var restoredAt = 0L

    fun restoreTo(id: String) {
        // Set before the tick so observers woken by it already read the new id.
        restore = id
        // Incremented even for a repeated id, so every call counts as a new request.
        tick++
    }
}

/** Leva o foco ao item cujo `tag`/`key` do [Focus] é [key]. */
fun focusKey(key: String) = FocusMem.restoreTo(key)
