/*
 * Waits 60 ms, then requests metadata with true for each non-null movie or series; a series also
 * waits 700 ms more before SeriesPrefetch.ask.
 */
package com.pelratro.play

import kotlinx.coroutines.delay

class PrefetchMetaEffect(
    private val movie: Movie?,
    private val series: Series?,
    private val vm: Vm,
) {
    suspend operator fun invoke() {
        delay(60)
        if (movie != null) vm.requestMeta(movie, true)
        if (series != null) {
            vm.requestMeta(series, true)
            // tras una pausa, pide la precarga de la serie
            delay(700)
            SeriesPrefetch.ask(vm, series)
        }
    }
}
