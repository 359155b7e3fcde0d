/*
 * Captures a text and a modifier and, on invoke, runs one of three composables chosen by classId,
 * so one class can stand in for SubBadge, QrCode and Loading calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

class TextLambda : Function2<GapComposer?, Int?, Unit> {
	private val text: String?
	private val modifier: Modifier?
	private val classId: Byte

	// changed is accepted but not stored; each branch uses fixed flags
	constructor(text: String?, modifier: Modifier?, changed: Int, classId: Byte) {
		this.text = text
		this.modifier = modifier
		this.classId = classId
	}

	override fun invoke(composer: GapComposer?, unused: Int?) {
		// 1 gives QrCode, 2 gives Loading, and 0 or any other value gives SubBadge. Text and
		// modifier must both be non-null or !! throws.
		when (classId.toInt()) {
			0 -> runComposable(composer) { SubBadge(text!!, modifier!!) }
			1 -> runComposable(composer) { QrCode(text!!, modifier!!) }
			2 -> runComposable(composer) { Loading(text!!, modifier!!) }
			else -> runComposable(composer) { SubBadge(text!!, modifier!!) }
		}
	}
}
