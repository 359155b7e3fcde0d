/*
 * Captures a ui, an index, an enabled flag, a focus requester and a selection callback, and
 * renders PmSide with exactly those values when invoked as a composable.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

class PremiumKtExternalSyntheticLambda21(
    private val ui: Ui,
    private val index: Int,
    private val enabled: Boolean,
    private val requester: FocusRequester,
    private val onSelect: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke() {
        PmSide(ui, index, enabled, requester, onSelect)
    }
}
