/*
 * Draws a one-dp horizontal line along the bottom of whatever it is given, as a reusable draw
 * callback.
 */
package com.pelratro.play

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

private object MobileHomeDividerDraw : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope): Unit = with(scope) {
        // Centred half a pixel above the bottom edge.
        drawLine(Color(0x0FFFFFFF), Offset(0f, size.height - 0.5f), Offset(size.width, size.height - 0.5f), strokeWidth = 1.dp.toPx())
    }
}
