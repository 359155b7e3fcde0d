/*
 * Re-invokes a channel tile with the captured arguments and the stored changed flags.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

// Recompõe o bloco de um canal.
internal class ChannelTileRecomposeBlock(
    val title: String,
    val subtitle: String,
    val channel: Channel,
    val selected: Boolean,
    val changed: Int
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changedFlags: Int) {
        // Only the stored changed value, with bit 1 forced on, is used; the flags passed to invoke
        // are ignored.
        val flags = Updater.updateChangedFlags(changed or 1)
        FootballScreenKt.ChannelTile(title, subtitle, channel, selected, composer, flags)
    }
}
