/*
 * Runs LoginScreen again through runComposable, using the captured vm, adding and onDone, whenever
 * it is invoked with a Composer as its first argument. The second argument is ignored. classId
 * chooses a branch, but each branch makes the same call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

// Recomposition callback for LoginScreen; every variant re-invokes it with the captured arguments.
class OtherScreensLambda9(private val vm: Vm, private val adding: Boolean, private val onDone: () -> Unit, changed: Int, ld: Int, private val classId: Byte) : Function2<Any?, Any?, Unit> {
    /**
     * toByte keeps only the low 8 bits, so a value of 300 is stored as 44.
     */
    private val changed: Byte = changed.toByte()
    private val ld: Byte = ld.toByte()
    override fun invoke(p1: Any?, p2: Any?) {
        when(classId.toInt()){
            0 -> {
                // p1 must be a Composer, because any other value throws ClassCastException at this
                // cast.
                runComposable(p1 as Composer) { LoginScreen(vm, adding, onDone) }
            }
            1 -> {
                runComposable(p1 as Composer) { LoginScreen(vm, adding, onDone) }
            }
            else -> {
                runComposable(p1 as Composer) { LoginScreen(vm, adding, onDone) }
            }
        }
    }
}
