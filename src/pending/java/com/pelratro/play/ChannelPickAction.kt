/*
 * Closes the channel picker and plays the chosen channel. When the pick was manual, the choice is
 * first remembered in the shared picks map and saved through the view model's store.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

// Fecha o seletor, guarda a escolha manual e toca o canal escolhido.
internal class ChannelPickAction(
    val pick: FutPick,
    val picks: Map<*, *>,
    val viewModel: Vm,
    val openState: MutableState<FutPick?>,
    val pickVersion: ParcelableSnapshotMutableIntState,
    val gamesFirst: List<*>,
    val playback: Playback,
    val scoreMap: HashMap<*, *>,
    val gamesSecond: List<*>,
    val gamesThird: List<*>,
    val playerMap: HashMap<*, *>,
    val eventMap: Map<*, *>
) : Function1<Channel, Unit> {
    override fun invoke(channel: Channel) {
        openState.value = null
        if (pick.manual) {
            Football.rememberPick(pick.g, channel, picks)
            viewModel.store.saveFutPicks(picks)
            // Raising the counter, for example from 3 to 4, lets composables that read it
            // recompose with the saved pick.
            pickVersion.intValue = pickVersion.intValue + 1
        }

        FootballScreenKt.playChannel(gamesFirst, playback, scoreMap, gamesSecond, gamesThird, playerMap, eventMap, channel)
    }
}
