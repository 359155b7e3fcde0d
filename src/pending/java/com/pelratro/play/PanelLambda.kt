/*
 * Stores a modifier and a content lambda and, when invoked, lays them out through either Panel or
 * ChangeList.SimpleLayout depending on classId, passing the composer straight through.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

class PanelLambda : Function2<GapComposer?, Int?, Unit> {
	private val modifier: Modifier?
	private val content: ComposableLambdaImpl
	private val classId: Byte

	// changed is accepted but not stored; each branch uses fixed flags
	constructor(modifier: Modifier?, content: ComposableLambdaImpl, changed: Int, classId: Byte) {
		this.modifier = modifier
		this.content = content
		this.classId = classId
	}

	override fun invoke(composer: GapComposer?, unused: Int?) {
		when (classId.toInt()) {
			// classId 0 selects Panel and every other value selects SimpleLayout. Both get the
			// same modifier, content, composer and flags.
			0 -> Panel(modifier, content, composer, Updater.updateChangedFlags(49))
			else -> ChangeList.SimpleLayout(modifier, content, composer, Updater.updateChangedFlags(49))
		}
	}
}
