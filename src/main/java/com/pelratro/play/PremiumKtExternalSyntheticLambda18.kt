/*
 * Supplies a focus-entry rule for a list of focus requesters, with the behavior chosen by classId.
 * Mode 0 sets onEnter on a FocusProperties to a KbKtExternalSyntheticLambda14 wrapping a mode-1
 * copy of this object, and that copy picks the requester at index, or the first one.
 */
package com.pelratro.play

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class PremiumKtExternalSyntheticLambda18(
    private val list: List<FocusRequester>,
    private val index: Int,
    private val classId: Byte,
) : (Any?) -> Any {
    /**
     * Mode 0 returns Unit after setting onEnter, and other modes return a FocusRequester; an empty
     * list makes list[0] throw.
     */
    override fun invoke(value: Any?): Any {
        when (classId.toInt()) {
            0 -> {
                val properties = value as FocusProperties
                properties.onEnter = KbKtExternalSyntheticLambda14(
                    PremiumKtExternalSyntheticLambda18(list, index, 1.toByte()),
                    4.toByte(),
                )
                return Unit
            }
            else -> {
                // Falls back to the first requester when the index is out of range
                return list.getOrNull(index) ?: list[0]
            }
        }
    }
}
