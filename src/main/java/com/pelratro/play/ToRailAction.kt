package com.pelratro.play

import androidx.compose.ui.focus.FocusRequester

/**
 * Returns focus to the rail icon of the active tab; a failed focus request is ignored.
 */
internal class ToRailAction(
    private val active: Int,
    private val railReqs: List<FocusRequester>
) : () -> Unit {
    override fun invoke() {
        try {
            railReqs[active].requestFocus()
        } catch (_: Throwable) {
        }
    }
}
