@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

// Recomposition callback for LoginScreen; every variant re-invokes it with the captured arguments.
class OtherScreensLambda9(private val vm: Vm, private val adding: Boolean, private val onDone: () -> Unit, changed: Int, ld: Int, private val classId: Byte) : Function2<Any?, Any?, Unit> {
    /**
     * Only the low 8 bits of changed and ld are kept; the toInt() calls below sign-extend them
     * back.
     */
    private val changed: Byte = changed.toByte()
    private val ld: Byte = ld.toByte()
    override fun invoke(p1: Any?, p2: Any?) {
        // All three branches make the same call, so classId has no effect on behaviour.
        when(classId.toInt()){
            0 -> {
                LoginScreen(vm, adding, onDone, (p1 as Composer), updateChangedFlags(changed.toInt() or 1), ld.toInt())
            }
            1 -> {
                LoginScreen(vm, adding, onDone, (p1 as Composer), updateChangedFlags(changed.toInt() or 1), ld.toInt())
            }
            else -> {
                LoginScreen(vm, adding, onDone, (p1 as Composer), updateChangedFlags(changed.toInt() or 1), ld.toInt())
            }
        }
    }
}
