package com.pelratro.play

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.CoroutineScope

/** Fetches the selected season's episodes; failures come back as a failed [Result]. */
class SeasonDetailFetchAction(
    private val tmdbId: Int,
    private val state: MutableIntState,
) : suspend (CoroutineScope) -> Result<Map<Int, Tmdb.Ep>> {
    /**
     * state.intValue is read when invoked, not at construction, so later selection changes are
     * honored.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Map<Int, Tmdb.Ep>> =
        runCatching { Tmdb.season(tmdbId, state.intValue) }
}
