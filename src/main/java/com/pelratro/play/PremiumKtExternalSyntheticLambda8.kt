/*
 * Writes into slot 0 of a BooleanArray that the caller holds. Mode 0 stores a Boolean directly,
 * and other modes store whether a FocusState has focus.
 */
package com.pelratro.play

import androidx.compose.ui.focus.FocusState

class PremiumKtExternalSyntheticLambda8(
    private val flags: BooleanArray,
    private val classId: Byte,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId.toInt()) {
            0 -> flags[0] = value as Boolean
            else -> {
                flags[0] = (value as FocusState).hasFocus
            }
        }
    }
}
