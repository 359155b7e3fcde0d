/*
 * A one-argument callback that shares a list of focus requesters and an int index state, with
 * classId picking its job. Mode 0 sets the argument's onEnter to a KeyboardLambda14 wrapping a new
 * mode-2 instance. Mode 1 adds one lazy list item per requester. Mode 2 returns the requester at
 * the current index.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class TvDemoLambda15 : (Any?) -> Any {
    private val classId: Byte
    private val list: List<FocusRequester>
    private val state: ParcelableSnapshotMutableIntState

    constructor(
        list: List<FocusRequester>,
        state: ParcelableSnapshotMutableIntState,
        classId: Byte
    ) {
        this.classId = classId
        this.list = list
        this.state = state
    }

    override fun invoke(p1: Any?): Any {
        // Mode 2 indexes this list with the state's value, which must lie between 0 and size minus
        // 1, or the lookup throws.
        val default = this.list
        return when (this.classId.toInt()) {
            0 -> {
                (p1 as FocusProperties).onEnter = KeyboardLambda14(
                    TvDemoLambda15(
                        default,
                        this.state,
                        2.toByte()
                    ),
                    4.toByte()
                )
                // Modes 0 and 1 return Unit, since they act only through their argument.
                Unit
            }

            1 -> {
                val lambdaImpl = ComposableLambdaImpl(
                    802480018,
                    true,
                    MobileLiveLambda(default, this.state, 2.toByte())
                )
                (p1 as LazyListIntervalContent).items(
                    default.size,
                    MobileHomeLambda(PlayerLambda6(18.toByte()), default),
                    MobileHomeLambda(default, 23.toByte()),
                    lambdaImpl
                )
                Unit
            }

            else -> default[this.state.intValue]
        }
    }
}
