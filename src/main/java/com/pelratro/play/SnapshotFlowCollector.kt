package com.pelratro.play

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.FlowCollector

// Emite el valor de la función y lo vuelve a emitir cada vez que cambia un estado que lee.
class SnapshotFlowCollector<T>(
    private val function: () -> T,
    private val collector: FlowCollector<T>
) {

    /**
     * Never returns normally; snapshotFlow skips values equal to the previous one.
     */
    suspend operator fun invoke() {
        snapshotFlow(function).collect(collector)
    }

}
