/*
 * Fetches a channel's guide up to three times, giving up early once the view model's source
 * changes.
 */
package com.pelratro.play

import kotlinx.coroutines.delay

internal suspend fun fetchEpgWithRetry(
    vm: Vm,
    source: Source?,
    channel: Channel,
    limit: Int,
): List<Prog>? {
    var result: List<Prog>? = null
    repeat(3) { attempt ->
        result = source?.let { runCatching { it.epg(channel, limit) }.getOrNull() }
        if (result != null || vm.source != source) return result
        // Pauses 1 s, then 3 s.
        delay(if (attempt == 0) 1_000L else 3_000L)
    }
    return result
}
