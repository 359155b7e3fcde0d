/*
 * Fills two states from vm.movies through otherVersions for this possibly null movie: first with
 * the title.key selector, then with title.altKey on Dispatchers.Default.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MovieVersionsEffect(
    private val vm: Vm,
    private val movie: Movie?,
    private val firstState: MutableState<List<Movie>>,
    private val secondState: MutableState<List<Movie>>,
) {
    suspend operator fun invoke() {
        // Set before suspending, so this state updates first.
        firstState.value = otherVersions(vm.movies, movie) { it.title.key }
        // el segundo recorrido corre fuera del hilo de UI
        secondState.value = withContext(Dispatchers.Default) {
            otherVersions(vm.movies, movie) { it.title.altKey }
        }
    }
}
