package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FootballScreenPlayerLambda(
    private val index: Int,
    private val scopeOrContext: CoroutineScope,
    private val stateOrFunction: MutableState<Job?>,
    private val stateOrRegistry: MutableIntState,
    private val stateOrImpl: MutableState<Int>,
    private val stateOrView: MutableIntState
) {
    operator fun invoke() {
        stateOrFunction.value?.cancel()
        // Only a different index starts a new delayed switch. Re-selecting the current index just
        // cancels any pending job and clears the pending index.
        if (index == stateOrRegistry.intValue) stateOrImpl.value = -1
        if (index != stateOrRegistry.intValue) stateOrFunction.value = scopeOrContext.launch {
            stateOrImpl.value = index
            // stateOrImpl holds the pending index for 1500 ms. It is reset to -1 once stateOrView
            // takes the index.
            delay(1500)
            stateOrView.intValue = index
            stateOrImpl.value = -1
        }
    }
}
