/*
 * Chooses between two activation screens by kind and hands both of them the same view model and
 * completion callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class ActivationLambda6(val vm: Vm, val onActivated: () -> Unit, changed: Int, val kind: Byte) :
    Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, callerChanged: Int): Unit =
        when (kind.toInt()) {
            // Kind 0 gives ActivationScreen; every other byte value, negative ones included, falls
            // through to MobileActivation.
            0 -> runComposable(composer) { ActivationScreen(vm, onActivated) }
            else -> runComposable(composer) { MobileActivation(vm, onActivated) }
        }
}
