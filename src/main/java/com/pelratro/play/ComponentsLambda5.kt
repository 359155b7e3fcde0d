/*
 * Repeats a Txt call with the stored arguments, passing Modifier when modifier is null. When the
 * bit with value 8 is set in defaults, 1 replaces the stored maxLines; for example, defaults 8
 * with maxLines 3 still passes 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

class ComponentsLambda5(
    private val text: String,
    private val style: TextStyle,
    private val modifier: Modifier?,
    private val maxLines: Int,
    private val align: TextAlign?,
    private val variant: Boolean,
    private val changed: Int,
    defaults: Int
) : Function2<GapComposer, Int, Unit> {
    /**
     * toByte keeps the low 8 bits, which include the bit with value 8 that invoke checks.
     */
    private val defaults: Byte = defaults.toByte()

    override fun invoke(composer: GapComposer, flags: Int) {
        runComposable(composer) { Txt(text, style, modifier ?: Modifier, if (defaults.toInt() and 8 != 0) 1 else maxLines, align, variant) }
    }
}
