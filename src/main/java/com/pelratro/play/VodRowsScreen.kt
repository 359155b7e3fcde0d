/*
 * Builds the browsing rows of a movie or series screen and warms the image cache for backdrops
 * near the focused item. loadNetflixRows reads catalog data and category rules from Vm, then
 * assembles rows through nfRows on Dispatchers.Default. It publishes the result into the given
 * states and, when present, into Ui. warmNetflixBackdrops takes a row index and a start position,
 * resolves URLs through backdropAt and enqueues Coil requests. It records each URL in the caller's
 * warmed set so that URL is not requested again.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.runtime.MutableState
import coil.Coil
import coil.memory.MemoryCache
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

// Preloads the w780 backdrops of the next few items after the focused position of a row.
suspend fun warmNetflixBackdrops(
    context: Context,
    warmed: LinkedHashSet<String>,
    vm: Vm,
    key: Pair<Pair<Int, Int>, List<NfRow>>,
) {
    // key.first holds the row index and the focused position; key.second is the row list that
    // index points into.
    val ri = key.first.first
    val start = key.first.second
    val row = key.second.getOrNull(ri) ?: return
    if (row.locked) return
    // If Coil cannot supply a loader, the warm-up is skipped without error.
    val loader = try { Coil.imageLoader(context) } catch (_: Throwable) { return }
    // Five passes run, the first after 120 ms and the rest 600 ms apart, so items whose backdrop
    // was still null on an earlier pass are tried again.
    repeat(5) { pass ->
        delay(if (pass == 0) 120L else 600L)
        // At most four items are covered: with start 10 and size 12, only positions 10 and 11.
        for (i in start until minOf(row.size, start + 4)) {
            val url = bdW780(backdropAt(vm, row, i) ?: continue)
            // add returns false for a URL already present, so a URL is enqueued only once while it
            // stays in the set.
            if (!warmed.add(url)) continue
            // Keep only the most recently warmed URLs.
            if (warmed.size > 40) {
                // LinkedHashSet keeps insertion order, so first() is the oldest URL; once evicted
                // it can be warmed again.
                warmed.remove(warmed.first())
            }
            try {
                // Both cache keys are the URL itself, and a failure to enqueue is ignored so the
                // loop goes on.
                loader.enqueue(
                    ImageRequest.Builder(context).data(url)
                        .memoryCacheKey(MemoryCache.Key(url))
                        .diskCacheKey(url).allowHardware(false).build()
                )
            } catch (_: Throwable) {
            }
        }
    }
}

// A movie without a backdrop falls back to the series entry at the same position.
private fun backdropAt(vm: Vm, row: NfRow, i: Int): String? {
    val m = row.movies?.getOrNull(i)
    if (m != null) {
        // Metadata's w780 URL is preferred over the backdrop held in the movieInfos slot.
        val url = vm.metaOf(m)?.backdropUrl("w780") ?: vm.movieInfos.slot(m.id).value?.backdrop
        if (url != null) return url
    }
    return row.series?.getOrNull(i)?.let { vm.metaOf(it)?.backdropUrl("w780") ?: it.backdrop }
}

/**
 * Vm reads and the query trim happen on the caller's context before the background block runs.
 */
suspend fun loadNetflixRows(
    isSer: Boolean,
    vm: Vm,
    ui: Ui?,
    mineOnly: Boolean,
    resM: List<Movie>?,
    resS: List<Series>?,
    kind: String,
    q: MutableState<String>,
    sortBy: Int,
    yearBy: Int,
    rateBy: Int,
    mine: ArrayList<String>,
    contIds: List<String>,
    rows: MutableState<List<NfRow>>,
    computed: MutableState<Boolean>,
) {
    // Without search results, the "mine only" filter leaves just the "Minha lista" row.
    val onlyMine = mineOnly && resM == null && resS == null
    val result: List<NfRow>
    if (isSer) {
        val contAll = vm.seriesCats
        // In onlyMine mode no category rows are built; otherwise each visible category is paired
        // with its locked flag.
        val contVis = if (onlyMine) emptyList<Pair<Cat, Boolean>>() else
            contAll.filter { vm.catVisible(kind, it) }.map { it to vm.catLocked(it) }
        // Items in categories not allowed for kind are kept out of the continue and new rows, but
        // not out of Minha lista.
        val blocked = HashSet<String>().apply { contAll.forEach { if (!vm.catAllowed(kind, it)) add(it.id) } }
        val qq = q.value.trim()
        val series = vm.series; val sById = vm.seriesById; val sByCat = vm.seriesByCat
        val sS = resS
        result = kotlinx.coroutines.withContext(Dispatchers.Default) {
            // The new row takes the first 60 distinct unblocked items in vm.series order.
            val news = series.asSequence().filter { it.catId !in blocked }.distinctBy { it.id }
                .take(60).toList()
            // Ids missing from sById are dropped, and a duplicate keeps only its first occurrence.
            val mineOf = mine.mapNotNull { sById[it] }.distinctBy { it.id }
            val rowSpecs = buildList {
                if (!onlyMine) {
                    val contOf = contIds.mapNotNull { sById[it] }.filter { it.catId !in blocked }.distinctBy { it.id }
                    add(Triple("__cont", "Continuar assistindo", contOf))
                    add(Triple("__new", "Novidades", news))
                }
                add(Triple("__mine", "Minha lista", mineOf))
            }
            // The factory fills only the series list of NfRow and leaves the movie list null.
            nfRows(
                sS, qq, rowSpecs, contVis, sByCat,
                { items: List<Series> -> sortFiltered(items, sortBy, yearBy, rateBy) },
                { id, name, builtIn, locked, l -> NfRow(id, name, builtIn, locked, null, l) }
            )
        }
    } else {
        val contAll = vm.movieCats
        val contVis = if (onlyMine) emptyList<Pair<Cat, Boolean>>() else
            contAll.filter { vm.catVisible(kind, it) }.map { it to vm.catLocked(it) }
        val blocked = HashSet<String>().apply { contAll.forEach { if (!vm.catAllowed(kind, it)) add(it.id) } }
        val qq = q.value.trim()
        val movies = vm.movies; val mById = vm.movieById; val mByCat = vm.moviesByCat
        val sM = resM
        result = kotlinx.coroutines.withContext(Dispatchers.Default) {
            val news = movies.asSequence().filter { it.catId !in blocked }.distinctBy { it.id }
                .take(60).toList()
            val mineOf = mine.mapNotNull { mById[it] }.distinctBy { it.id }
            val rowSpecs = buildList {
                if (!onlyMine) {
                    val contOf = contIds.mapNotNull { mById[it] }.filter { it.catId !in blocked }.distinctBy { it.id }
                    add(Triple("__cont", "Continuar assistindo", contOf))
                    add(Triple("__new", "Lançamentos", news))
                }
                add(Triple("__mine", "Minha lista", mineOf))
            }
            nfRows(
                sM, qq, rowSpecs, contVis, mByCat,
                { items: List<Movie> -> sortFiltered(items, sortBy, yearBy, rateBy) },
                { id, name, builtIn, locked, l -> NfRow(id, name, builtIn, locked, l, null) }
            )
        }
    }
    // rows is assigned before computed turns true, so a reader that waits on computed sees this
    // result.
    rows.value = result; computed.value = true
    if (isSer) ui?.seriesNf = result else ui?.movieNf = result
}
