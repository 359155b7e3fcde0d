package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull

// Continuação do `openGame`: para cada fonte que faltou, busca o jogo no serviço de streaming
// correspondente (até 10 s cada), adiciona os canais achados e então conclui a abertura.
internal suspend fun openGameHunt(
    miss: ArrayList<String>, gMemo: HashMap<String, Channel?>, game: Football.Game,
    allowed: List<Pair<String, String>>,
    epgOf: (Channel) -> Pair<String, String>?, chs: ArrayList<Channel>, found: MutableIntState, toast: MutableState<String?>,
    src: Source, scope: CoroutineScope, cats: List<Category>, vm: Vm,
    picks: Map<String, Int>, pick: MutableState<Pair<String, Int>?>,
    rows: List<Any?>, pb: Playback,
    chCache: HashMap<String, List<Channel>?>, index: Map<String, List<Channel>>, huntJob: MutableState<Job?>
) {
    for (s in miss) {
        // Sources with no streaming service are skipped.
        val lbl = Football.streamingService(s) ?: continue
        // A timeout gives null, so it is treated as not found.
        val c = withTimeoutOrNull(10000L) { siteAddResult(lbl, game, allowed, epgOf) }
        // Only found channels are memoized, keyed by game id and service label. Misses are not
        // stored.
        if (c != null) { gMemo[game.id + "|" + lbl] = c; openGameAdd(chs, s, c); found.intValue++ }
    }
    // Clears the toast only if it still shows the search message, so a newer message stays.
    if (toast.value == "Procurando o jogo nos canais\u2026") toast.value = null
    openGameDone(game, chs, src, scope, allowed, cats, vm, picks, pick, toast, rows, pb, gMemo, chCache, index, epgOf, huntJob)
}
