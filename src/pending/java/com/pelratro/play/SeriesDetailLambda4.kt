/*
 * Restart callback that keeps the arguments of an SdTag or CursorHandle call so the composable can
 * be invoked again with the same subject, modifier and color. The constructor used fixes `$id` and
 * the type stored in `$subject`. Neither constructor keeps its changed argument; invoke passes the
 * fixed flags 49 or 1 through updateChangedFlags.
 */
package com.pelratro.play

import androidx.compose.foundation.text.CursorHandle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Restart lambda shared by SdTag (`$id` 0) and CursorHandle (`$id` 1).
class SeriesDetailLambda4 : Function2<Composer, Int, Unit> {
  /**
   * The SdTag form sets `$id` to 0 and stores the text.
   */
  public constructor(
    text: String,
    color: Color,
    modifier: Modifier,
    changed: Int,
  ) : super() {
    this.`$color` = color
    this.`$id` = 0
    this.`$subject` = text
    this.`$modifier` = modifier
  }

  /**
   * The CursorHandle form sets `$id` to 1 and stores the provider.
   */
  public constructor(
    provider: OffsetProvider,
    modifier: Modifier,
    color: Color,
    changed: Int,
  ) : super() {
    this.`$color` = color
    this.`$id` = 1
    this.`$subject` = provider
    this.`$modifier` = modifier
  }

  val `$color`: Color

  val `$id`: Int

  val `$subject`: Any

  val `$modifier`: Modifier

  /**
   * Any `$id` other than 0 takes the CursorHandle branch, so `$subject` must then hold an
   * OffsetProvider.
   */
  public override fun `invoke`(composer: Composer, changed: Int): Unit = when (`$id`) {
      0 -> SdTag(`$subject` as String, `$color`, `$modifier`, composer, updateChangedFlags(49))
      else -> CursorHandle(`$subject` as OffsetProvider, `$modifier`, `$color`, composer, updateChangedFlags(1))
  }
}
