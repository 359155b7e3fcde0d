package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FootballScreenPlayerLambda(
    private val index: Int,
    private val scope: CoroutineScope,
    private val job: MutableState<Job?>,
    private val current: MutableIntState,
    private val pending: MutableState<Int>,
    private val selected: MutableIntState
) {
    operator fun invoke() {
        job.value?.cancel()
        // Only a different index starts a new delayed switch. Re-selecting the current index just
        // cancels any pending job and clears the pending index.
        if (index == current.intValue) pending.value = -1
        else job.value = scope.launch {
            pending.value = index
            // pending holds the pending index for 1500 ms. It is reset to -1 once selected
            // takes the index.
            delay(1500)
            selected.intValue = index
            pending.value = -1
        }
    }
}
