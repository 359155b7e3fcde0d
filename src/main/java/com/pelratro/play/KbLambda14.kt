package com.pelratro.play

import androidx.compose.ui.focus.FocusEnterExitScope
import androidx.compose.ui.focus.FocusRequester

/**
 * Focus enter/exit handler (variant 4) in the form FocusProperties.onEnter/onExit take, around a
 * handler that maps the direction to a requester: Cancel stops the move, Default leaves it alone,
 * any other requester takes the focus.
 */
class KbLambda14(private val handler: (Any?) -> Any?, private val variant: Int) : (FocusEnterExitScope) -> Unit {
    override fun invoke(p1: FocusEnterExitScope) {
        val to = handler(p1.requestedFocusDirection) as FocusRequester
        if (to === FocusRequester.Cancel) p1.cancelFocusChange()
        else if (to !== FocusRequester.Default) to.requestFocus(p1.requestedFocusDirection)
    }
}
