/*
 * Implements a two-argument function whose classId selects one fixed behavior. Some ids recompose
 * a composable, passing p1 as the composer with fixed changed flags. Other ids build a list item
 * key from the item p2, sometimes together with the index p1, as a raw id, a prefixed id or a
 * joined string. Several ids share the same composable or key format, and any unmatched id falls
 * back to Terms.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags

class FocusKtLambda0(val classId: Byte) : Function2<Any?, Any?, Any?> {

  /**
   * The first argument is discarded, so this constructor works the same as the primary one.
   */
  constructor(ignored: Int, classId: Byte) : this(classId)

  override fun invoke(p1: Any?, p2: Any?): Any? {
    return when (this.classId.toInt()) {
      0 -> TvKeyboard(updateChangedFlags(7), p1 as GapComposer)
      1 -> FutBackground(updateChangedFlags(1), p1 as GapComposer)
      // A null group or missing camp gives an empty id, so the key becomes "c:".
      2 -> { val group = p2 as FutGroup?; "c:${group?.camp?.id.orEmpty()}" }
      3 -> TvKeyboard(updateChangedFlags(7), p1 as GapComposer)
      4 -> TvKeyboard(updateChangedFlags(7), p1 as GapComposer)
      5 -> ScreenBackground(updateChangedFlags(1), p1 as GapComposer)
      6 -> HomeSkeleton(updateChangedFlags(1), p1 as GapComposer)
      7 -> MobileUpdateDialog(updateChangedFlags(1), p1 as GapComposer)
      8 -> MobileUpdateDialog(updateChangedFlags(1), p1 as GapComposer)
      9 -> MobileUpdatePage(updateChangedFlags(1), p1 as GapComposer)
      10 -> MobileUpdateDialog(updateChangedFlags(1), p1 as GapComposer)
      11 -> MobileSpeed(updateChangedFlags(1), p1 as GapComposer)
      12 -> EpisodesSkeleton(updateChangedFlags(1), p1 as GapComposer)
      // The key joins index and person name, so index 3 and name N give "3:N".
      13 -> "${p1 as Int}:${(p2 as Tmdb.Person).name}"
      14 -> "${p1 as Int}:${(p2 as Tmdb.Person).name}"
      15 -> (p2 as MovieRec).movie.id
      16 -> (p2 as Cat).id
      17 -> (p2 as Channel).id
      // Account fields and the index are joined with "|", so playlists with equal accounts still
      // get distinct keys by position.
      18 -> { val acc = (p2 as Playlist).acc; with (acc) { "$type|$server|$user|$m3uUrl|${p1 as Int}" } }
      19 -> { val acc = (p2 as Playlist).acc; with (acc) { "$type|$server|$user|$m3uUrl|${p1 as Int}" } }
      20 -> (p2 as PmRow).id
      21 -> "m${(p2 as Movie).id}"
      22 -> "s${(p2 as Series).id}"
      23 -> "c${(p2 as Channel).id}"
      24 -> (p2 as Episode).id
      // The item itself serves as its key.
      25 -> p2 as Int
      26 -> PremiumThumb(updateChangedFlags(1), p1 as GapComposer)
      27 -> DevicePanel(updateChangedFlags(1), p1 as GapComposer)
      28 -> ScreenModeCard(updateChangedFlags(1), p1 as GapComposer)
      else -> Terms(updateChangedFlags(1), p1 as GapComposer)
    }
  }
}
