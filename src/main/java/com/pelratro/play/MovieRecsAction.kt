package com.pelratro.play

import java.util.HashSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** TMDB recommendations+similar matched against the catalog by folded title (falling back to the
 *  original title), then filled from the movie's own category while fewer than 6 were found. */
class MovieRecsAction(
    private val tmdbId: Int,
    private val vm: Vm,
    private val list: List<Movie>,
    private val movie: Movie,
    private val byCat: Map<String, List<Movie>>,
) : suspend (CoroutineScope) -> List<MovieRec> {
    override suspend fun invoke(scope: CoroutineScope): List<MovieRec> {
        val recs = Tmdb.cachedRecs(tmdbId) ?: withContext(Dispatchers.IO) { if (Tmdb.enabled && tmdbId > 0) MovieRecsFetchAction(tmdbId).invoke(this) else emptyList() }
        val idx = vm.movieTitleIndex(list)
        // Seeding seen with the movie's own id keeps it out of its recommendations.
        val out = mutableListOf<MovieRec>(); val seen = HashSet<Any>(); seen.add(movie.id)
        for (r in recs) {
            val t = idx[Names.fold(r.title.orEmpty())] ?: r.orig?.let { idx[Names.fold(it)] } ?: continue
            if (seen.add(t.id)) out.add(MovieRec(t, r.backdrop, r.date))
        }
        // Category filler runs only when under 6 matches, and tops up to at most 12.
        if (out.size < 6) for (m in byCat[movie.catId].orEmpty()) {
            if (out.size >= 12) break
            if (seen.add(m.id)) out.add(MovieRec(m, null, ""))
        }
        // TMDB matches alone can exceed 12; the result is capped at 20.
        return out.take(20)
    }
}
