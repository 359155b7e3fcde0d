/*
 * Holds MobileMain's arguments so the composer can rerun it, passing the stored change bits with
 * the lowest bit set.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/** Recomposes [MobileMain] with the captured arguments. */
class MobileMainRestart(
    val vm: Vm,
    val playback: Playback,
    val ui: Ui,
    val nav: MNav,
    val callback: () -> Unit,
    changed: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Only the low 16 bits survive toChar; for example, 0x10005 is stored as 5.
     */
    val changed: Char = changed.toChar()

    override fun invoke(composerObj: Any?, flagsObj: Any?): Any? {
        val composer = composerObj as GapComposer
        val updateChangedFlags = updateChangedFlags(changed.code or 1)
        MobileMain(vm, playback, ui, nav, callback, composer, updateChangedFlags)
        return Unit
    }
}
