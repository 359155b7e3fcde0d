package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Choosing a category: a guarded one asks to unlock adult content first and is chosen once unlocked,
 * any other one is chosen right away.
 */
internal class CategoryChooseAction(
    private val playing: Boolean,
    private val ui: Ui,
    private val vm: Vm,
    private val cat: Cat,
    private val state: MutableState<String>,
    private val scope: CoroutineScope,
    private val requester: FocusRequester
) : () -> Unit {
    override fun invoke() {
        if (playing) {
            ui.unlockAdult(vm) { choose(ui, state, scope, requester, cat.id) }
        } else {
            choose(ui, state, scope, requester, cat.id)
        }
    }
}
