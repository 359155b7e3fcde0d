package com.pelratro.play

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Fetches the recommendations and similar pages in parallel and merges them. */
class MovieRecsFetchAction(private val tmdbId: Int) : suspend (CoroutineScope) -> List<Tmdb.Rec> {
    override suspend fun invoke(scope: CoroutineScope): List<Tmdb.Rec> {
        // Both pages fetch concurrently; a failed page arrives as null, which mergeRecs receives
        // in order.
        val recs = listOf("recommendations", "similar").map { k ->
            scope.async { RecsPageFetchAction(tmdbId, k).invoke(this) }
        }.awaitAll()
        return Tmdb.mergeRecs(tmdbId, recs)
    }
}
