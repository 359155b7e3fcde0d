/*
 * Renders one recommendation card in a lazy list, handing it its focus requester plus remembered
 * focus and watch callbacks.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

@Composable
private fun LazyItemScope.MobileHomeRecItem(
    items: List<MovieRec>,
    focusRequesters: List<FocusRequester>,
    vm: Vm,
    state: MutableIntState,
    ui: Ui,
    index: Int,
) {
    val rec = items[index]
    // getOrNull gives null when there are fewer requesters than items, so that card gets no
    // requester.
    val requester = focusRequesters.getOrNull(index)
    // Remembered per state and index, so recomposition reuses the same callback.
    val focus = remember(state, index) { ChannelPanelAction(index, state, 0) }
    val watch = remember(ui, rec) { LiveAction(ui, rec, 9) }
    RecCard(vm, rec, requester, focus, watch)
}
