/*
 * Invoking it clears the shared state and then runs the callback, so the state is already reset
 * when the callback runs.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

/** Resets [state] and then runs [function]; [classId] selects the reset value. */
class TvDemoExternalSyntheticLambda22(
    val function: () -> Unit,
    val state: MutableState<*>,
    val classId: Byte
) : Function0<Unit> {

    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val target = state as MutableState<Any?>
        when (classId.toInt()) {
            0 -> {
                target.value = false
                function.invoke()
            }

            1 -> {
                target.value = false
                function.invoke()
            }

            else -> {
                // Any classId other than 0 or 1 writes null, so the state must accept a nullable
                // value.
                target.value = null
                function.invoke()
            }
        }
    }
}
