/*
 * Tries each name in miss that maps to a streaming service, one at a time, giving siteAddRes up to
 * 10 seconds per name. Each channel found is cached in gMemo, added to chs and counted in
 * foundDelegate, so game rows recompose while the search runs. After the loop,
 * mobileFootballOpenGameDone receives the collected chs.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun openGameSearch(
    miss: ArrayList<String>,
    gMemo: HashMap<String, Any?>,
    g: Football.Game,
    allowed: List<String>,
    epgOf: Any?,
    chs: ArrayList<Any?>,
    foundDelegate: MutableIntState,
    src: Source,
    scope: CoroutineScope,
    cats: List<String>,
    vm: Vm,
    picks: Map<String, Any?>,
    pickDelegate: MutableState<Any?>,
    pb: Playback,
    huntJobDelegate: MutableState<Job?>
) {
    val iterator = miss.iterator()
    while (iterator.hasNext()) {
        val c = iterator.next() as String
        val srv = Football.streamingService(c)
        // A name with no streaming service is skipped without any request.
        if (srv == null) continue

        // A timeout returns null and is handled the same as finding nothing.
        val channel = withTimeoutOrNull(10000L) {
            siteAddRes(srv, g, allowed, epgOf)
        } as Channel?
        if (channel != null) {
            // The cache key joins game id and service with a bar, so game "g7" on service "s"
            // becomes "g7|s".
            val key = "${g.id}|$srv"
            gMemo[key] = channel
            mobileFootballOpenGameAdd(chs, c, channel)
            foundDelegate.intValue = foundDelegate.intValue + 1
        }
    }

    // This runs even when no channel was found, with chs unchanged.
    mobileFootballOpenGameDone(g, chs, src, scope, allowed, cats, vm, picks, pickDelegate, pb, epgOf, huntJobDelegate)
}
