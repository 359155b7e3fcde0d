@file:JvmName("PinKt")
@file:JvmMultifileClass

package com.pelratro.play

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

@Composable
fun Preview(vm: Vm, playback: Playback, channel: Channel?, modifier: Modifier) {
    // Only live playback counts here; any other kind falls back to the channel logo and hides the
    // badge, spinner and error.
    val current = playback.current?.takeIf { it.kind == Kind.LIVE }
    val pm = LocalPm.current
    val shape = RoundedCornerShape(if (pm) 10.dp else 12.dp)

    // Keyed on Unit, so the player is released only when this preview leaves composition, not on
    // every recomposition.
    DisposableEffect(Unit) { PreviewDispose(playback, 1) }

    // Reports the box's layout coordinates to playback each time its position or size changes,
    // measured before clipping.
    Box(modifier.onGloballyPositioned { PlayerLambda37(playback, 2).invoke(it) }.clip(shape).background(C.surface)) {
        // While live, the video area clears its pixels so whatever is drawn beneath this
        // composable shows through.
        if (current != null) {
            // Live video area
            Box(Modifier.fillMaxSize().drawBehind { drawRect(Color.Transparent, blendMode = BlendMode.Clear) })
        } else if (channel != null) {
            // Channel logo while nothing live is playing
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    if (channel.logo != null) {
                        AsyncImage(
                            model = channel.logo, contentDescription = null,
                            modifier = Modifier.size(90.dp, 60.dp)
                        )
                    } else {
                        ChannelLogo(channel, Modifier.size(80.dp, 50.dp))
                    }
                }
            }
        }

        // The channel actually playing wins over the one passed in, so the info bar follows
        // playback.
        val ch = current?.channel ?: channel

        // LIVE badge
        if (current != null) {
            LiveBadge(modifier = Modifier.padding(11.dp))
        }
        // Spinner
        if (playback.buffering && current != null) {
            WhiteSpinner(size = 26.dp, modifier = Modifier.align(Alignment.Center))
        }
        // Error
        playback.error?.takeIf { current != null }?.let {
            Txt(it, F.s(9.sp, C.white, FontWeight.SemiBold),
                Modifier.align(Alignment.Center).background(Color(0xCC000000)).padding(8.dp), maxLines = 3)
        }

        // Info bar (bottom overlay)
        if (ch != null) {
            val prog = vm.nowOn(ch)
            val grad = if (pm) Brush.verticalGradient(listOf(C.bg.copy(0f), C.bg.copy(.92f)))
            else Brush.verticalGradient(listOf(C.bg.copy(0f), C.panel))
            Column(
                Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(grad).padding(start = 13.dp, top = 24.dp, end = 13.dp, bottom = 11.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Txt("${ch.num} · ${ch.name}", F.s(15.sp, C.white, FontWeight.Bold, F.outfit))
                Spacer(Modifier.height(3.dp))
                if (prog != null) {
                    Txt(prog.title + " · " + hhmm(prog.start) + " – " + hhmm(prog.end),
                        F.s(10.sp, C.text))
                    Spacer(Modifier.height(6.dp))
                    ProgressBar(prog.progress(),
                        Modifier.fillMaxWidth().height(2.5.dp)
                            .clip(RoundedCornerShape(2.dp)))
                    // Next show
                    val next = vm.epg.slot(ch.id).value?.firstOrNull {
                        // Picks the first slot, in list order, that starts at or after the current
                        // programme ends.
                        it.start >= prog.end
                    }
                    if (next != null) {
                        Spacer(Modifier.height(5.dp))
                        Txt(hhmm(next.start) + "  " + next.title, F.s(9.sp, C.dim))
                    }
                } else {
                    // With no current programme, the category name stands in for the schedule
                    // lines.
                    Txt(vm.catName(ch.catId), F.s(8.5.sp, C.text))
                }
            }
        }
    }
}

@Composable
fun QrCode(s: String, modifier: Modifier) {
    val bm = remember(s) {
        runCatching {
            // Zero width and height let the writer choose its minimum module grid; MARGIN 1 keeps
            // a one-module quiet zone. Any encode failure yields null, leaving only the white box.
            QRCodeWriter().encode(s, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 1))
        }.getOrNull()
    }
    Box(modifier.clip(RoundedCornerShape(8.dp)).background(Color.White).padding(5.dp)) {
        bm?.let { matrix ->
            Canvas(Modifier.fillMaxSize()) {
                val w = matrix.width; val h = matrix.height
                val cw = size.width / w; val ch = size.height / h
                for (y in 0 until h) for (x in 0 until w) {
                    if (matrix.get(x, y)) {
                        // Each cell is padded by half a pixel so fractional sizes leave no
                        // hairline gaps, e.g. 110 px across 25 modules gives 4.4 px cells.
                        drawRect(Color.Black, topLeft = androidx.compose.ui.geometry.Offset(x * cw, y * ch),
                            size = androidx.compose.ui.geometry.Size(cw + 0.5f, ch + 0.5f))
                    }
                }
            }
        }
    }
}

/** Card for a recommended movie. */
@Composable
fun RecCard(vm: Vm, rec: MovieRec, requester: FocusRequester, onLeft: () -> Unit, onPlay: () -> Unit) {
    val m = rec.movie
    // Keyed on the movie id, so metadata is requested again only when the card shows a different
    // movie.
    LaunchedEffect(m.id) { vm.loadMeta(m) }
    val meta = vm.metaOf(m)
    Focus(
        Modifier.width(260.dp), focusRequester = requester, onKey = { if (it.type == androidx.compose.ui.input.key.KeyEventType.KeyDown && it.key == androidx.compose.ui.input.key.Key.DirectionLeft) { onLeft(); true } else false }, onClick = onPlay,
        key = "mrec:${m.id}"
    ) {
        SearchCardContent(vm, m, meta, rec)(this, it)
    }
}
