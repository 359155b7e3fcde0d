/*
 * Renders one of two pickers as a composable lambda chosen by kind: 0 calls FilterMenu and any
 * other value calls NfCatPicker. Both pickers get the same options, selected index and callbacks,
 * and each branch passes its own changed flags through updateChangedFlags.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class VodBrowseComposeLambda(
    private val options: List<String>,
    private val selected: Int,
    private val onSelect: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    flags: Int,
    private val kind: Byte,
) : Function2<GapComposer, Int, Unit> {

    override operator fun invoke(composer: GapComposer, changed: Int) {
        when (kind) {
            0.toByte() -> {
                val changed1 = Updater.updateChangedFlags(3073)
                FilterMenu(options, selected, onSelect, onDismiss, composer, changed1)
            }
            else -> {
                val changed2 = Updater.updateChangedFlags(1)
                NfCatPicker(options, selected, onSelect, onDismiss, composer, changed2)
            }
        }
    }
}
