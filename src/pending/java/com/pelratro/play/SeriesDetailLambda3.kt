/*
 * Dispatches on `$id` to one of five behaviours that share a single packed Long. The behaviours
 * are a colored bottom bar, a tinted cursor-handle draw cache, selection-handle semantics,
 * resuming a frame awaiter, and a ring with two dots and an arc. Branch 1 returns its draw result;
 * every other branch returns Unit.
 */
package com.pelratro.play

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp

// One class backs several lambdas; `$id` selects which one runs.
// packedValue holds a color, an offset or a frame time depending on `$id`.
class SeriesDetailLambda3(val packedValue: Long, val `$id`: Byte) : Function1<Any?, Any?> {
  public override fun `invoke`(receiver: Any?): Any? {
    when (`$id`.toInt()) {
      0 -> with(receiver as DrawScope) {
        // packedValue is read as Color's packed bits.
        val color = Color(packedValue.toULong())
        // A transparent color draws nothing.
        if (color != Color.Transparent) {
          // 2dp line along the bottom edge
          val barH = 2.dp.toPx()
          // Example: height 100 px and 2 dp = 4 px at density 2, so the bar spans y 96 to 100.
          drawRect(color, topLeft = Offset(0f, size.height - barH), size = Size(size.width, barH))
        }
      }
      1 -> with(receiver as CacheDrawScope) {

        // Example: a width of 20 gives radius 10.
        val radius = size.width / 2.0f
        val handleImage = ChangeList.createHandleImage(this, radius)
        // SrcIn keeps the image's alpha and replaces its color with the tint.
        val colorFilter = BlendModeColorFilter(Color(packedValue.toULong()), BlendMode.SrcIn)

        // The result leaves invoke directly, unlike the other branches, which fall through to
        // Unit.
        return onDrawWithContent {
          drawContent()

          // Shifts the image left by half the radius, 5 px when the radius is 10.
          drawImage(
            image = handleImage,
            topLeft = Offset(-radius / 2, 0f),
            colorFilter = colorFilter
          )
        }
      }
      2 -> {
        // The high 32 bits hold x and the low 32 bits hold y, each as raw float bits.
        val position = Offset(Float.fromBits((packedValue shr 32).toInt()), Float.fromBits(packedValue.toInt()))
        (receiver as SemanticsPropertyReceiver).set(SelectionHandleInfoKey, SelectionHandleInfo(
          handle = Handle.Cursor,
          position = position,
          anchor = SelectionHandleAnchor.Middle,
          visible = true
        ))
      }
      // Nothing is resumed unless both the continuation and onFrame are present.
      3 -> {
        @Suppress("UNCHECKED_CAST")
        val awaiter = receiver as BroadcastFrameClock.FrameAwaiter<Any?>
        val fn = awaiter.onFrame
        val cont = awaiter.continuation
        if (cont != null) {
          if (fn != null) {
            // onFrame receives packedValue as the frame time; an exception it throws resumes the
            // continuation as a failure rather than propagating.
            val result: Result<Any?> = runCatching {
                fn.invoke(packedValue)
              }
            cont.resumeWith(result)
          }
        }
      }
      else -> with(receiver as DrawScope) {

        // Example: s = 100 gives a stroke of 6.6, a ring of radius 42, dots of radius 3.5 at
        // (37.5, 40) and (62.5, 40), and an arc from 200° sweeping 140° inside a 36 by 28 box at
        // (32, 60).
        val s = size.minDimension
        val st = Stroke(width = s * 0.066f, cap = StrokeCap.Round)
        val c = Color(packedValue.toULong())
        drawCircle(c, radius = s*0.42f, style = st)
        drawCircle(c, radius = 0.035f*s, center = androidx.compose.ui.geometry.Offset(s*0.375f, s*0.4f))
        drawCircle(c, radius = 0.035f*s, center = androidx.compose.ui.geometry.Offset(s*0.625f, s*0.4f))
        drawArc(c, 200f, 140f, false, topLeft = androidx.compose.ui.geometry.Offset(s*0.32f, s*0.6f), size = androidx.compose.ui.geometry.Size(s*0.36f, s*0.28f), style = st)
      }
    }
    return Unit
  }
}
