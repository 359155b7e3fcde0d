/*
 * Stores the arguments for MobileHome, MobileFootball or MobileHistory, picked by kind (0, 1, or
 * any other value). When invoked with a composer, it replays the chosen composable with the stored
 * flags.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

// Lambdas de recomposição: MobileHome (0), MobileFootball (1) e MobileHistory (demais)
class MobileLambda27(
    val vm: Vm,
    val playback: Playback,
    val nav: MNav,
    changed: Int,
    val kind: Byte,
) : Function2<Any?, Any?, Unit> {

    /**
     * Only the low 16 bits of changed are kept; invoke forces the lowest bit on before passing
     * them.
     */
    val changed: Short = changed.toShort()

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as GapComposer
        when (kind.toInt()) {
            0 -> MobileHome(vm, playback, nav, composer, updateChangedFlags(changed.toInt() or 1))
            1 -> MobileFootball(vm, playback, nav, composer, updateChangedFlags(changed.toInt() or 1))
            else -> MobileHistory(vm, playback, nav, composer, updateChangedFlags(changed.toInt() or 1))
        }
    }

}
