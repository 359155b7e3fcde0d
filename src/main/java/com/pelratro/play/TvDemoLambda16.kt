/*
 * Writes its fixed value i into the shared int state each time it is invoked; every classId value
 * leads to the same assignment.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState

class TvDemoLambda16 : (() -> Unit) {
    private val classId: Byte
    /**
     * Set once at construction, and each invoke writes this same value.
     */
    private val i: Int
    private val state: MutableIntState

    constructor(
        i: Int,
        state: MutableIntState,
        classId: Byte
    ) : super() {
        this.classId = classId
        this.i = i
        this.state = state
    }

    override fun invoke() {
        when (this.classId.toInt()) {
            0, 1, 2, 3, 4, 5, 6 -> this.state.intValue = this.i
            else -> this.state.intValue = this.i
        }
    }
}
