/*
 * Helpers keyed by a string that clear cached or stored files, search the loaded catalogs, and
 * read stored movie and series lists.
 */
package com.pelratro.play

import java.io.File

internal suspend fun clearInfoCache(
    vm: Vm,
    key: String,
) {
    File(vm.ctx.cacheDir, "info").apply { mkdirs() }.listFiles()?.forEach {
        // Deletes every file in the info folder whose name starts with the key.
        if (it.name.startsWith(key)) it.delete()
    }
}

internal suspend fun loadSearchResults(
    vm: Vm,
    key: String,
): Triple<List<Movie>, List<Series>, List<Channel>> {
    // Only categories that pass catAllowed are searched.
    val movieCats = vm.movieCats.filter { vm.catAllowed("vod", it) }.mapTo(hashSetOf()) { it.id }
    val seriesCats = vm.seriesCats.filter { vm.catAllowed("series", it) }.mapTo(hashSetOf()) { it.id }
    // Each list holds at most 40 matches on folded text, and channels come from allowedChannels
    // with no category filter.
    return Triple(
        vm.movies
            .filter { it.catId in movieCats && it.folded.contains(key) }
            .take(40),
        vm.series
            .filter { it.catId in seriesCats && it.folded.contains(key) }
            .take(40),
        vm.allowedChannels()
            .filter { it.folded.contains(key) }
            .take(40),
    )
}

internal suspend fun loadVodCache(
    vm: Vm,
    key: String,
): Pair<Long, Vm.VodData>? {
    // Returns null when read does, and otherwise pairs a signature over the items and categories
    // with the built data.
    val (movies, cats) = read(vm.ctx.filesDir, "$key-vod", Movie::decode) ?: return null
    return signature(movies, cats, Movie::id) to Vm.movieData(movies, cats)
}

internal suspend fun loadSeriesCache(
    vm: Vm,
    key: String,
): Pair<Long, Vm.VodData>? {
    val (series, cats) = read(vm.ctx.filesDir, "$key-series", Series::decode) ?: return null
    return signature(series, cats, Series::id) to Vm.seriesData(series, cats)
}

internal suspend fun clearStores(
    vm: Vm,
    key: String,
) {
    clear(vm.ctx.filesDir, key)
    clear(vm.ctx.cacheDir, key)
}
