package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

class NetMoviesLoadAction(private val source: Source) : suspend CoroutineScope.() -> List<Movie> {
    /**
     * Ignores scope; source.loadMovies runs in the caller's coroutine context.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Movie> = source.loadMovies()
}
