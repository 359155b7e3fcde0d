/*
 * Renders a full-size vertical list whose scroll state comes from ui.pmRows. The list is inset on
 * the start side and at the top, and padded at the bottom. Its rows are built by
 * PremiumKtExternalSyntheticLambda13 from the captured states, focus requester, playback, ui, vm
 * and coroutine scope.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class PremiumKtExternalSyntheticLambda7(
    private val state: MutableState<Any?>,
    private val state2: MutableState<Any?>,
    private val state1: MutableIntState,
    private val requester: FocusRequester,
    private val playback: Playback,
    private val ui: Ui,
    private val vm: Vm,
    private val scope: CoroutineScope,
) {
    @Composable
    fun content() {
        val rows = ui.pmRows
        // The start inset equals PM_W, so changing that constant moves the list with it.
        val modifier = Modifier.fillMaxSize().padding(start = PM_W, top = 236.dp)
        // This is content padding, so the last row can scroll 120 dp clear of the bottom edge
        // instead of resting against it.
        val paddingValues = PaddingValues(bottom = 120.dp)
        // The builder is keyed only on ui, vm, scope and playback, so swapping just the states or
        // the requester does not rebuild it.
        val lambda = remember(ui, vm, scope, playback) {
            PremiumKtExternalSyntheticLambda13(state, state2, state1, requester, playback, ui, vm, scope)
        }
        LazyColumn(
            modifier = modifier,
            state = rows,
            contentPadding = paddingValues,
            content = lambda,
        )
    }
}
