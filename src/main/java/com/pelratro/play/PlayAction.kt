/*
 * Stores every captured value as Any and casts it in invoke according to the selector, so one
 * class serves three callbacks. In the category branch the same slots hold a Ui, a string state, a
 * coroutine scope, a focus requester and a Cat, whose id is passed on.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// cycleSelCat 0: play in SeriesDetail, 1: play in MobileSeriesDetail, otherwise: choose a channel category.
class PlayAction(
  val `$ep`: Any,
  val `$vm`: Any,
  val `$pb`: Any,
  val `$s`: Any,
  val `$allEps`: Any,
  val cycleSelCat: Byte,
) : Function0<Unit> {
  @Suppress("UNCHECKED_CAST")
  public override fun `invoke`() {
    // Every selector other than 0 or 1, such as 6, takes the category branch; a selector that does
    // not match the stored types fails with ClassCastException.
    when (cycleSelCat.toInt()) {
      0 -> SeriesDetail_play(`$ep` as Episode, `$vm` as Vm, `$pb` as Playback, `$s` as Series, `$allEps` as List<Episode>)
      1 -> `MobileSeriesDetail$play`(`$ep` as Episode, `$vm` as Vm, `$pb` as Playback, `$s` as Series, `$allEps` as List<Episode>)
      else -> choose(`$vm` as Ui, `$pb` as MutableState<String>, `$s` as CoroutineScope, `$allEps` as FocusRequester, (`$ep` as Cat).id)
    }
  }
}
