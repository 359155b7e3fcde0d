/*
 * Stores the MobileDeviceCard arguments and calls it again on invoke, with sc wrapped as Dp and
 * defaults narrowed to its low 8 bits.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.Dp

internal class MobileDeviceCardLambda(private val vm: Vm, private val en: Boolean, private val sc: Float, private val changed: Int, defaults: Int) :
    Function2<GapComposer?, Int, Unit> {
    private val defaultBits: Byte

    init {
        this.defaultBits = defaults.toByte()
    }

    override fun invoke(composer: GapComposer?, _changed: Int) {
        // Bit 0 is always set in the stored flags.
        val changed = updateChangedFlags(this.changed or 1)
        MobileDeviceCard(this.vm, this.en, Dp(this.sc), composer, changed, this.defaultBits.toInt())
    }
}
