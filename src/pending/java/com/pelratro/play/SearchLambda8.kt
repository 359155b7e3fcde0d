package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/**
 * classId picks the screen invoke draws, and several values share one, e.g. 1, 2, 3 and 5 all draw
 * ChannelsScreen. Any unlisted value, negatives included, draws SeriesScreen.
 */
class SearchLambda8(val vm: Vm, val playback: Playback, val ui: Ui, val classId: Byte) : Function2<GapComposer, Int, Unit> {

  /**
   * The changed argument is dropped, so only classId decides behaviour.
   */
  constructor(vm: Vm, playback: Playback, ui: Ui, changed: Int, classId: Byte) : this(vm, playback, ui, classId)

  override fun invoke(p1: GapComposer, p2: Int) {
    when (classId) {
      // Cases outside 5–10 always draw and ignore p2.
      0 ->
        SearchScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      1 ->
        ChannelsScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      2 ->
        ChannelsScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      3 ->
        ChannelsScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      4 ->
        FootballScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      5 -> {
        // This parses as (p2 and 3) != 2. With p2 = 2 the composer may skip, and skipToGroupEnd
        // runs. With p2 = 3 the screen is drawn.
        if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
          ChannelsScreen(vm, playback, ui, p1, 0)
        } else {
          p1.skipToGroupEnd()
        }
      }
      6 -> {
        if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
          MoviesScreen(vm, playback, ui, p1, 0)
        } else {
          p1.skipToGroupEnd()
        }
      }
      7 -> {
        if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
          SeriesScreen(vm, playback, ui, p1, 0)
        } else {
          p1.skipToGroupEnd()
        }
      }
      8 -> {
        if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
          FootballScreen(vm, playback, ui, p1, 0)
        } else {
          p1.skipToGroupEnd()
        }
      }
      9 -> {
        if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
          SettingsScreen(vm, playback, ui, p1, 0)
        } else {
          p1.skipToGroupEnd()
        }
      }
      10 -> {
        if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
          SearchScreen(vm, playback, ui, p1, 0)
        } else {
          p1.skipToGroupEnd()
        }
      }
      11 ->
        PremiumHome(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      12 ->
        SettingsScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      13 ->
        MoviesScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      14 ->
        MoviesScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      15 ->
        MoviesScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      16 ->
        SeriesScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      17 ->
        SeriesScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
      else ->
        SeriesScreen(vm, playback, ui, p1, Updater.updateChangedFlags(1))
    }
  }
}
