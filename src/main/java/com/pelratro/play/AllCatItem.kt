/*
 * Renders the entry for all channels as a CatRow that shows the full channel count. The row counts
 * as selected while ui.liveCat equals "__all", and only then is catFocusRequester attached to it.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

class AllCatItem(private val channels: List<Channel>, private val ui: Ui, private val catFocusRequester: FocusRequester?, private val scope: CoroutineScope, private val itemFocusRequester: FocusRequester?, private val state: MutableState<String>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The first callback requests focus on itemFocusRequester and does nothing if that is
        // null. The second calls choose only when "__all" is not already the live category, so
        // picking it again does nothing.
        CatRow(
        "Todos os canais", channels.size, ui.liveCat == "__all", "cat:__all",
        remember { {} },
        if (ui.liveCat == "__all") catFocusRequester else null,
        Ic.LiveTv,
        { itemFocusRequester?.requestFocus() },
        { if (ui.liveCat != "__all") choose(ui, state, scope, itemFocusRequester, "__all") },
        )
    }
}
