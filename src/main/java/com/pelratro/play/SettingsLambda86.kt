/*
 * Composable lambda that draws one SPill with the captured text and colour.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class SettingsLambda86(private val text: String, private val color: Color) :
	@Composable () -> Unit {

	@Composable
	override fun invoke() {
		SPill(text, color)
	}
}
