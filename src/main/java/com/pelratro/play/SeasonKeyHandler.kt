/*
 * Handles key events that move focus between the episode row and the season tabs. It returns true
 * when it consumes the event, so the default focus search does not run for that key.
 */
package com.pelratro.play

import android.view.KeyEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

// cycleSeason 0: handler on the episode row; any other value: handler above the seasons.
class SeasonKeyHandler(
  val seasons: List<Int>,
  val seasonReq: FocusRequester,
  val cycleSeason: Byte,
) : Function1<ComposeKeyEvent, Boolean> {
  public override fun `invoke`(key: ComposeKeyEvent): Boolean {
    val ne = key.nativeKeyEvent
    // Only key-down is handled; key-up passes through unconsumed.
    if (ne.action != KeyEvent.ACTION_DOWN) return false
    return when (cycleSeason.toInt()) {
      0 -> when (ne.keyCode) {
        // Up is consumed even with no seasons, so focus never leaves the row upward; runCatching
        // drops a failure from an unattached requester.
        KeyEvent.KEYCODE_DPAD_UP -> { if (seasons.isNotEmpty()) runCatching { seasonReq.requestFocus() }; true }
        // Down is swallowed so focus stays on the row.
        KeyEvent.KEYCODE_DPAD_DOWN -> true
        else -> false
      }
      else -> if (ne.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && seasons.isNotEmpty()) {
        if (seasons.isNotEmpty()) runCatching { seasonReq.requestFocus() }
        true
      } else false
    }
  }
}
