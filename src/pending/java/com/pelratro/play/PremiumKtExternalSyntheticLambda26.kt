/*
 * Holds title text, an optional subtitle, their sizes, a color packed into a Long, a line count
 * stored as a Byte and a compact flag. Invoking it as a composable passes them unchanged to
 * HeroTitle.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable

class PremiumKtExternalSyntheticLambda26(
    private val title: String,
    private val subtitle: String?,
    private val titleSize: Float,
    private val subtitleSize: Float,
    private val color: Long,
    private val lines: Byte,
    private val compact: Boolean,
) {
    @Composable
    operator fun invoke() {
        HeroTitle(title, subtitle, titleSize, subtitleSize, color, lines, compact)
    }
}
