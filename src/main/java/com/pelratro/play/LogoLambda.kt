/*
 * Stores a modifier and size for a Logo call and runs that call through runComposable when invoked
 * with a GapComposer, which turns the call into a storable function value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

class LogoLambda : Function2<GapComposer?, Int?, Unit> {
	private val modifier: Modifier
	private val size: Float
	private val changed: Byte
	private val flagged: Boolean

	constructor(modifier: Modifier, size: Float, changed: Int, flagged: Int) {
		this.modifier = modifier
		this.size = size
		// changed keeps only its low eight bits, and any nonzero flagged value becomes true.
		this.changed = changed.toByte()
		this.flagged = flagged != 0
	}

	override fun invoke(composer: GapComposer?, unused: Int?) {
		val updateChangedFlags: Int = updateChangedFlags(changed.toInt() or 1)
		runComposable(composer) { Logo(modifier, size) }
	}
}
