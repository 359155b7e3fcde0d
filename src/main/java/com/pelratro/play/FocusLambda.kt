/*
 * Holds every argument of a Focus call and replays that call inside runComposable when the object
 * is invoked with a GapComposer, so the call can be stored as a plain function value. The
 * callbacks, key handler and decoration are kept as untyped function values. They are cast back to
 * their Focus parameter types only inside invoke, so a value of the wrong shape fails there with a
 * ClassCastException and not at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.KeyEvent

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

@Suppress("UNCHECKED_CAST")
class FocusLambda : Function2<GapComposer?, Int?, Unit> {
	private val modifier: Modifier?
	private val callback1: Function0<*>
	private val callback2: Function0<*>
	private val callback3: Function0<*>
	private val requester: FocusRequester
	private val onChange: Function1<*, *>
	private val text: String?
	private val decoration: Function4<*, *, *, *, *>
	private val changed: Int
	private val defaults: Byte

	constructor(
		modifier: Modifier?,
		callback1: Function0<*>,
		callback2: Function0<*>,
		callback3: Function0<*>,
		requester: FocusRequester,
		onChange: Function1<*, *>,
		text: String?,
		decoration: Function4<*, *, *, *, *>,
		changed: Int,
		defaults: Int
	) {
		this.modifier = modifier
		this.callback1 = callback1
		this.callback2 = callback2
		this.callback3 = callback3
		this.requester = requester
		this.onChange = onChange
		this.text = text
		this.decoration = decoration
		this.changed = changed
		// Only the low eight bits of defaults survive the conversion to Byte; for example 0x104 is
		// stored as 4.
		this.defaults = defaults.toByte()
	}

	override fun invoke(composer: GapComposer?, unused: Int?) {
		val updateChangedFlags: Int = updateChangedFlags(changed or 1)
		// A null modifier falls back to the empty Modifier companion. The decoration is passed by
		// name as the content slot, which receives a Boolean inside a BoxScope.
		runComposable(composer) { Focus(modifier ?: Modifier, callback1 as () -> Unit, callback2 as (() -> Unit)?, callback3 as () -> Unit, requester, onChange as ((KeyEvent) -> Boolean)?, text, content = decoration as @Composable BoxScope.(Boolean) -> Unit) }
	}
}
