/*
 * Composes one game row inside a box and works out whether the game already has a channel or a
 * saved pick to show on it.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState

// Desenha a linha de um jogo; marca se o jogo já tem canal ou escolha salva.
internal class GameRowBlock(
    val game: Football.Game,
    val live: Boolean,
    val onSelect: Function2<*, *, *>,
    val compact: Boolean,
    val timeState: ParcelableSnapshotMutableLongState,
    val indexState: ParcelableSnapshotMutableIntState,
    val gamesFirst: List<*>,
    val gamesSecond: List<*>,
    val pickMap: Map<*, *>
) : Function4<BoxScope, Boolean, GapComposer, Int, Unit> {
    override fun invoke(scope: BoxScope, selected: Boolean, composer: GapComposer, changed: Int) {
        var flags = changed
        // When the caller left selected's bits unset, they are filled from the composer: 32 if it
        // changed, 16 if not.
        if ((flags and 0x30) == 0) {
            flags = flags or if (composer.changed(selected)) 32 else 16
        }
        // With flags equal to 0x90, the masked value is 144, so the first argument is false and
        // the row may be skipped.
        if (composer.shouldExecute((flags and 0x91) != 144, flags and 1)) {
            // Reading both snapshot states here means a change in the clock or the index
            // recomposes this row.
            val timeMs = timeState.longValue
            val index = indexState.intValue
            // A negative index short-circuits to false without looking up channels or picks;
            // otherwise either a known channel or a saved pick is enough.
            val hasPick = index >= 0 &&
                (Football.gameChannels(game, gamesFirst, gamesSecond).isNotEmpty() ||
                    Football.pickedFor(game, pickMap, gamesFirst) != null)
            // Masking with 0x70 keeps only selected's bits, which stay in the same slot because
            // selected is second in both calls.
            FootballScreenKt.GameRow(game, selected, live, timeMs, onSelect, hasPick, compact, composer, flags and 0x70)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
