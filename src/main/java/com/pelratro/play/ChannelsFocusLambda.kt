package com.pelratro.play

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Variant 0 installs the enter handler on the focus properties; variant 1 is that handler and
// picks the requester that takes focus when the group is entered.
class ChannelsFocusLambda(
    val isAmoledCached: BooleanArray,
    val index: Int,
    val imgFocusRequester: FocusRequester,
    val defaultRequester: FocusRequester,
    val variant: Byte,
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        when (variant.toInt()) {
            0 -> {
                (argument as FocusProperties).onEnter = KbLambda14(ChannelsFocusLambda(isAmoledCached, index, imgFocusRequester, defaultRequester, 1), 4)
            }
            else -> {
                // Entering the group is redirected only when isAmoledCached[0] is true: index
                // above 0 picks the image requester, index 0 the default one; otherwise normal
                // focus search applies.
                return if (isAmoledCached[0]) if (index > 0) imgFocusRequester else defaultRequester else FocusRequester.Default
            }
        }
        // Variant 0 only installs the handler, so it yields Unit.
        return Unit
    }
}
