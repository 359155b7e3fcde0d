package com.pelratro.play

/** My list's movies (or series), in its order (the latest added first). */
fun Vm.queryMine(movies: Boolean): List<Any> = store.myList.toList().mapNotNull {
    if (movies) it.removePrefix("m:").takeIf { k -> k != it }?.let { k -> movieById[k] }
    else it.removePrefix("s:").takeIf { k -> k != it }?.let { k -> seriesById[k] }
}

/**
 * The newest ([new]) or the best rated titles of the allowed categories (or of [catId] only), one
 * per title as the phone home's rows pick them.
 */
fun Vm.queryChart(movies: Boolean, new: Boolean, catId: String?): List<Any> {
    val kind = if (movies) "vod" else "series"
    val ok = (if (movies) movieCats else seriesCats).filter { catAllowed(kind, it) && (catId == null || it.id == catId) }.mapTo(HashSet()) { it.id }
    fun rank(added: Long, rating: Float) = if (new) added.takeIf { it > 0 }?.let { -it.toInt() } else rating.takeIf { it > 0f }?.let { -(it * 100).toInt() }
    return if (movies) topOfDub(this.movies, { it.catId in ok }, { it.name }, { it.tmdb }, { rank(it.added, it.rating) })
    else topOfDub(series, { it.catId in ok }, { it.name }, { it.tmdb }, { rank(it.added, it.rating) })
}

/** The titles of one category. */
fun Vm.categoryItems(movies: Boolean, catId: String): List<Any> =
    if (movies) this.movies.filter { it.catId == catId } else series.filter { it.catId == catId }

/** Hides a category of [kind] ("live", "vod", "series"), or shows it again; remembered. */
fun Vm.toggleCategory(kind: String, c: Cat) = SearchScreenAction(this, kind, c, 2).invoke()
