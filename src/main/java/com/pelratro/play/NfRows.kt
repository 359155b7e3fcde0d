package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * As fileiras de Filmes/Séries ([kind] "vod" ou "series") para [nfRows]: na busca, os resultados
 * ([hits]); senão Continuar assistindo ([recent]), Novidades/Lançamentos (os 60 primeiros
 * liberados) e Minha lista ([mine]), depois uma por categoria listada (as bloqueadas com o
 * cadeado). Com [mineOnly] fica só Minha lista. Ordem e filtros: [VodFilters.applyTo].
 */
suspend fun Vm.buildNfRows(
    kind: String, hits: List<*>?, query: String, recent: List<String>, mine: List<String>,
    mineOnly: Boolean, sort: Int, year: Int, rate: Int,
): List<NfRow> {
    val onlyMine = mineOnly && hits == null
    fun <T> rows(
        cats: List<Cat>, all: List<T>, byId: Map<String, T>, catOf: (T) -> String, idOf: (T) -> String, newTitle: String,
        shape: (List<T>) -> List<T>, row: (String, String, Boolean, Boolean, List<T>) -> NfRow,
    ): List<NfRow> {
        val shown = if (onlyMine) emptyList() else cats.filter { catVisible(kind, it) }.map { it to catLocked(it) }
        val blocked = cats.filterNot { catAllowed(kind, it) }.mapTo(HashSet()) { it.id }
        val specials = buildList {
            if (!onlyMine) {
                add(Triple("__cont", "Continuar assistindo", recent.mapNotNull { byId[it] }.distinctBy(idOf)))
                add(Triple("__new", newTitle, all.asSequence().filter { catOf(it) !in blocked }.distinctBy(idOf).take(60).toList()))
            }
            add(Triple("__mine", "Minha lista", mine.mapNotNull { byId[it] }.distinctBy(idOf)))
        }
        @Suppress("UNCHECKED_CAST")
        return nfRows(hits as List<T>?, query, specials, shown, all.groupBy(catOf), shape, row)
    }
    return withContext(Dispatchers.Default) {
        if (kind == "series") rows(seriesCats, series, seriesById, { it.catId }, { it.id }, "Novidades",
            { VodFilters.applyTo(it, sort, year, rate, { s -> s.rating }, { s -> s.added }, { s -> VodFilters.yearOf(s.name, s.year) }, { s -> s.folded }) },
        ) { id, name, builtIn, locked, l -> NfRow(id, name, builtIn, locked, null, l) }
        else rows(movieCats, movies, movieById, { it.catId }, { it.id }, "Lançamentos",
            { VodFilters.applyTo(it, sort, year, rate, { m -> m.rating }, { m -> m.added }, { m -> VodFilters.yearOf(m.name, null) }, { m -> m.folded }) },
        ) { id, name, builtIn, locked, l -> NfRow(id, name, builtIn, locked, l, null) }
    }
}
