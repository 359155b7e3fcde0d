/*
 * Calls one of three composables again with the two arguments captured when this object was
 * created, so the composer can re-run that call on its own. The kind picks the composable, and
 * each branch casts first and second to that composable's parameter types before calling it.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

/** Recomposes one of the demo composables with its captured arguments; [kind] picks which. */
class MobileDemoRestart(
    val kind: Byte,
    changed: Int,
    val first: Any?,
    val second: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Only the low eight bits of the flags passed to the constructor are stored.
     */
    val changed: Byte = changed.toByte()

    /**
     * changedArg is not read; the stored flags are reused, with bit 0 set through
     * updateChangedFlags before each call.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        val flags = changed
        when (kind.toInt()) {
            0 -> {
                val item = first as DItem
                val modifier = second as Modifier
                val composer = composerArg as GapComposer
                MobileDemoKt.DArt(item, modifier, composer,
                        Updater.updateChangedFlags(flags.toInt() or 1))
                return unit
            }
            1 -> {
                val label = first as String
                val value = second as String
                val composer = composerArg as GapComposer
                DeviceFooterKt.FooterLine(label, value, composer,
                        Updater.updateChangedFlags(flags.toInt() or 1))
                return unit
            }
            else -> {
                val vm = first as Vm
                val nav = second as MNav
                val composer = composerArg as GapComposer
                MobileMoreKt.MobileMyList(vm, nav, composer,
                        Updater.updateChangedFlags(flags.toInt() or 1))
                return unit
            }
        }
    }
}
