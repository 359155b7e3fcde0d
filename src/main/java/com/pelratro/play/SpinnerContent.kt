/*
 * A composable lambda object that draws MSpinner with the captured size as its diameter and the
 * captured color.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

private class SpinnerContent(
    private val size: Dp,
    changed: Int,
    private val color: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MSpinner(diameter = size, color = color)
    }
}
