package com.pelratro.play

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * With a null keyboard, focus is still requested but nothing is shown.
 */
internal suspend fun showKeyboardAfter(keyboard: SoftwareKeyboardController?, focus: FocusRequester, delayMs: Long) {
  kotlinx.coroutines.delay(timeMillis = delayMs)
  // A failed focus request is ignored; the keyboard is still shown
  try {
    focus.requestFocus()
  } catch (_: Throwable) {
  }
  keyboard?.show()
}
