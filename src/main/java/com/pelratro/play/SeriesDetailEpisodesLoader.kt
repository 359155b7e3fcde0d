/*
 * Loads episode metadata for the current season into tmEps on the IO dispatcher, trying up to
 * three times.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun seriesDetailEpisodesLoad(
  tmId: Int?,
  season: MutableIntState,
  tmEps: MutableState<Map<Int, Tmdb.Ep>>,
) {
  // Without an id, tmEps keeps its previous value.
  if (tmId == null) return
  repeat(3) { attempt ->
    val r = withContext(Dispatchers.IO) { SeasonDetailFetchAction(tmId, season).invoke(this) }
    // A successful null result stores an empty map.
    if (r.isSuccess) { tmEps.value = r.getOrNull() ?: emptyMap(); return }
    // Waits 1500, 3000 and then 4500 ms; after the third failure it returns and tmEps keeps its
    // old value.
    delay(1500L * (attempt + 1))
  }
}
