/*
 * Captures an info box's title, text and size so a composer can draw it later through a Function2
 * call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class ActivationLambda8(val title: String, val text: String, val width: Float, val height: Float, changed: Int) :
    Function2<GapComposer, Int, Unit> {
    /**
     * Passes the four captured values to InfoBox in constructor order.
     */
    override fun invoke(composer: GapComposer, callerChanged: Int): Unit =
        runComposable(composer) { InfoBox(title, text, width, height) }
}
