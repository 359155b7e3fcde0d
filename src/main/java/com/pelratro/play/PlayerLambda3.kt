/*
 * Wraps one MutableState as a no-argument callback whose effect depends on classId: some ids write
 * a fixed value (a PPanel, false, true, null or a string), two flip a Boolean, one runs a function
 * held in the state, and the rest read the value back, cast or not.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

// classId picks which of the merged state lambdas runs
class PlayerLambda3(
    val state: MutableState<Any?>,
    val classId: Byte,
) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0.toByte() -> { state.value = PPanel.NONE }
        1.toByte() -> { state.value = false }
        2.toByte() -> { state.value = false }
        // This casts the current value to Boolean, as id 5 does too, so a state holding anything
        // else, null included, makes the call throw.
        3.toByte() -> { state.value = !(state.value as Boolean) }
        4.toByte() -> { state.value = false }
        5.toByte() -> { state.value = !(state.value as Boolean) }
        6.toByte() -> { state.value = false }
        7.toByte() -> { state.value = false }
        8.toByte() -> { state.value = PPanel.CHANNELS }
        9.toByte() -> { state.value = PPanel.NONE }
        10.toByte() -> { state.value = null }
        11.toByte() -> {
            @Suppress("UNCHECKED_CAST")
            (state.value as () -> Any?).invoke()
            Unit
        }
        12.toByte() -> state.value as PmTitle?
        13.toByte() -> state.value as PmTitle?
        14.toByte() -> { state.value = "mobile" }
        15.toByte() -> { state.value = "tv" }
        16.toByte() -> { state.value = null }
        17.toByte() -> { state.value = true }
        18.toByte() -> { state.value = true }
        19.toByte() -> state.value as DItem?
        20.toByte() -> state.value
        else -> state.value
    }
}
