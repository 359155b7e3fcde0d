/*
 * Captures size, modifier and stroke width for a WhiteSpinner call and runs it through
 * runComposable when invoked, rebuilding Dp values from the stored raw floats.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

class WhiteSpinnerLambda : Function2<GapComposer?, Int?, Unit> {
	private val size: Float
	private val modifier: Modifier?
	private val width: Float
	private val defaults: Byte

	// changed is accepted but not stored; the call always uses fixed flags
	constructor(size: Float, modifier: Modifier?, width: Float, changed: Int, defaults: Int) {
		this.size = size
		this.modifier = modifier
		this.width = width
		this.defaults = defaults.toByte()
	}

	override fun invoke(composer: GapComposer?, unused: Int?) {
		val updateChangedFlags: Int = updateChangedFlags(7)
		// When the 4 bit of defaults is set, the 2.5 dp stroke replaces the stored width. For
		// example, defaults 6 gives 2.5 dp and defaults 3 gives Dp(width). A null modifier becomes
		// the empty Modifier.
		runComposable(composer) { WhiteSpinner(Dp(size), modifier ?: Modifier, if (defaults.toInt() and 4 != 0) 2.5.dp else Dp(width)) }
	}
}
