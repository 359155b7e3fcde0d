/*
 * Each loader reads the current source once, returns if null, then loads cached data before
 * fetching from the network.
 */
package com.pelratro.play

suspend fun Vm.loadLive() {
        val s = source
        if (s==null) return
        cachedLive(s)
        netLive(s)
}

suspend fun Vm.loadMovies() {
        val s = source
        if (s==null) return
        cachedMovies(s)
        netMovies(s)
}

suspend fun Vm.loadSeries() {
        val s = source
        if (s==null) return
        cachedSeries(s)
        netSeries(s)
}
