/*
 * Loads a source's live, movie and series lists from cache first and then from the network,
 * verifying an unverified Xtream source in a parallel coroutine; the source is marked bad only
 * when all three kinds report "err".
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun Vm.startLoading(scope: CoroutineScope, src: Source, verified: Boolean) {
    cachedLive(src); cachedMovies(src); cachedSeries(src)
    if (source === src) cacheRead = true
    // True when any of the cached lists is already usable
    val hasC = liveState == LoadState.READY || movieState == LoadState.READY || seriesState == LoadState.READY
    if (!verified && src is XtreamSource) scope.launch { loadVerified(src, hasC) }
    netLive(src); netMovies(src); netSeries(src)
    // A kind with no entry in prog gives null, which is not "err", so it counts as loaded.
    val anyOk = listOf("live", "vod", "series").any { prog[it] != "err" }
    if (!anyOk) listBad(src, "Não foi possível carregar a lista.")
}
