/*
 * Renders one channel row by index. The row is marked playing when its id matches playingId and
 * favourite when the store's favChannels holds the id. Its watch callback toggles that favourite.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

/** Item da lista de canais. */
class ChannelItem(
    private val items: List<Channel>,
    private val firstChannel: FocusRequester,
    private val initialIdx: Int,
    private val initial: FocusRequester,
    private val vm: Vm,
    private val playingId: String?,
    private val pb: Playback,
    private val list: List<Channel>,
    private val focusedCh: MutableState<Channel?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val c = items[index]
        // Index 0 always gets firstChannel, even when initialIdx is also 0. The row at initialIdx
        // gets initial, and every other row gets no requester.
        val rq = if (index == 0) firstChannel else if (index == initialIdx) initial else null
        // Focusing a row writes its channel into focusedCh. Each callback is remembered against
        // the values it captures.
        ChannelRow(
            vm = vm, c = c, playing = (c.id == playingId), fav = vm.store.favChannels.contains(c.id), focusRequester = rq,
            onFocus = remember(c) { { focusedCh.value = c } },
            onHistory = remember(playingId, pb, list, c) { ChannelCallback(c, ChannelsScreenKtChannelsScreen105(playingId, pb, list))::invoke },
            onWatch = remember(vm, c) { { vm.toggleFav(c) } },
        )
    }
}
