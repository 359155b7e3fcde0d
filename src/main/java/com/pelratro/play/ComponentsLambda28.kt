/*
 * Holds the arguments of one SearchField call so that the call can be made again later with the
 * same values. invoke passes the six captured arguments back to SearchField through runComposable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class ComponentsLambda28(
    private val value: String,
    private val onValueChange: Function1<String, Unit>,
    private val hint: String,
    private val modifier: Modifier,
    private val focusRequester: FocusRequester,
    private val onAction: Function0<Unit>,
    changed: Int,
    defaults: Int
) : Function2<GapComposer, Int, Unit> {
    /**
     * changed and defaults are stored in narrowed form: toShort keeps only the low 16 bits of the
     * given Int, and toByte keeps only the low 8 bits.
     */
    private val changed: Short = changed.toShort()
    private val defaults: Byte = defaults.toByte()

    override fun invoke(composer: GapComposer, flags: Int) {
        runComposable(composer) { SearchField(this.value, this.onValueChange, this.hint, this.modifier, this.focusRequester, this.onAction) }
    }
}
