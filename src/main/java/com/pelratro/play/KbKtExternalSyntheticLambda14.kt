package com.pelratro.play

import androidx.compose.ui.focus.FocusEnterExitScope
import androidx.compose.ui.focus.FocusRequester

/**
 * Kind 4 (the one its callers build, PremiumKtExternalSyntheticLambda18): a requester lookup as
 * FocusProperties.onEnter. Focus goes to the requester [target] gives for the direction; Cancel
 * stops the move and Default leaves the usual search.
 */
class KbKtExternalSyntheticLambda14(
    private val target: (Any?) -> Any,
    private val classId: Byte,
) : (FocusEnterExitScope) -> Unit {
    override fun invoke(scope: FocusEnterExitScope) {
        val r = target(scope.requestedFocusDirection) as FocusRequester
        if (r === FocusRequester.Cancel) scope.cancelFocusChange()
        else if (r !== FocusRequester.Default) r.requestFocus(scope.requestedFocusDirection)
    }
}
