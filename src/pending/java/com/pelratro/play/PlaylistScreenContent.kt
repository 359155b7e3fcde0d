/*
 * Callable that composes PlaylistsScreen for vm and ui in one of two modes chosen by its
 * constructor.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags

class PlaylistScreenContent private constructor(
    private val vm: Vm,
    private val ui: Ui,
    private val kind: Byte,
) : (GapComposer, Int) -> Unit {
    constructor(vm: Vm, ui: Ui) : this(vm, ui, 1.toByte())

    /**
     * The changed argument is ignored; this constructor only selects kind 0, the forced-recompose
     * mode.
     */
    constructor(vm: Vm, ui: Ui, changed: Int) : this(vm, ui, 0.toByte())

    override fun invoke(composer: GapComposer, changed: Int) {
        when (kind.toInt()) {
            // Recompose path: re-run the screen with forced changed flags
            0 -> PlaylistsScreen(vm, ui, composer, updateChangedFlags(1))
            else -> if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                PlaylistsScreen(vm, ui, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
