/*
 * Draws a spinner: a faint full circle as the track, then a 100-degree rounded arc whose start
 * angle comes from a State. Both strokes are inset by half their width so they stay inside the
 * canvas.
 */
package com.pelratro.play

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private class SpinnerArcDraw(
    private val color: Color,
    private val progress: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val sw = scope.run { 3.5.dp.toPx() }
        // With a 40px canvas and a 7px stroke, the radius is 16.5px, and the stroke's outer edge
        // reaches 20px, which is the canvas edge.
        scope.drawCircle(
            color.copy(alpha = 0.18f), radius = (scope.size.minDimension - sw) / 2f,
            style = Stroke(sw),
        )
        val sweep = progress.value
        scope.drawArc(
            color = color, startAngle = sweep, sweepAngle = 100f, useCenter = false,
            topLeft = Offset(sw / 2f, sw / 2f),
            size = Size(scope.size.width - sw, scope.size.height - sw),
            style = Stroke(sw, cap = StrokeCap.Round),
        )
    }
}
