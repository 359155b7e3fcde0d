/*
 * Draws one championship row of a lazy list: it takes the group at the index, keeps one focus
 * requester per index in the caller's map, marks the row selected when its championship id matches
 * the shared selection, and wires click, long-click and key handlers built elsewhere.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Item de um campeonato na lista: destaca o selecionado e liga clique, clique longo e teclas.
@Composable
internal fun LazyItemScope.FootballItem(
    index: Int, items: List<FutGroup>, campReqs: MutableMap<Int, FocusRequester>,
    scope: CoroutineScope, gameState: LazyListState, rows: List<FutGroup>, shown: List<FutGroup>,
    gameReqs: List<FocusRequester>, tabReqs: List<FocusRequester>,
    camp: MutableState<String?>, campJob: MutableState<Job?>, lastGame: MutableIntState,
    tab: MutableIntState, dark: Long, games: MutableState<List<Channel>>
) {
    val g = items[index]
    val req = campReqs.getOrPut(index) { FocusRequester() }
    // A missing championship id falls back to an empty string, which then also feeds the tag and
    // the handler keys.
    val campId = g?.camp?.id ?: ""
    // Since campId is never null, a null selection highlights no row.
    val isSel = campId == camp.value
    Focus(
        Modifier.fillMaxWidth().height(32.dp),
        remember(scope, gameState, campId, rows, shown, gameReqs) {
            // The remember keys list only plain inputs, so the handler is rebuilt only when one of
            // them changes.
            campClick(campId, scope, campJob, camp, lastGame, gameState, rows, shown, gameReqs)
        },
        focusReq = req, tag = "fut:camp:$campId",
        onLongClick = remember(scope, gameState, campId) {
            campLongClick(scope, campJob, campId, camp, lastGame, gameState)
        },
        onKey = remember(rows, scope, gameState, shown, gameReqs, index, this, tabReqs) {
            // The item scope itself is a key, so the key handler is rebuilt when the scope
            // changes.
            tabSelect(index, this, scope, lastGame, gameState, rows, shown, gameReqs, tabReqs, tab)
        }
    ) { GameContent(isSel, g, dark, games) }
}
