package com.pelratro.play

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Focus target on enter: the default target for a negative index, otherwise the given requester.
 */
internal class ChannelsScreenLambda4(
    private val index: Int,
    private val requester: FocusRequester
) : (FocusDirection) -> FocusRequester
{

    override fun invoke(p1: FocusDirection): FocusRequester {
        // A negative index means there is no row to enter, so the focus system picks its usual
        // target.
        return if (index < 0) FocusRequester.Companion.Default else requester
    }

}

/**
 * Sets the enter target of the focus properties to [ChannelsScreenLambda4].
 */
internal class ChannelsScreenLambda4Properties(
    private val index: Int,
    private val requester: FocusRequester
) : (FocusProperties) -> Unit
{

    override fun invoke(p1: FocusProperties) {
        val aim = ChannelsScreenLambda4(index, requester)
        // A new target is built each time the properties are evaluated, so it always uses this
        // instance's index and requester.
        p1.enter = aim
    }

}
