package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Fuso + formato do relógio da UI. tz null = automático (TimeZone do aparelho). */
object AppClock {
    var tz by mutableStateOf<Int?>(-180) // minutos de offset; negativo = oeste (Brasília = −180)
    var h12 by mutableStateOf(false)     // false = 24h, true = 12h (am/pm)
    /**
     * The null entry is the automatic choice, matching tz = null.
     */
    val ZONES = listOf(
        -180 to "Brasília (UTC−3)", -240 to "Manaus (UTC−4)", -300 to "Acre (UTC−5)",
        -120 to "Fernando de Noronha (UTC−2)", null to "Automático (do aparelho)"
    )
    /**
     * Offset minutes become milliseconds: -180 gives -10,800,000 ms. A null tz uses the device
     * zone.
     */
    fun zone(): TimeZone = tz?.let { SimpleTimeZone(it * 60_000, "OP") } ?: TimeZone.getDefault()
}
