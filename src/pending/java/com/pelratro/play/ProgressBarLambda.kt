package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

class ProgressBarLambda : Function2<GapComposer?, Int?, Unit> {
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
		// Kept as a byte, so only the low eight bits of defaults reach the call.
		this.defaults = defaults.toByte()
	}

	override fun invoke(composer: GapComposer?, unused: Int?) {
		// Bit 0 is set on the stored changed flags; the second invoke argument is never used.
		val updateChangedFlags: Int = Updater.updateChangedFlags(changed or 1)
		ProgressBar_eaDK9VM(
			progress,
			modifier,
			startColor,
			endColor,
			composer,
			updateChangedFlags,
			defaults.toInt()
		)
	}
}
