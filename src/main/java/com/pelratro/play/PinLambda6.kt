package com.pelratro.play

import androidx.compose.runtime.Composable

// Re-runs the PIN dialog (kind 0) or the mobile PIN screen (any other kind).
internal class PinLambda6(
    private val prompt: PinPrompt,
    private val onDone: () -> Unit,
    changed: Int,
    private val kind: Byte,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        when (kind.toInt()) {

            // Any kind other than 0 selects MobilePin; both get the same prompt and onDone.
            0 -> { PinDialog(prompt, onDone) }
            else -> { MobilePin(prompt, onDone) }
        }
}
}
