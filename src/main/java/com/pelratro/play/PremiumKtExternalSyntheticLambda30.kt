/*
 * Captures a label, an icon, selected and expanded flags, the item's own focus requester, nullable
 * up and down neighbor requesters, and click and right-key callbacks. Invoking it as a composable
 * renders PmItem with them unchanged.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

class PremiumKtExternalSyntheticLambda30(
    private val label: String,
    private val icon: ImageVector,
    private val selected: Boolean,
    private val expanded: Boolean,
    private val requester: FocusRequester,
    private val up: FocusRequester?,
    private val down: FocusRequester?,
    private val onClick: () -> Unit,
    private val onRight: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        PmItem(label, icon, selected, expanded, requester, up, down, onClick, onRight)
    }
}
