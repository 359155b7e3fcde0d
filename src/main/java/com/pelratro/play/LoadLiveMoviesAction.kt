package com.pelratro.play

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Load the movie page if it hasn't been loaded yet (or last attempt failed). */
class LoadLiveMoviesAction(private val vm: Vm) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (vm.movieState) {
            // Launched on vm.scope, so the load outlives the caller; other states skip to avoid
            // reloading.
            LoadState.IDLE, LoadState.ERROR -> vm.scope.launch { vm.loadMovies() }
            else -> Unit
        }
    }
}
