package com.pelratro.play

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Starts the wall poster refresh on the IO dispatcher once, if TMDB is enabled. */
class RefreshWallPostersAction(private val vm: Vm) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Claimed only when TMDB is enabled; compareAndSet ensures at most one caller launches the
        // refresh.
        if (Tmdb.enabled && vm.wallStarted.compareAndSet(false, true))
            vm.scope.launch(Dispatchers.IO) { runCatching { Tmdb.wallFetch() } }
    }
}
