/*
 * Fills two states from vm.series through otherVersions for this series: first with the title.key
 * selector, then with title.altKey on Dispatchers.Default.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeriesVersionsEffect(
    private val vm: Vm,
    private val series: Series,
    private val firstState: MutableState<List<Series>>,
    private val secondState: MutableState<List<Series>>,
) {
    suspend operator fun invoke() {
        // Set before suspending, so this state updates first.
        firstState.value = otherVersions(vm.series, series) { it.title.key }
        // el segundo recorrido corre fuera del hilo de UI
        secondState.value = withContext(Dispatchers.Default) {
            otherVersions(vm.series, series) { it.title.altKey }
        }
    }
}
