package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Foca um jogo na grade: rola a lista até o item do jogo (contando o cabeçalho de cada
// campeonato antes dos seus jogos), espera um instante e pede o foco.
internal suspend fun CoroutineScope.focusGames(
    gameState: LazyListState, k: Int, shown: List<FutGroup>,
    gameReqs: List<FocusRequester>
) {
    runCatching {
        var gi = 0; var pos = 0; var idx = 0
        for (g in shown) {
            // Each group is one header item followed by its games. For group sizes 3 and 2, k=3
            // scrolls to the header at 4 and k=4 to item 6.
            if (k < pos + g.games.size) { idx = if (k == pos) gi else gi + 1 + (k - pos); break }
            pos += g.games.size; gi += 1 + g.games.size
        }
        gameState.scrollToItem(idx)
    }
    // Gives the scroll a moment before focus is requested.
    delay(40)
    runCatching { gameReqs[k].requestFocus() }
}
