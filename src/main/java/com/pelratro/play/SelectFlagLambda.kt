/*
 * Click handler that does nothing while active is true; otherwise it sets the flag from value and
 * clears the nullable selection.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

class SelectFlagLambda(private val active: Boolean, private val value: Int, private val flag: MutableState<Boolean>, private val selection: MutableState<Int?>) : Function0<Unit> {
    override fun invoke() {
        if (!active) {
            // For example, value 1 sets true, and 0 or 2 sets false.
            flag.value = value == 1
            selection.value = null
        }
    }
}
