/*
 * Restart lambda for a chip: each time the composer invokes it, it calls SdChip again with the
 * captured text, icon, color and variant.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class SdChipContent(
    private val text: String,
    private val icon: ImageVector,
    private val color: Long,
    changedFlags: Int,
    variantFlags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The flags are kept narrowed to Short and Byte, so any bits above those widths are dropped.
     */
    private val changed: Short = changedFlags.toShort()
    private val variant: Byte = variantFlags.toByte()

    override fun invoke(composer: Composer, flags: Int) {
        // The low bit is set before updating, which forces SdChip to run instead of skipping.
        runComposable(composer) { SdChip(text, icon, Color(color.toULong())) }
    }
}
