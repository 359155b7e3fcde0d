/*
 * Wraps one Tmdb.recsPage(tmdbId, kind) call as a suspend action.
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

/** One TMDB recommendations/similar page; errors → null. */
class RecsPageFetchAction(
    private val tmdbId: Int, private val kind: String
) : suspend (CoroutineScope) -> List<Pair<Int, Tmdb.Rec>>? {
    /**
     * runCatching also catches CancellationException, so cancellation here also yields null.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Pair<Int, Tmdb.Rec>>? =
        runCatching { Tmdb.recsPage(tmdbId, kind) }.getOrNull()
}
