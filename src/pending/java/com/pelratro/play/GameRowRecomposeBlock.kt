/*
 * Re-invokes a game row with the captured values, including the already computed hasPick and time.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

// Recompõe a linha de um jogo.
internal class GameRowRecomposeBlock(
    val game: Football.Game,
    val selected: Boolean,
    val live: Boolean,
    val timeMs: Long,
    val onSelect: Function2<*, *, *>,
    val hasPick: Boolean,
    val compact: Boolean,
    val changed: Int
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changedFlags: Int) {
        // Only the stored changed value, with bit 1 forced on, is used; the flags passed to invoke
        // are ignored.
        val flags = Updater.updateChangedFlags(changed or 1)
        FootballScreenKt.GameRow(game, selected, live, timeMs, onSelect, hasPick, compact, composer, flags)
    }
}
