/*
 * Writes an index into a shared int state: case 0 copies an incoming Int, and the other cases
 * store 0, 1 or 2 when the FocusState they receive reports focus.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState
import kotlin.jvm.functions.Function1

class MobileDemoFocusLambda(
    val state: MutableIntState,
    val classId: Byte
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (classId.toInt()) {
            0 -> {
                state.intValue = obj as Int
            }

            1 -> {
                // Losing focus writes nothing, so the state keeps the index of the last field that
                // gained focus.
                if ((obj as FocusState).hasFocus) {
                    state.intValue = 0
                }
            }

            2 -> {
                if ((obj as FocusState).hasFocus) {
                    state.intValue = 1
                }
            }

            else -> {
                if ((obj as FocusState).hasFocus) {
                    state.intValue = 2
                }
            }
        }
    }
}
