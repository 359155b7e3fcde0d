package com.pelratro.play

import androidx.compose.runtime.MutableIntState

// classId picks which of the merged int state lambdas runs
class PlayerLambda31(
    val state: MutableIntState,
    val classId: Byte,
) : () -> Any {
    /**
     * Ids 0 and 2 read the value, id 1 increments it, and any other id resets it to -1.
     */
    override fun invoke(): Any = when (classId) {
        0.toByte() -> state.intValue
        1.toByte() -> { state.intValue = (state.intValue + 1) }
        2.toByte() -> state.intValue
        else -> { state.intValue = -1 }
    }
}
