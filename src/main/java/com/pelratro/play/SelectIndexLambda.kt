/*
 * Click handler that does nothing while active is true; otherwise it stores value as the selected
 * index and empties the text state.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class SelectIndexLambda(private val active: Boolean, private val value: Int, private val selectedIndex: MutableIntState, private val text: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        if (!active) {
            selectedIndex.intValue = value
            // Both states change in the same call, so each index set here starts with empty text.
            text.value = ""
        }
    }
}
