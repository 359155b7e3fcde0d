/*
 * Switches the app language through I18n: variant 0 to pt, any other value to en. Picking the
 * current language does nothing; otherwise the change is applied and reported through onChanged.
 */
package com.pelratro.play

import android.content.Context

class SettingsLanguageAction(
  private val lang: String,
  private val context: Context,
  private val onChanged: (String) -> Unit,
  private val variant: Byte,
) : () -> Unit {
  override fun invoke() {
    when (variant) {
      0.toByte() -> {
        if (lang != "pt") {
          I18n.set(context, "pt")
          onChanged("Idioma alterado.")
        }
      }
      else -> {
        if (lang != "en") {
          I18n.set(context, "en")
          onChanged("Idioma alterado.")
        }
      }
    }
  }
}
