/*
 * Renders one lazy-list row per index: the channel at that index in items becomes a PChannelRow,
 * selected when its key equals the current channel's key.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ChannelItemContent(
    private val items: List<Channel>,
    private val vm: Vm,
    private val cur: Channel?,
    private val compact: Boolean,
    private val pb: Playback,
    private val list: List<Channel>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Direct indexing throws if index is outside items.
        val c = items[index]
        PChannelRow(vm, c, selected = c.key == cur?.key, compact = compact, onClick =
                { HistoryRowAction(c, cur, pb, list) })
    }
}
