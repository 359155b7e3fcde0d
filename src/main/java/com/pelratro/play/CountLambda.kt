/*
 * Wraps a Count call in a function of a GapComposer and an Int. The captured value and enabled
 * flag can then be stored and handed over as one object, and the call runs later inside
 * runComposable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function2

class CountLambda : Function2<GapComposer?, Int?, Unit> {
	private val value: Int
	private val enabled: Boolean
	private val flags: Int

	constructor(value: Int, enabled: Boolean, flags: Int) {
		this.value = value
		this.enabled = enabled
		this.flags = flags
	}

	override fun invoke(composer: GapComposer?, changed: Int?) {
		val updateChangedFlags: Int = updateChangedFlags(flags or 1)
		runComposable(composer) { Count(value, enabled) }
	}
}
