/*
 * Shows one tab's games at once from cache, then refreshes them over the network and keeps polling
 * every 30 seconds. It writes games, loading, err and the tab's entry in counts, so the caller's
 * state follows the latest successful fetch.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Loop dos jogos da aba (cache instantâneo + refresh em segundo plano). */
internal suspend fun footballGamesLoop(
    tabs: List<Pair<String, String>>, tab: MutableIntState,
    games: MutableState<List<Club>>, loading: MutableState<Boolean>,
    err: MutableState<String?>, ctx: Context,
    reloadTick: MutableIntState, counts: MutableState<Map<String, Int?>>,
) {
    // The tab is read once, so this loop keeps serving the same tab key until it is cancelled.
    val cur = tabs[tab.intValue].first
    Football.cached(cur)?.let { games.value = it; loading.value = false }
        ?: run { games.value = emptyList(); loading.value = true }
    err.value = null
    runCatching { withContext(Dispatchers.IO) { vmRefused(ctx, cur, reloadTick) } }
        .onSuccess {
            // Games are replaced only when the joined id sequence differs; a fetch returning ids
            // a|b while a|b is shown keeps the current list.
            if (it.joinToString("|") { g -> g.id } != games.value.joinToString("|") { g -> g.id }) games.value = it
            footballScreenSetCount(counts, cur, it.size)
        }
        .onFailure {
            err.value = when (it) {
                is Football.Unavailable -> "Futebol indisponível no momento"
                else -> "Não foi possível carregar os jogos agora."
            }
        }
    loading.value = false
    while (true) {
        delay(30_000)
        val bg = cur
        // Background failures are ignored and leave any earlier error message in place; a success
        // clears it.
        runCatching { withContext(Dispatchers.IO) { mobileFootballLive(ctx, bg) } }
            .onSuccess {
                if (it.joinToString("|") { g -> g.id } != games.value.joinToString("|") { g -> g.id }) games.value = it
                footballScreenSetCount(counts, bg, it.size)
                err.value = null
            }
    }
}
