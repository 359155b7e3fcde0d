/*
 * Turns a captured value into a two-argument function chosen by classId: most ids cast the first
 * argument to a number, discard it and pass the second to the captured one-argument function,
 * while id 1 plays the focus-move sound effect on the captured view.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import android.os.Build
import android.view.SoundEffectConstants
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.platform.AndroidComposeView

// One class backs several lambdas; classId picks the body to run.
class ItemsUKeys1(private val key: Any?, private val classId: Byte) : Function2<Any?, Any?, Any?> {
  /**
   * The casts of key to a function type can't be checked at runtime, so the unchecked warning is
   * suppressed.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
      0.toByte() -> {
        (p1 as Number).toInt()
        (key as (Any?) -> Any?).invoke(p2)
      }
      1.toByte() -> {
        val direction = p1 as FocusDirection
        val booleanValue = p2 as Boolean
        val androidDirection = direction.toAndroidFocusDirection()
        // Focus directions with no Android equivalent map to null and play no sound.
        if (androidDirection != null) {
          // The API 31 lookup also takes the wrap-around flag into account.
          val effect = if (Build.VERSION.SDK_INT >= 31)
            SoundEffectConstants.getConstantForFocusDirection(androidDirection, booleanValue)
          else
            SoundEffectConstants.getContantForFocusDirection(androidDirection)
          (key as AndroidComposeView).playSoundEffect(effect)
        }
        Unit
      }
      else -> {
        (p1 as Number).toInt()
        (key as (Any?) -> Any?).invoke(p2)
      }
    }

}
