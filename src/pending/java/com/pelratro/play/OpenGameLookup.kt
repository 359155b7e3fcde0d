package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withTimeoutOrNull

// Continuação de `openGame`: procura um canal para o jogo (até 10 s), adiciona o achado
// na sua categoria e finaliza a busca.
internal suspend fun openGameLookup(
    game: Football.Game, allowed: List<Pair<String, String>>,
    cats: List<Category>, epgOf: (Channel) -> Pair<String, String>?,
    vm: Vm, chs: ArrayList<Channel>, toast: MutableState<String?>,
    pick: MutableState<Pair<String, Int>?>,
    rows: List<Any?>, pb: Playback,
    gMemo: HashMap<String, Channel?>, chCache: HashMap<String, List<Channel>?>,
    index: Map<String, List<Channel>>
) {
    // A timeout gives null, so nothing is added.
    val c = withTimeoutOrNull(10000L) { siteAddResult(game, allowed, cats, epgOf) }
    if (c != null) openGameAdd(chs, openGameCatOf(vm, c), c)
    // Clears the toast only while it still shows the search message.
    if (toast.value == "Procurando o jogo nos canais\u2026") toast.value = null
    // Runs whether or not a channel was found.
    openGameFinish(chs, game, allowed, cats, vm, pick, toast, rows, pb, gMemo, chCache, index)
}
