/*
 * Composes one channel tile inside a box. Its label is the non-empty entry at index in names,
 * falling back to the channel's own name.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.GapComposer

// Desenha o bloco de um canal; usa o nome da lista quando houver, senão o do canal.
internal class ChannelTileBlock(
    val title: String,
    val names: List<String>?,
    val index: Int,
    val channel: Channel
) : Function4<BoxScope, Boolean, GapComposer, Int, Unit> {
    override fun invoke(scope: BoxScope, selected: Boolean, composer: GapComposer, changed: Int) {
        var flags = changed
        // When the caller left selected's bits unset, they are filled from the composer: 32 if
        // selected changed, 16 if not.
        if ((flags and 0x30) == 0) {
            flags = flags or if (composer.changed(selected)) 32 else 16
        }
        if (composer.shouldExecute((flags and 0x91) != 144, flags and 1)) {
            val label = names?.getOrNull(index)?.takeIf { it.isNotEmpty() } ?: channel.name
            // Shifting by 6 moves selected's bits into its slot in the tile call: 32 becomes 2048,
            // which the 0x1c00 mask keeps.
            FootballScreenKt.ChannelTile(title, label, channel, selected, composer, (flags shl 6) and 0x1c00)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
