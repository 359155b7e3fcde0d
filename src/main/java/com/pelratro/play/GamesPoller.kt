/*
 * Loads the selected tab's games into Compose state, shows any cached list at once, then refetches
 * every 30 seconds until the coroutine is cancelled.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Carrega os jogos da aba atual (mostrando o cache, se houver) e depois atualiza sozinho a cada 30 s. */
internal suspend fun pollGames(
    tabs: List<Pair<String, String>>,
    tab: MutableIntState,
    games: MutableState<List<Football.Game>?>,
    loading: MutableState<Boolean>,
    err: MutableState<String?>,
    ctx: Context,
    now: MutableLongState,
) {
    // The slug is read once, so the loop below keeps polling the tab that was selected when this
    // call started.
    val slug = tabs[tab.intValue].first
    val c = Football.cached(slug)
    games.value = c ?: emptyList()
    // The loading flag is set only when there is no cached list to show.
    loading.value = c == null
    err.value = null
    runCatching { withContext(Dispatchers.IO) { Football.games(ctx, slug, false) } }
        .onSuccess { games.value = it }
        .onFailure {
            err.value = if (it is Football.Unavailable) "Futebol indisponível no momento"
            else "Não foi possível carregar os jogos agora."
        }
    loading.value = false

    while (true) {
        delay(30_000)
        // The clock state is refreshed on every tick, even when the fetch fails.
        now.longValue = System.currentTimeMillis()
        // Failed polls are ignored and leave the current games and error as they are, while a
        // success clears any earlier error.
        runCatching { withContext(Dispatchers.IO) { Football.games(ctx, slug, false) } }
            .onSuccess { games.value = it; err.value = null }
    }
}
