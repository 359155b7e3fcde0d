package com.pelratro.play

/**
 * As fileiras da Home Premium: Continuar assistindo ([resume]: o filme, ou a série do episódio),
 * os filmes e as séries mais bem avaliados ([topOf]), depois Lançamentos/Novidades e Minha lista
 * como [buildNfRows] as monta. Categorias bloqueadas ficam de fora; fileiras vazias também.
 */
suspend fun Vm.premiumRows(resume: List<Progress>, movies: List<Movie>, series: List<Series>): List<Pair<String, List<PmTitle>>> {
    val movieOut = movieCats.filterNot { catAllowed("vod", it) }.mapTo(HashSet()) { it.id }
    val seriesOut = seriesCats.filterNot { catAllowed("series", it) }.mapTo(HashSet()) { it.id }
    val cont = resume.mapNotNull { p ->
        if (p.kind == Kind.EPISODE) p.seriesId?.let { seriesById[it] }?.takeIf { it.catId !in seriesOut }?.let { PmTitle("s" + it.id, null, it, p) }
        else movieById[p.key.removePrefix("mv:")]?.takeIf { it.catId !in movieOut }?.let { PmTitle("m" + it.id, it, null, p) }
    }.distinctBy { it.key }.take(20)
    fun titles(r: NfRow) = r.movies?.map { PmTitle("m" + it.id, it, null, null) }
        ?: r.series.orEmpty().map { PmTitle("s" + it.id, null, it, null) }
    // Minha lista guarda "m:ID"/"s:ID"; as fileiras usam o id puro.
    val nf = listOf("vod" to "m:", "series" to "s:").flatMap { (kind, pre) ->
        val mine = store.myList.filter { it.startsWith(pre) }.map { it.substring(2) }
        buildNfRows(kind, null, "", emptyList(), mine, false, 0, 0, 0).filter { it.builtIn }
    }
    return buildList {
        add("Continuar assistindo" to cont)
        add("Filmes em alta" to topOf(movies, { it.catId !in movieOut }, { it.name }, { it.tmdb }, { it.rating.takeIf { r -> r > 0f } })
            .map { PmTitle("m" + it.id, it, null, null) })
        add("Séries em alta" to topOf(series, { it.catId !in seriesOut }, { it.name }, { it.tmdb }, { it.rating.takeIf { r -> r > 0f } })
            .map { PmTitle("s" + it.id, null, it, null) })
        nf.forEach { add(it.name to titles(it)) }
    }.filter { it.second.isNotEmpty() }
}
