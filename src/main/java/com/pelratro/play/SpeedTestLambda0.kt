/*
 * Draws a speedometer-style gauge. A faint 270-degree track comes first, then a grey-to-white arc
 * filled up to value on a logarithmic 0 to 1000 scale, then numeric tick labels around the
 * outside. The arcs use DrawScope calls, while the labels are drawn with an Android Paint on the
 * native canvas.
 */
package com.pelratro.play

import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.sin

class SpeedTestLambda0(private val value: Double) : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) {
        with(scope) {
            // Fill fraction on a logarithmic scale (0 → 1000).
            val frac = (ln(value + 1.0) / ln(1001.0)).coerceIn(0.0, 1.0).toFloat()
            val stroke = 12.dp.toPx()
            // The radius is 78% of half the shorter side, which leaves room for the labels placed
            // at 97%.
            val r = min(size.width, size.height) / 2f * 0.78f
            val topLeft = Offset(center.x - r, center.y - r)
            val arcSize = Size(r * 2f, r * 2f)
            // Arc base (0 → 1000, 270°, from 135° to 45° clockwise). Semi-transparent white.
            drawArc(
                color = Color(0x14FFFFFF),
                startAngle = 135f, sweepAngle = 270f, useCenter = false,
                topLeft = topLeft, size = arcSize,
                style = Stroke(stroke, cap = StrokeCap.Round)
            )
            // Value arc: fixed gradient grey → white; only covers from 135° up to the value.
            if (frac > 0f) {
                // The gradient uses the brush's default span across the whole drawing area, not
                // just the filled part, so a short arc shows mostly the grey end.
                drawArc(
                    brush = Brush.linearGradient(
                        listOf(Color(0xFF8A8A92), Color(0xFFFFFFFF))
                    ),
                    startAngle = 135f, sweepAngle = 270f * frac, useCenter = false,
                    topLeft = topLeft, size = arcSize,
                    style = Stroke(stroke, cap = StrokeCap.Round)
                )
            }
            // Scale labels (logarithmic, to match the arc).
            val labelPaint = Paint().apply {
                color = 0xFF6B6B70.toInt(); textSize = 7.5.sp.toPx()
                textAlign = Paint.Align.CENTER; isAntiAlias = true
            }
            // Each label uses the same log mapping as the arc. For 10, ln(11)/ln(1001) is about
            // 0.347, which puts the label at about 135 + 93.7 = 228.7 degrees.
            for (m in listOf(0, 5, 10, 25, 50, 100, 250, 500, 1000)) {
                val f = ln(m + 1.0) / ln(1001.0)
                // Angles are measured clockwise from the positive x axis with y growing downward,
                // which matches drawArc's 135-degree start.
                val a = Math.toRadians(135.0 + 270.0 * f)
                val rr = min(size.width, size.height) / 2f * 0.97f
                drawContext.canvas.nativeCanvas.drawText(
                    "$m",
                    center.x + (rr * cos(a)).toFloat(),
                    center.y + (rr * sin(a)).toFloat() + 3.dp.toPx(), labelPaint
                )
            }
        }
    }
}
