/*
 * Re-invokes the channel picker for one game with the captured arguments and the supplied
 * composer.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

// Recompõe o seletor de canais de um jogo.
internal class ChannelPickerBlock(
    val game: Football.Game,
    val channels: List<*>?,
    val key: Long,
    val label: String,
    val picked: List<*>?,
    val onPick: Function1<Channel, Unit>,
    val onDismiss: Function0<Unit>,
    changed: Int
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        // The flags come from the constant 1 alone, so neither the changed value given at
        // construction nor the one passed in reaches the picker.
        val flags = Updater.updateChangedFlags(1)
        FootballScreenKt.ChannelPicker(game, channels, key, label, picked, onPick, onDismiss, composer, flags)
    }
}
