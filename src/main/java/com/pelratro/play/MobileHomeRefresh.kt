/*
 * Rebuilds the home rows from continue-watching progress and warms the image caches. Hidden
 * categories are left out before the rows are built. The rows are stored on nav with a stamp of
 * the list objects they came from.
 */
package com.pelratro.play

import android.content.Context
import coil.Coil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Builds the home carousel rows off the main thread and records which movie/series lists they were
 * built for. It then preloads the images of the first rows, waiting at most 3.5 s, and finally
 * queues thumbnails of the first movies and series that were not already preloaded.
 */
internal suspend fun mobileHomeRefresh(vm: Vm, cont: List<Progress>, movies: List<Movie>,
                                      series: List<Series>, nav: MNav, context: Context,
                                      mineKeys: List<String>) {
    // Categories that fail catAllowed are collected by id, so both progress entries and row
    // building can skip them.
    val hiddenMovie = HashSet<String>(); for (c in vm.movieCats) if (!vm.catAllowed("vod", c)) hiddenMovie.add(c.id)
    val hiddenSeries = HashSet<String>(); for (c in vm.seriesCats) if (!vm.catAllowed("series", c)) hiddenSeries.add(c.id)
    // Episodes resolve through seriesId, everything else through the key with "mv:" removed.
    // Missing or hidden titles drop out, duplicate keys keep the first entry, and at most 20
    // remain.
    val source = cont.mapNotNull { p ->
        if (p.kind == Kind.EPISODE) p.seriesId?.let { vm.seriesById[it] }?.takeIf { it.catId !in hiddenSeries }?.let { s -> PmTitle("s" + s.id, null, s, p) }
        else vm.movieById[p.key.removePrefix("mv:")]?.takeIf { it.catId !in hiddenMovie }?.let { m -> PmTitle("m" + m.id, m, null, p) }
    }.distinctBy { it.key }.take(20)
    // Uses identity hashes of the list objects, not their contents.
    val identity = Pair(System.identityHashCode(movies), System.identityHashCode(series))
    val rows = withContext(Dispatchers.Default) { buildHomeRows(source, mineKeys, vm, hiddenMovie, hiddenSeries, movies, series) }
    nav.homeRows = rows; nav.homeFor = identity
    // Covers only the first 4 rows. Wide rows give 4 items, each with a thumbnail and the full
    // image; other rows give 7 posters as thumbnails only. For example, one wide row and one
    // narrow row yield up to 4×2+7=15 URLs before distinct.
    val scribUrls = nav.homeRows.orEmpty().take(4).flatMap { r ->
            val n = if (r.wide) 4 else 7
            r.items.take(n).flatMap { t ->
                buildList {
                    val image = if (r.wide) t.prog?.image ?: t.movie?.poster ?: t.series?.cover else t.movie?.poster ?: t.series?.cover
                    Tmdb.thumb(image)?.let { add(it) }
                    if (r.wide && image != null) add(image)
                } } }.distinct()
    val loader = Coil.imageLoader(context)
    // On timeout the prefetch is cancelled and the function carries on.
    withTimeoutOrNull(3500) { prefetchImages(scribUrls, loader, context) }
    // Set even when the prefetch timed out, and always after homeFor.
    nav.homeImgFor = identity
    run {
        val urls = ArrayList<String>()
        // Takes the 18 newest movies and the 18 newest series by added.
        for (p in movies.sortedByDescending { it.added }.take(18)) Tmdb.thumb(p.poster)?.let { urls.add(it) }
        for (s in series.sortedByDescending { it.added }.take(18)) Tmdb.thumb(s.cover)?.let { urls.add(it) }
        // Skips URLs already prefetched; runCatching stops one failing enqueue from halting the
        // rest.
        for (u in urls) { if (scribUrls.contains(u)) continue
            kotlin.runCatching { loader.enqueue(coil.request.ImageRequest.Builder(context).data(u).build()) } }
    }
}
