/*
 * Builds the mobile home screen rows from the continue-watching list, the saved keys and both
 * catalogs, skipping titles whose category is in badM or badS. Each entry becomes a PmTitle whose
 * id carries an "m" or "s" prefix. The four ranked rows come from topOfDub, which gets a filter, a
 * name, a tmdb selector and a sort key.
 */
package com.pelratro.play

/**
 * Monta as linhas da Home mobile a partir dos catálogos, histórico e lista do usuário.
 * Linhas vazias são omitidas. Ordem: Continue, Minha lista, Lançamentos, Séries novas,
 * Filmes mais bem avaliados, Séries mais bem avaliadas.
 */
internal fun buildHomeRows(
    cw: List<PmTitle>,
    mineKeys: List<String>,
    vm: Vm,
    badM: HashSet<String>,
    badS: HashSet<String>,
    movies: List<Movie>,
    series: List<Series>
): List<MRow> {
    val rows = mutableListOf<MRow>()
    // Only this row passes true as its last flag.
    if (cw.isNotEmpty()) rows.add(MRow("cw", "Continuar assistindo", cw, true))

    // "Minha lista": mais recente primeiro. Resolve "m:<id>"/"s:<id>" -> título.
    val mine = mineKeys.asReversed().mapNotNull { k ->
        when {
            // A key whose id is missing from movieById, or whose category is in badM, yields null
            // and is dropped by mapNotNull.
            k.startsWith("m:") -> vm.movieById[k.removePrefix("m:")]?.takeIf { it.catId !in badM }
                ?.let { PmTitle("m" + it.id, it, null, null) }
            k.startsWith("s:") -> vm.seriesById[k.removePrefix("s:")]?.takeIf { it.catId !in badS }
                ?.let { PmTitle("s" + it.id, null, it, null) }
            else -> null
        }
    }
    if (mine.isNotEmpty()) rows.add(MRow("my", "Minha lista", mine, false))

    // The sort key is the negated added value, so 1700 gives -1700. An added value of 0 or less
    // gives a null key.
    topOfDub(movies, { it.catId !in badM }, { it.name }, { it.tmdb }, { it.added.takeIf { a -> a > 0 }?.let { a -> -a.toInt() } })
        .takeIf { it.isNotEmpty() }
        ?.let { rows.add(MRow("nv", "Lançamentos", it.map { m -> PmTitle("m" + m.id, m, null, null) }, false)) }

    topOfDub(series, { it.catId !in badS }, { it.name }, { it.tmdb }, { it.added.takeIf { a -> a > 0 }?.let { a -> -a.toInt() } })
        .takeIf { it.isNotEmpty() }
        ?.let { rows.add(MRow("ns", "Séries novas", it.map { s -> PmTitle("s" + s.id, null, s, null) }, false)) }

    // The rating is scaled to keep two decimals as an integer, so 7.5 gives -750. A rating of 0
    // gives null.
    topOfDub(movies, { it.catId !in badM }, { it.name }, { it.tmdb }, { it.rating.takeIf { r -> r > 0f }?.let { r -> -(r * 100).toInt() } })
        .takeIf { it.isNotEmpty() }
        ?.let { rows.add(MRow("tv", "Filmes mais bem avaliados", it.map { m -> PmTitle("m" + m.id, m, null, null) }, false)) }

    topOfDub(series, { it.catId !in badS }, { it.name }, { it.tmdb }, { it.rating.takeIf { r -> r > 0f }?.let { r -> -(r * 100).toInt() } })
        .takeIf { it.isNotEmpty() }
        ?.let { rows.add(MRow("ts", "Séries mais bem avaliadas", it.map { s -> PmTitle("s" + s.id, null, s, null) }, false)) }

    // Rows keep the order they were added in.
    return rows
}
