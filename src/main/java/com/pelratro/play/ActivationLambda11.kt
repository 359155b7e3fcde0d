/*
 * Wraps an activation-polling call as a Function2 so a composer can invoke it later, carrying the
 * view model and a timeout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class ActivationLambda11(val changed: Int, timeout: Long, val vm: Vm) :
    Function2<GapComposer, Int, Unit> {
    // The timeout is stored narrowed to 16 bits.
    val timeout: Short = timeout.toInt().toShort()

    /**
     * Widens the stored Short back to Long on each call, so a timeout of 5000 comes back as 5000.
     */
    override fun invoke(composer: GapComposer, callerChanged: Int): Unit =
        runComposable(composer) { ActivationPolling(vm, timeout.toLong()) }
}
