/*
 * Adapts a two-argument composable call to one of two screens chosen by kind. Kind 0 runs
 * activation polling with a fixed 5000L, and every other byte value shows the poster wall.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class ActivationLambda10(val vm: Vm, val changed: Int, val kind: Byte) :
    Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, callerChanged: Int): Unit =
        when (kind.toInt()) {
            0 -> runComposable(composer) { ActivationPolling(vm, 5000L) }
            else -> runComposable(composer) { PosterWall(vm) }
        }
}
