/*
 * Click handler for season tab n. It either selects that season or, when the season is already
 * selected, moves focus to the episodes.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class SeasonTabSelect(
  val n: Int,
  val season: MutableIntState,
  val eps: List<Episode>,
  val scope: CoroutineScope,
  val epIdx: MutableIntState,
  val rowState: LazyListState,
  val epReqs: List<FocusRequester>,
) : Function0<Unit> {
  public override fun `invoke`() {
    // Example: with season 2 selected, clicking tab 3 sets season to 3, and clicking tab 3 again
    // calls SeriesDetail_toEpisodes.
    if (season.intValue != n) season.intValue = n else SeriesDetail_toEpisodes(eps, scope, epIdx, rowState, epReqs)
  }
}
