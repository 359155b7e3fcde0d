package com.pelratro.play

import kotlin.text.Regex

/** Rank de calidad por nombre: menor gana. Verdadero/Alternativo entre iguales por ²/ALT. */
internal object Quality {
    val order = listOf("UHD", "FHD", "HD", "SD")
    private val uhd = Regex("""(?i)\b(uhd|4k|2160p?)\b""")
    private val fhd = Regex("""(?i)\b(fhd|full\s?hd|1080p?)\b""")
    private val hd = Regex("""(?i)\b(hd|720p?)\b""")
    private val sd = Regex("""(?i)\b(sd|480p?)\b""")
    /**
     * A trailing bare "2", as in "Sports 2", also counts as alternative.
     */
    private val altRx = Regex("""(?i)\b(alt|backup|2)\s*$""")

    fun of(name: String): String? = when {
        // Order matters. "Full HD" also matches the hd pattern, so fhd must be tested first.
        uhd.containsMatchIn(name) -> "UHD"
        fhd.containsMatchIn(name) -> "FHD"
        hd.containsMatchIn(name) -> "HD"
        sd.containsMatchIn(name) -> "SD"
        else -> null
    }

    // Rank final = banda de calidad (FHD 0, HD 10, UHD 20, sin calidad 30, resto 40)
    // + 5 si es alternativo (² o alt/backup/2 al final del nombre).
    fun rank(name: String): Int {
        // FHD ranks above UHD. "Movie FHD alt" scores 5 and still beats "Movie HD" at 10.
        val band = when (of(name)) {
            "FHD" -> 0
            "HD" -> 10
            "UHD" -> 20
            null -> 30
            else -> 40
        }
        val alt = name.contains('\u00B2') || altRx.containsMatchIn(name)
        return band + if (alt) 5 else 0
    }

    fun unique(list: List<Channel>): List<Channel> {
        // An empty key falls back to id. Each group keeps at least one channel, and ties keep the
        // first listed.
        val byKey = list.groupBy { it.key.ifEmpty { it.id } }
        return byKey.values.map { same ->
            if (same.size == 1) same[0] else same.minByOrNull { rank(it.name) }!!
        }
    }
}
