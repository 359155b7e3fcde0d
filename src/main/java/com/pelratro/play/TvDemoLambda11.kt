/*
 * Invoked as a callback, it moves focus among a list of focus requesters and sets a boolean state.
 * Which of two behaviours runs depends on the constructor used, since both constructors take the
 * same values in a different order.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester

class TvDemoLambda11 : (() -> Unit) {
    private val classId: Byte
    private var state2: MutableState<Boolean>? = null
    private var list: List<FocusRequester>? = null
    private var state: MutableIntState? = null

    constructor(state: MutableState<Boolean>, list: List<FocusRequester>, state1: MutableIntState) :
        super() {
        this.classId = 1
        this.state2 = state
        this.list = list
        this.state = state1
    }

    constructor(
        state: MutableIntState,
        list: List<FocusRequester>,
        state1: MutableState<Boolean>
    ) : super() {
        this.classId = 0
        this.state = state
        this.list = list
        this.state2 = state1
    }

    override fun invoke() {
        val state2 = this.state2!!
        when (this.classId.toInt()) {
            0 -> {
                if (Kb.req != null) Kb.close(false)
                else if (this.state!!.intValue != 0) {
                    this.state!!.intValue = 0
                    try {
                        this.list!![0].requestFocus()
                    } catch (e: Throwable) {
                    }
                } else state2.value = true
            }

            else -> {
                state2.value = false
                try {
                    // An index outside the list throws here, and the catch drops it.
                    this.list!![this.state!!.intValue].requestFocus()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
