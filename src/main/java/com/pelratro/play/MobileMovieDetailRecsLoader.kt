/*
 * Loads movie recommendations into shared Compose state for the given TMDB id, storing an empty
 * list when loading fails.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class MobileMovieDetailRecsLoader(
    private val tmdbId: Int?,
    private val vm: Vm,
    private val movie: Movie,
    private val recs: MutableState<List<MovieRec>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null id returns early and leaves whatever recs already holds.
        val id = tmdbId ?: return
        recs.value = runCatching { vm.movieRecs(id, movie) }.getOrDefault(emptyList())
    }
}
