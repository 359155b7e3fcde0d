package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Player
import kotlinx.coroutines.delay

// The phone player's parts that MobilePlayer*.kt call and no file defines, written from those calls.

/** The channel list of the phone player: category tabs ([cats], id to label), the chosen [cat] and its channels. */
class ChState(val vm: Vm, val nav: MNav) {
    var cats: List<Pair<String, String>> = emptyList()
    var cat by mutableStateOf(nav.liveCat)
    var list: List<Channel> = emptyList()

    /** Shows category [id]; a locked one asks the PIN first ([Ui.unlockAdult]). */
    fun pick(ui: Ui, id: String) {
        if (vm.liveCats.any { it.id == id && vm.catLocked(it) }) ui.unlockAdult(vm) { cat = id } else cat = id
    }
}

/** Follows the player: position, duration and load state (2 idle, 1 buffering, 0 ready) every 250 ms. */
suspend fun trackPlayback(playback: Playback, pos: MutableLongState, dur: MutableLongState, loadState: MutableIntState) {
    while (true) {
        val exo = playback.exo
        pos.longValue = exo.currentPosition.coerceAtLeast(0)
        dur.longValue = exo.duration.takeIf { it > 0 } ?: 0L
        loadState.intValue = when (exo.playbackState) { Player.STATE_READY, Player.STATE_ENDED -> 0; Player.STATE_BUFFERING -> 1; else -> 2 }
        delay(250)
    }
}

/** Seeks [ms] from here, never before the start. */
fun Playback.seekBy(ms: Long) = exo.seekTo((exo.currentPosition + ms).coerceAtLeast(0))
fun Playback.seekTo(ms: Long) = exo.seekTo(ms.coerceAtLeast(0))
fun Playback.togglePlay() { if (exo.isPlaying) exo.pause() else exo.play() }

@Composable
fun SkipBtn(label: String, onClick: () -> Unit) =
    Box(Modifier.clip(RoundedCornerShape(20.dp)).background(Color(0x8C000000)).clickable(onClick = onClick)
        .padding(horizontal = 14.dp, vertical = 10.dp)) { Txt(label, F.s(13.sp, Color.White, FontWeight.Bold), translate = false) }

@Composable
fun SmallBtn(icon: ImageVector, label: String, onClick: () -> Unit) =
    Row(Modifier.clip(RoundedCornerShape(16.dp)).background(Color(0x8C000000)).clickable(onClick = onClick)
        .padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, 14.dp, Color.White); Spacer(Modifier.width(6.dp)); Txt(label, F.s(11.sp, Color.White, FontWeight.SemiBold))
    }

/** The category tabs of the live panel; a tap shows that category's channels. */
fun LazyListScope.channelRows(ch: ChState, ui: Ui) {
    items(ch.cats) { (id, label) ->
        val on = id == ch.cat
        Txt(label, F.s(13.sp, if (on) Color.White else MB_SEC, if (on) FontWeight.Bold else FontWeight.Medium),
            Modifier.fillMaxWidth().background(if (on) MB_ITEM else Color.Transparent).clickable(onClick = PickAction(ch, ui, id))
                .padding(horizontal = 14.dp, vertical = 10.dp), translate = false)
    }
}

/** Channels to switch to while one plays: a tap plays it, the playing one is marked. */
@Composable
fun ChannelList(vm: Vm, playback: Playback, list: List<Channel>, cat: String, item: PlayItem, compact: Boolean, modifier: Modifier) {
    LazyColumn(modifier, contentPadding = PaddingValues(bottom = 16.dp)) {
        items(list, key = { it.id }) { c ->
            PChannelRow(vm, c, c.id == item.channel?.id, compact) { playback.play(c.liveItem(), list.map { it.liveItem() }) }
        }
    }
}

/** Below the portrait live player: the category tabs and their channels. */
@Composable
fun LiveBelow(vm: Vm, playback: Playback, ui: Ui, nav: MNav, item: PlayItem, ch: Channel, modifier: Modifier) {
    val st = rememberChannels(vm, nav)
    Column(modifier) {
        androidx.compose.foundation.lazy.LazyRow(contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
            items(st.cats) { (id, label) -> MobileChip(label, id == st.cat, PickAction(st, ui, id)) }
        }
        ChannelList(vm, playback, st.list, st.cat, item, false, Modifier.weight(1f))
    }
}
