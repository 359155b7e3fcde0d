/*
 * Composable lambda that draws a Gauge for the captured value with the captured modifier.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SpeedTestLambda1(
    private val value: Double,
    private val modifier: Modifier
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Gauge(value, modifier)
    }
}
