/*
 * Adapts a float-taking function into a no-argument callback: each call reads the
 * MutableFloatState's floatValue at that moment and passes it on.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableFloatState

private class SeekBarChangeCallback(private val function: (Float) -> Unit,
                                    private val state: MutableFloatState,
                                    private val classId: Byte) : Function0<Unit> {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> 
                function(state.floatValue)

            else -> 
                function(state.floatValue)

        }
    }
}
