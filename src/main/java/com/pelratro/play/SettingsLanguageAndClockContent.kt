/*
 * Variant 0 shows LanguagePicker with a TvDemoStateSetter over state, remembered without keys so
 * it is built once. Any other variant renders state's value through hhmm, so state must then hold
 * a Number.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp

/** Seletor de idioma ou a hora guardada em [state], conforme [variant]. */
class SettingsLanguageAndClockContent(
  private val state: MutableState<Any?>,
  private val variant: Byte,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    when (variant) {
      0.toByte() -> LanguagePicker(remember { TvDemoStateSetter(state, 7.toByte()) })
      else -> Txt(
          text = hhmm((state.value as Number).toLong()),
          style = F.s(9.sp, C.faint2))
    }
  }
}
