/*
 * Sets focus behaviour in one of two modes chosen by classId. Mode 0 installs an exit handler on
 * FocusProperties. Any other mode maps the direction in which focus is leaving to a target
 * requester.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class ChannelsScreenLambda25(
    val requester: FocusRequester,
    val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0.toByte() -> {
                val properties = p1 as FocusProperties
                // The handler is a second instance in mode 1 sharing the same requester, so the
                // exit direction is resolved by the private invoke below.
                val exit = ChannelsScreenLambda25(requester, 1)
                properties.onExit = KbLambda14(exit, 4)
                Unit
            }

            else -> invoke((p1 as FocusDirection).value)
        }
    }

    /** Leaving in direction 5 goes to [requester], direction 6 is cancelled. */
    private fun invoke(direction: Int): FocusRequester {
        return when (direction) {
            5 -> {
                this.requester
            }

            6 -> {
                FocusRequester.Cancel
            }

            else -> {
                // Every other direction keeps the default focus search.
                FocusRequester.Default
            }
        }
    }
}
