/*
 * Holds a chip's label, selected and enabled flags and draws them through ChChip when invoked as a
 * composable.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable

class FootballScreenChipLambda(
    private val chipLabel: String,
    private val chipSelected: Boolean,
    private val chipEnabled: Boolean
) {
    @Composable
    operator fun invoke() {
        ChChip(chipLabel, chipSelected, chipEnabled)
    }
}
