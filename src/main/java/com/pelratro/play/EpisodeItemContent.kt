/*
 * Renders one episode card for a lazy-list index. It reads the episode, its metadata entry keyed
 * by episode number, its focus requester and the current row-focus flag, then hands them with two
 * callbacks to EpisodeCard. Both callbacks live in the composer's remembered slots and are rebuilt
 * only when a value they capture changes.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class EpisodeItemContent(
  val items: List<Episode>,
  val vm: Vm,
  val serBg: String,
  val epReqs: List<FocusRequester>,
  val epIdx: MutableIntState,
  val playback: Playback,
  val series: Series,
  val allEps: List<Episode>,
  val tmEps: MutableState<Map<Int, Tmdb.Ep>>,
  val rowFocus: MutableState<Boolean>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override fun `invoke`(
    itemScope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    var dirty = changed
    // Bits under mask 6 describe itemScope; when they are zero the caller gave no hint, so the
    // composer is asked: 4 means changed, 2 means unchanged.
    if (changed and 6 == 0) {
      dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
    }
    // Bits under mask 48 do the same for index: 32 means changed, 16 means unchanged.
    if (changed and 48 == 0) {
      dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    // The body is skipped only when the masked flags equal 146, which needs itemScope and index
    // both flagged unchanged (2 and 16) and bit 0 clear.
    if (composer.shouldExecute(dirty and 0x93 != 146, dirty and 1)) {
      val ep = items.get(index)
      // This group must be closed by endReplaceGroup before the branch ends.
      composer.startReplaceGroup(1659896)
      val faCode = tmEps.value.get(ep.num)
      // epReqs may be shorter than items, so a missing requester becomes null instead of throwing.
      val fr = epReqs.getOrNull(index)
      val rowFocusNow = rowFocus.value
      // Re-create the callbacks only when their captured values change
      val upInvalid = composer.changed(epIdx) or
        ((dirty and 0x70 xor 0x30) > 32 && composer.changed(index) || dirty and 0x30 == 32)
      // With index flagged 16 (unchanged) only a change in epIdx rebuilds onUp; a 32 flag always
      // rebuilds it.
      var onUp = composer.rememberedValue()
      if (upInvalid || onUp == Composer.Empty) {
        onUp = ChannelPanelAction(index, epIdx, 6)
        composer.updateRememberedValue(onUp)
      }
      // series and allEps are compared by instance, not by equality.
      val clickInvalid = composer.changed(vm) or composer.changed(playback) or
        composer.changedInstance(series) or composer.changedInstance(allEps) or composer.changed(ep)
      var onClick = composer.rememberedValue()
      if (clickInvalid || onClick == Composer.Empty) {
        onClick = PlayAction(ep, vm, playback, series, allEps, 0)
        composer.updateRememberedValue(onClick)
      }
      // Remembered values come back as Any?, so the casts are unchecked.
      @Suppress("UNCHECKED_CAST")
      runComposable(composer) { EpisodeCard(vm, ep, faCode, serBg, fr, rowFocusNow, onUp as Function0<Unit>, onClick as Function0<Unit>) }
      composer.endReplaceGroup()
    } else {
      composer.skipToGroupEnd()
    }
  }
}
