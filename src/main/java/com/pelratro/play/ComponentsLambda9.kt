/*
 * Repeats InitialFocus when classId is 0 and LiveBadge for any other classId, using the two stored
 * values. subject and argument are typed Any? and cast in each branch. For classId 0, subject must
 * be a FocusRequester; otherwise subject must be a String and argument a Modifier, or the cast
 * throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class ComponentsLambda9(
    private val subject: Any?,
    private val argument: Any?,
    changed: Int,
    defaults: Int,
    private val classId: Byte
) : Function2<GapComposer, Int, Unit> {
    /**
     * Both flag values are narrowed to Byte, keeping only the low 8 bits of each Int.
     */
    private val changed: Byte = changed.toByte()
    private val defaults: Byte = defaults.toByte()

    override fun invoke(composer: GapComposer, flags: Int) {
        if (this.classId.toInt() == 0) {
            runComposable(composer) { InitialFocus(this.subject as FocusRequester, this.argument) }
        } else {
            runComposable(composer) { LiveBadge(this.subject as String, this.argument as Modifier) }
        }
    }
}
