@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Notificação efêmera global. */
object AppToast {
    var text by mutableStateOf<String?>(null); private set
    var tick by mutableIntStateOf(0); private set
    /**
     * tick changes even when the same text repeats, so every call is observable.
     */
    fun show(s: String) { text = s; tick++ }
    /** Esconde o aviso depois de alguns segundos; o shell reinicia isto a cada novo aviso. */
    suspend fun hideLater() { kotlinx.coroutines.delay(3_000); text = null }
}
