/*
 * Serves as a two-argument composable body that picks one screen by classId and renders it through
 * runComposable, passing the same vm, playback and ui to each. Cases 5 through 10 first ask the
 * composer whether to execute, based on p2, and skip the group otherwise; every other case renders
 * unconditionally. Any classId above 17 falls to SeriesScreen. The file-level suppressions let it
 * name GapComposer, which Kotlin would otherwise reject as invisible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer

/**
 * classId is fixed per instance and selects the screen. 0 and 10 show SearchScreen; 1–3 and 5 show
 * ChannelsScreen; 4 and 8 show FootballScreen; 6 and 13–15 show MoviesScreen; 7, 16, 17 and above
 * show SeriesScreen; 9 and 12 show SettingsScreen; 11 shows PremiumHome.
 */
class SearchLambda8(val vm: Vm, val playback: Playback, val ui: Ui, val classId: Byte) : Function2<GapComposer, Int, Unit> {

  constructor(vm: Vm, playback: Playback, ui: Ui, changed: Int, classId: Byte) : this(vm, playback, ui, classId)

  override fun invoke(p1: GapComposer, p2: Int) {
    when (classId.toInt()) {
      0 ->
        runComposable(p1) { SearchScreen(vm, playback, ui) }
      1 ->
        runComposable(p1) { ChannelsScreen(vm, playback, ui) }
      2 ->
        runComposable(p1) { ChannelsScreen(vm, playback, ui) }
      3 ->
        runComposable(p1) { ChannelsScreen(vm, playback, ui) }
      4 ->
        runComposable(p1) { FootballScreen(vm, playback, ui) }
      5 -> {
        // The low two bits of p2 decide the first argument, and bit 0 is passed as the second.
        // With p2 = 2, (2 and 3) != 2 is false and bit 0 is 0, so the composer may skip. With p2 =
        // 1 the first argument is true and bit 0 is 1.
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
          runComposable(p1) { ChannelsScreen(vm, playback, ui) }
        } else {
          // Moves the composer past this group's content when nothing is rendered.
          p1.skipToGroupEnd()
        }
      }
      6 -> {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
          runComposable(p1) { MoviesScreen(vm, playback, ui) }
        } else {
          p1.skipToGroupEnd()
        }
      }
      7 -> {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
          runComposable(p1) { SeriesScreen(vm, playback, ui) }
        } else {
          p1.skipToGroupEnd()
        }
      }
      8 -> {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
          runComposable(p1) { FootballScreen(vm, playback, ui) }
        } else {
          p1.skipToGroupEnd()
        }
      }
      9 -> {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
          runComposable(p1) { SettingsScreen(vm, playback, ui) }
        } else {
          p1.skipToGroupEnd()
        }
      }
      10 -> {
        if (p1.shouldExecute(p2 and 3 != 2, p2 and 1)) {
          runComposable(p1) { SearchScreen(vm, playback, ui) }
        } else {
          p1.skipToGroupEnd()
        }
      }
      11 ->
        runComposable(p1) { PremiumHome(vm, playback, ui) }
      12 ->
        runComposable(p1) { SettingsScreen(vm, playback, ui) }
      13 ->
        runComposable(p1) { MoviesScreen(vm, playback, ui) }
      14 ->
        runComposable(p1) { MoviesScreen(vm, playback, ui) }
      15 ->
        runComposable(p1) { MoviesScreen(vm, playback, ui) }
      16 ->
        runComposable(p1) { SeriesScreen(vm, playback, ui) }
      17 ->
        runComposable(p1) { SeriesScreen(vm, playback, ui) }
      else ->
        runComposable(p1) { SeriesScreen(vm, playback, ui) }
    }
  }
}
