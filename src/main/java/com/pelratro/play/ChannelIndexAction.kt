package com.pelratro.play

import androidx.compose.runtime.MutableIntState

/**
 * Hands the index [i] on, either to a callback or by storing it in an int state.
 */
internal class ChannelIndexAction(
    private val i: Int,
    private val onIndex: (Int) -> Unit
) : () -> Unit {
    constructor(i: Int, sel: MutableIntState) : this(i, { sel.intValue = it })

    override fun invoke() {
        onIndex(i)
    }
}
