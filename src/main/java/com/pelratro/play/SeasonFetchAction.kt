package com.pelratro.play

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.CoroutineScope

/** Fetches the episodes of the selected season; failures come back as a failed [Result]. */
class SeasonFetchAction(
    private val tmdbId: Int,
    private val state: MutableIntState,
) : suspend (CoroutineScope) -> Result<Map<Int, Tmdb.Ep>> {
    /**
     * Season number is read from state at call time, so the latest selection is fetched.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Map<Int, Tmdb.Ep>> =
        runCatching { Tmdb.season(tmdbId, state.intValue) }
}
