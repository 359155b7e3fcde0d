package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val P_RED = Color(0xFFE50914)
val P_LIVE = Color(0xFFF43F5E)

// Modos de redimensionamento: código do modo e rótulo exibido no botão.
val RESIZE: List<Pair<Int, String>> = listOf(0 to "Ajustar", 1 to "Preencher", 2 to "Ampliar")

@Composable
fun VideoBox(
    vm: Vm,
    playback: Playback,
    item: PlayItem,
    isLive: Boolean,
    showControls: Boolean,
    isLarge: Boolean,
    quality: String?,
    locked: Boolean,
    canUnlock: Boolean,
    onTap: () -> Unit,
    onSkip: () -> Unit,
    onQuality: () -> Unit,
    onRotate: () -> Unit,
    onList: (() -> Unit)?,
    onLock: () -> Unit,
    onUnlock: () -> Unit,
) {
    // Starting at zero keeps the seek bar and time label hidden until a duration is reported.
    val pos = remember { mutableLongStateOf(0L) }
    val dur = remember { mutableLongStateOf(0L) }
    // Fração em arraste na barra de busca; negativa = sem arraste.
    val frac = remember { mutableFloatStateOf(-1f) }
    // Estado de carga: 2 e 1 contam como carregando.
    val loadState = remember { mutableIntStateOf(2) }
    // Tracking is cancelled and relaunched when item.key changes. pos, dur and loadState are
    // remembered without a key, so they keep their previous values until trackPlayback writes new
    // ones.
    LaunchedEffect(item.key) { trackPlayback(playback, pos, dur, loadState) }
    // Any error forces buffering to false, so the spinner never shows on top of the error overlay.
    val buffering = playback.error == null && (playback.buffering ||
        loadState.intValue == 2 ||
        loadState.intValue == 1)
    // Lets the tap handler call the latest onTap without restarting the gesture detector, which is
    // keyed only on isLive and locked.
    val onTapState = rememberUpdatedState(onTap)
    Box(
        modifier = Modifier.fillMaxSize().pointerInput(isLive, locked) {
            detectTapGestures(
                onTap = { onTapState.value.invoke() },
                onDoubleTap = { offset ->
                    if (!isLive && !locked) {
                        // Double-tap on the left half rewinds 10 s and on the right half skips 10
                        // s; size is the pointer area in pixels.
                        playback.seekBy(if (offset.x < size.width / 2) -10_000L else 10_000L)
                        onSkip()
                    }
                },
            )
        },
    ) {
        VideoSurface(playback = playback, modifier = Modifier.fillMaxSize(), false)
        // Erro — overlay com botão de tentar de novo
        val errMsg = playback.error
        if (errMsg != null) {
            Column(
                modifier = Modifier.align(Alignment.Center).padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Txt(errMsg, F.s(13.sp, Color.White, FontWeight.Medium), maxLines = 3, align = TextAlign.Center, translate = false)
                Spacer(modifier = Modifier.height(10.dp))
                Box(
                    modifier = Modifier.height(36.dp).clip(RoundedCornerShape(18.dp)).background(Color.White).clickable { playback.retry() }.padding(horizontal = 18.dp),
                    contentAlignment = Alignment.Center,
                ) { Txt("Tentar de novo", F.s(13.sp, MB_DARK, FontWeight.Bold)) }
            }
        }
        if (showControls) {
            Box(modifier = Modifier.fillMaxSize().background(Color(0x59000000)))
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = if (isLarge) 18.dp else 10.dp, vertical = if (isLarge) 14.dp else 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PBtn(MobIc.Back) { playback.stop() }
                Spacer(modifier = Modifier.width(10.dp))
                Column(modifier = Modifier.weight(1f)) {
                    // Na ao vivo exibe o nome limpo do canal (chName); em VOD, o título.
                    val titleText = if (isLive) chName(item.title) else item.title
                    Txt(titleText, F.s(if (isLarge) 16.sp else 14.sp, Color.White, FontWeight.SemiBold), translate = false)
                    // For live, the subtitle is the current programme and its times; with no
                    // channel or no current programme, none is shown. For VOD, a blank subtitle
                    // shows nothing.
                    val sub = if (isLive) item.channel?.let { vm.nowOn(it) }
                        ?.let { "${it.title} · ${mHhmm(it.start)} – ${mHhmm(it.end)}" }
                    else item.subtitle.ifBlank { null }
                    if (sub != null) Txt(sub, F.s(11.5.sp, Color(0xCCFFFFFF)), translate = false)
                }
                if (onList != null) { PBtn(MobIc.List) { onList() }; Spacer(modifier = Modifier.width(8.dp)) }
                if (quality != null) {
                    // A "UHD" quality is labelled "4K"; other values are shown as they are.
                    Box(modifier = Modifier.height(38.dp).clip(RoundedCornerShape(19.dp)).background(Color(0x8C000000)).clickable { onQuality() }.padding(horizontal = 14.dp), contentAlignment = Alignment.Center) { Txt(((if ((quality == "UHD")) "4K" else quality)) + " ▾", F.s(13.sp, Color.White, FontWeight.Bold), translate = false) }
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // Rotação só na AO VIVO.
                if (isLive) { PBtn(MobIc.Rotate) { onRotate() } }
            }
            // While buffering, the play and skip buttons are hidden and the spinner takes the
            // centre instead.
            if (buffering == false) {
                Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(if (isLarge) 56.dp else 36.dp)) {
                    if (!isLive) { SkipBtn("−10s") { playback.seekBy(-10_000L); onSkip() } }
                    Box(
                        modifier = Modifier.size(if (isLarge) 64.dp else 56.dp).clip(CircleShape).background(Color(0x8C000000)).clickable { playback.togglePlay(); onSkip() },
                        contentAlignment = Alignment.Center,
                    ) { Icon(if (playback.isPlaying) Ic.Pause else Ic.Play, 30.dp, Color.White) }
                    if (!isLive) { SkipBtn("+10s") { playback.seekBy(10_000L); onSkip() } }
                }
            }
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(start = if (isLarge) 22.dp else 14.dp, end = if (isLarge) 22.dp else 14.dp, bottom = if (isLarge) 12.dp else 4.dp),
            ) {
                // Posição exibida: a do arraste, se houver; senão a reportada.
                val miss = if (frac.floatValue >= 0f) (frac.floatValue * dur.longValue).toLong() else pos.longValue
                // The dur > 0 check keeps the fraction from dividing by zero and hides the bar
                // until the duration is known.
                if ((!isLive && dur.longValue > 0)) {
                    // Dragging only moves frac. The seek happens once the drag finishes, and frac
                    // is then reset to -1 so the display goes back to the reported position.
                    SeekBar(
                        miss.toFloat() / dur.longValue,
                        { f -> frac.floatValue = f; onSkip() },
                        { f -> playback.seekTo((f * dur.longValue).toLong()); frac.floatValue = -1f; onSkip() },
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    if (isLive) { Box(modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(P_LIVE).padding(horizontal = 7.dp, vertical = 2.dp)) { Txt("AO VIVO", F.s(10.sp, Color.White, FontWeight.Bold)) } } else if (dur.longValue > 0) Txt("${fmtTime(miss)}  /  ${fmtTime(dur.longValue)}", F.s(11.sp, Color.White), translate = false)
                    Spacer(modifier = Modifier.weight(1f))
                    // An unknown resize code falls back to the first mode.
                    val cur = RESIZE.firstOrNull { it.first == playback.resize } ?: RESIZE[0]
                    // Cycles through the modes in order 0 → 1 → 2 → 0.
                    SmallBtn(MobIc.Expand, cur.second) { playback.resize = RESIZE[(RESIZE.indexOf(cur) + 1) % RESIZE.size].first; onSkip() }
                    Spacer(modifier = Modifier.width(6.dp))
                    SmallBtn(MobIc.Lock, "Travar") { onLock() }
                }
            }
        } else {
            // With the controls hidden, a thin progress line remains for VOD unless the screen is
            // locked; dur > 0 keeps the division defined.
            if (!isLive && dur.longValue > 0 && locked == false) { ProgressBar(pos.longValue.toFloat() / dur.longValue, Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(2.dp), P_RED, Color(0x33FFFFFF)) }
        }
        if (buffering == true) {
            Box(modifier = Modifier.align(Alignment.Center)) { MSpinner(if (isLarge) 52.dp else 44.dp, Color.Transparent) }
        }
        // Travado: botão central para destravar.
        if (locked && canUnlock) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(modifier = Modifier.size(58.dp).clip(CircleShape).background(Color(0xCC141414)).border(1.dp, Color(0x33FFFFFF), CircleShape).clickable { onUnlock() }, contentAlignment = Alignment.Center) { Icon(MobIc.Unlock, 26.dp, Color.White) }
                Spacer(modifier = Modifier.height(8.dp))
                Txt("Toque para destravar", F.s(12.sp, Color.White, FontWeight.SemiBold))
            }
        }
    }
}
