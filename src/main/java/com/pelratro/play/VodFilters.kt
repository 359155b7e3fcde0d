/*
 * Filters and sorts catalog items by option indices into the SORT, YEAR and RATE label lists,
 * where index 0 means no effect. applyTo reads each item through caller-supplied accessors, drops
 * items below a rating threshold or outside a year band derived from nowYear, then sorts the rest.
 */
package com.pelratro.play

import java.util.Calendar

/**
 * Filtros do Catálogo -- ordenação e filtros por ano e nota.
 */
object VodFilters {
    val sort = HashMap<String, Int>()
    val year = HashMap<String, Int>()
    val rate = HashMap<String, Int>()
    /**
     * Read once when the object initializes, so labels and year bands stay fixed afterward; with
     * 2025, YEAR index 3 reads 2020–2023.
     */
    val nowYear = Calendar.getInstance().get(Calendar.YEAR)
    val SORT = listOf("Padrão", "Recentes", "Mais bem avaliados", "A–Z")
    val YEAR = listOf(
        "Todos",
        nowYear.toString(),
        (nowYear - 1).toString(),
        "${nowYear - 5}–${nowYear - 2}",
        "2010–${nowYear - 6}",
        "Antes de 2010",
    )
    val RATE = listOf("Todas", "★ 6+", "★ 7+", "★ 8+")
    /**
     * Matches 1930–2049 only when no other digit borders it, so 20491 yields nothing.
     */
    val yearRx = Regex("(?<!\\d)(19[3-9]\\d|20[0-4]\\d)(?!\\d)")

    /**
     * Ano dos 4 primeiros caracteres da data, se for numérico; senão o ÚLTIMO ano plausível
     * no título (ex.: "Blade Runner 2049 (1982)" → 1982).
     */
    fun yearOf(s: String, date: String?): Int? {
        // A date such as 2019-05-01 gives 2019; a non-numeric prefix falls through to the title
        // search.
        date?.take(4)?.toIntOrNull()?.let { return it }
        return yearRx.findAll(s).lastOrNull()?.value?.toIntOrNull()
    }

    /**
     * Aplica ordenação + filtros.
     */
    fun <T> applyTo(
        list: List<T>, sortMode: Int, yearFilter: Int, rateFilter: Int,
        rating: (T) -> Number, addedAt: (T) -> Long, releaseYear: (T) -> Int?, titleKey: (T) -> String,
    ): List<T> {
        // With nothing selected the input list itself is returned, not a new list.
        if (sortMode == 0 && yearFilter == 0 && rateFilter == 0) return list
        // Any rateFilter outside 1–3 gives threshold 0, which keeps every non-negative rating.
        val thr = when (rateFilter) { 1 -> 6f; 2 -> 7f; 3 -> 8f; else -> 0f }
        val y = nowYear
        return list
            .filter { r -> rateFilter == 0 || rating(r).toFloat() >= thr }
            .filter { r ->
                if (yearFilter == 0) true else {
                    val yr = releaseYear(r)
                    // Items without a year are dropped whenever a year filter is active; any index
                    // other than 1–4 means before 2010.
                    yr != null && when (yearFilter) { 1 -> yr == y; 2 -> yr == y - 1; 3 -> yr in (y - 5)..(y - 2); 4 -> yr in 2010..(y - 6); else -> yr < 2010 }
                }
            }
            .let {
                // These sorts are stable, so ties keep the filtered order; titleKey compares by
                // plain String ordering.
                when (sortMode) {
                    1 -> it.sortedByDescending { r -> addedAt(r) }
                    2 -> it.sortedByDescending { r -> rating(r).toFloat() }
                    3 -> it.sortedBy { r -> titleKey(r) }
                    else -> it
                }
            }
    }
}
