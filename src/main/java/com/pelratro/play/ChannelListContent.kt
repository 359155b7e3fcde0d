/*
 * Holds the arguments for ChannelList and replays that call each time the object is invoked as a
 * composable lambda, passing the stored modifier as its modifier parameter.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ChannelListContent(
    private val vm: Vm, private val playback: Playback,
    private val list: List<Channel>,
    private val label: String,
    private val item: PlayItem,
    private val compact: Boolean,
    private val element: Modifier,
    changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ChannelList(vm, playback, list, label, item = item, compact = compact, modifier = element)
    }
}
