package com.pelratro.play

import androidx.compose.runtime.mutableStateOf

/**
 * As fileiras de Filmes/Séries ([kind] "vod" ou "series") como [loadNetflixRows] as monta, para
 * quem não tem os estados da tela ([premiumRows]): na busca, os resultados ([hits]); senão
 * Continuar assistindo ([recent]), Novidades/Lançamentos e Minha lista ([mine]), depois uma por
 * categoria listada. Com [mineOnly] fica só Minha lista. Ordem e filtros: [sortFiltered].
 */
@Suppress("UNCHECKED_CAST")
suspend fun Vm.buildNfRows(
    kind: String, hits: List<*>?, query: String, recent: List<String>, mine: List<String>,
    mineOnly: Boolean, sort: Int, year: Int, rate: Int,
): List<NfRow> {
    val rows = mutableStateOf(emptyList<NfRow>())
    loadNetflixRows(kind == "series", this, null, mineOnly, hits as List<Movie>?, hits as List<Series>?, kind,
        mutableStateOf(query), sort, year, rate, ArrayList(mine), recent, rows, mutableStateOf(false))
    return rows.value
}
