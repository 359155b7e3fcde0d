/*
 * Applies the user's hour-format choice: variant 0 picks 24 hours and any other value picks 12.
 * Only a change from the current flag updates AppClock, persists the h12 preference and reports
 * it.
 */
package com.pelratro.play

class SettingsHour12Action(
  private val flag: Boolean,
  private val vm: Vm,
  private val onChanged: (String) -> Unit,
  private val variant: Byte,
) : () -> Unit {
  override fun invoke() {
    when (variant) {
      0.toByte() -> {
        if (flag) {
          AppClock.h12 = false
          vm.store.p.edit().putBoolean("h12", false).apply()
          onChanged("Formato alterado")
        }
      }
      else -> {
        if (!flag) {
          AppClock.h12 = true
          vm.store.p.edit().putBoolean("h12", true).apply()
          onChanged("Formato alterado")
        }
      }
    }
  }
}
