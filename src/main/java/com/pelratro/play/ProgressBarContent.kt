/*
 * Draws a 4dp progress bar in a BoxWithConstraints scope as three stacked boxes: a translucent
 * full-width track, a red fill sized to the clamped fraction, and a 14dp round thumb moved along
 * by the scope's maxWidth.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

internal class ProgressBarContent(
    private val fraction: Float,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Clamping keeps the fill and thumb inside the track, so a fraction of 1.4 draws as 1.0
        // and -0.2 draws as 0.
        val progress = fraction.coerceIn(0f, 1f)
        Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0x4DFFFFFF), RectangleShape))
        // fillMaxWidth(progress) makes the fill that share of the available width, so 0.25 on a
        // 200dp bar gives a 50dp fill.
        Box(Modifier.fillMaxWidth(progress).height(4.dp).clip(RoundedCornerShape(2.dp)).background(C.progressRed, RectangleShape))
        Box(
            Modifier.offset {
                // The thumb's left edge travels maxWidth minus its 14dp diameter. Example:
                // maxWidth 214dp at progress 0.5 gives 200 × 0.5 = 100dp, so its centre sits at 107dp.
                val x = ((scope.maxWidth - 14.dp) * progress).roundToPx()
                androidx.compose.ui.unit.IntOffset(x, 0)
            }
                .size(14.dp).clip(CircleShape).background(C.progressRed, RectangleShape),
        )
    }
}
