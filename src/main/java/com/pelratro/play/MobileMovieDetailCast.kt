/*
 * Loads a movie's cast into a Compose state. It uses the cached list when there is one, and
 * otherwise fetches on the IO dispatcher up to three times. If every attempt fails, the state
 * keeps its old value.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * runCatching turns a thrown error into a failed Result, so the caller can retry.
 */
internal suspend fun castResult(id: Int, series: Boolean) = withContext(Dispatchers.IO) { runCatching { Tmdb.cast(id, series) } }

    internal suspend fun loadCastWithRetry(tmdbId: Int?, tmCast: MutableState<List<Tmdb.Person>>) {
        val id = tmdbId ?: return
        // The series flag is always false here, for both the cache and the fetch.
        val cached = Tmdb.cachedCast(id, false)
        if (cached != null) {
            tmCast.value = cached
            return
        }
        // The waits are 1500, 3000 and 4500 ms after attempts 0, 1 and 2.
        repeat(3) { attempt ->
            val r = castResult(id, false)
            if (r.isSuccess) {
                tmCast.value = r.getOrThrow()
                return
            }
            // Wait a little longer after each failed attempt.
            delay((attempt + 1) * 1500L)
        }
    }
