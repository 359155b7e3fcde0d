/*
 * Captures a poster's title, subtitle, image string, focus requester, optional progress, size, and
 * click, focus, left and right callbacks. Invoking it as a composable renders NfPoster with them
 * unchanged.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

class PremiumKtExternalSyntheticLambda2(
    private val title: String,
    private val subtitle: String,
    private val image: String,
    private val requester: FocusRequester,
    private val progress: Float?,
    private val size: Float,
    private val onClick: () -> Unit,
    private val onFocus: (Any?) -> Unit,
    private val onLeft: () -> Unit,
    private val onRight: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        NfPoster(title, subtitle, image, requester, progress, size, onClick, onFocus, onLeft, onRight)
    }
}
