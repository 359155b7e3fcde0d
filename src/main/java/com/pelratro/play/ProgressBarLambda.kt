/*
 * Captures the arguments of a ProgressBar call and runs that call through runComposable when
 * invoked with a Compose Composer, so the call can be kept as a function value.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

class ProgressBarLambda : Function2<Composer?, Int?, Unit> {
	private val progress: Float
	private val modifier: Modifier?
	private val startColor: Long
	private val endColor: Long
	private val changed: Int
	private val defaults: Byte

	constructor(
		progress: Float,
		modifier: Modifier?,
		startColor: Long,
		endColor: Long,
		changed: Int,
		defaults: Int
	) {
		this.progress = progress
		this.modifier = modifier
		this.startColor = startColor
		this.endColor = endColor
		this.changed = changed
		this.defaults = defaults.toByte()
	}

	override fun invoke(composer: Composer?, unused: Int?) {
		// The composer must be non-null or !! throws. A null modifier becomes the empty Modifier,
		// and each Long is read unsigned as the packed value of a Color.
		runComposable(composer!!) { ProgressBar(progress, modifier ?: Modifier, Color(startColor.toULong()), Color(endColor.toULong())) }
	}
}
