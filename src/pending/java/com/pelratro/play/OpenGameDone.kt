package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withTimeoutOrNull

// Cherche la chaîne du match (10 s max), l'ajoute à la liste avec sa catégorie si trouvée, puis termine l'ouverture.
internal suspend fun openGameDone(game: Football.Game, allowed: List<Channel>, cats: List<Category>, epgOf: suspend (Channel) -> List<EpgProgram>, vm: Vm, chs: java.util.ArrayList<Channel>, pick: MutableState<Channel?>, pb: Playback) {
    // A lookup running past 10 s yields null, so the match is simply not added.
    val matched = withTimeoutOrNull(10_000) { siteAddResult(game, allowed, cats, epgOf) }
    if (matched != null) {
        val cat = catOf(vm, matched)
        add(chs, cat, matched)
    }
    // Runs whether or not a channel was found, so the opening always completes.
    finish(chs, game, allowed, cats, pick, pb)
}
