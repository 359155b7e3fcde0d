/*
 * Writes the section's key into the shared state on invoke, whichever variant, so observers of
 * that state see it selected.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

/** Seleção de seção. */
class SelectSectionAction(
  private val section: Section,
  private val state: MutableState<String?>,
  private val variant: Byte,
) : () -> Unit {
  override fun invoke() {
    when (variant) {
      0.toByte() -> {
        state.value = section.key
      }
      else -> {
        state.value = section.key
      }
    }
  }
}
