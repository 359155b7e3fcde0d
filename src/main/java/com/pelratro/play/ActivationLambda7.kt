/*
 * Renders one of four small composables from a single untyped message, with kind deciding both the
 * target and how msg is cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

class ActivationLambda7(val msg: Any, changed: Int, val kind: Byte) :
    Function2<GapComposer, Int, Unit> {
    /**
     * Narrowed to a byte here and widened again for ExpiredStep, so values from -128 to 127 pass
     * through unchanged.
     */
    val changed: Byte = changed.toByte()

    /**
     * Always builds kind 0, so this form feeds ExpiredStep; the defaults argument is not kept.
     */
    constructor(changed: Int, defaults: Int, msg: String) : this(msg, changed, 0)

    override fun invoke(composer: GapComposer, callerChanged: Int): Unit =
        when (kind.toInt()) {
            // Kinds 0 to 2 need msg to be a String, and any other kind casts it to Modifier.
            0 -> runComposable(composer) { ExpiredStep(changed.toInt(), msg as String) }
            1 -> runComposable(composer) { MobileEmpty(msg as String) }
            2 -> runComposable(composer) { SectionTitle(msg as String) }
            else -> runComposable(composer) { Box(msg as Modifier) }
        }
}
