/*
 * Wraps a StickyBar call in a Function2 so it can run again with the captured title, onClick and
 * details. Both secId branches make the identical call, passing updateChangedFlags(1) as the
 * flags.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class MobileVodLambda19(
    private val details: Boolean,
    private val title: String,
    private val onClick: () -> Unit,
    changed: Int,
    private val secId: Byte
) : Function2<GapComposer, Int, Unit> {

    override operator fun invoke(composer: GapComposer, changed: Int) {
            val selfRef = this
        when (selfRef.secId) {
            0.toByte() -> {
                StickyBar(updateChangedFlags(1), composer, selfRef.title, selfRef.onClick, selfRef.details)
                return
            }

            else -> {
                StickyBar(updateChangedFlags(1), composer, selfRef.title, selfRef.onClick, selfRef.details)
                return
            }

        }
    }

}
