package com.pelratro.play

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlinx.coroutines.delay

// Main player layout: picks fullscreen or windowed arrangement, wires the
// quality picker and the notice overlay, and runs the side effects that keep
// the controls and clock in step with playback.
@Composable
fun MobilePlayer(
    vm: Vm,
    playback: Playback,
    ui: Ui,
    nav: MNav,
    fullscreen: Boolean,
    onBack: () -> Unit,
) {
    // With no current item, nothing is composed and none of the effects below run.
    val item = playback.current ?: return
    val isLive = item.kind == Kind.LIVE
    val showControls = remember { mutableStateOf(true) }
    var activityTick by remember { mutableLongStateOf(System.currentTimeMillis()) }
    val quality = remember { mutableStateOf(false) }
    val liveOpen = remember { mutableStateOf(false) }
    val backPressedOnce = remember { mutableStateOf(false) }
    var nowTick by remember { mutableLongStateOf(0L) }

    // Any change to these keys restarts the timer, so each touch() (which bumps activityTick)
    // gives the controls a fresh 3 s. Controls hide only while playing with no quality sheet or
    // live panel open; when paused they stay visible.
    LaunchedEffect(showControls.value, activityTick, playback.isPlaying, quality.value, liveOpen.value) {
        if (showControls.value && playback.isPlaying && !liveOpen.value && !quality.value) {
            delay(3000)
            showControls.value = false
        }
    }
    // 1-Sekunden-Tick für die angezeigte Uhr
    LaunchedEffect(nowTick) { delay(1000); nowTick += 1 }
    // Serien-Episodenliste nachladen (einmal je Episode)
    LaunchedEffect(item.key) {
        item.series?.let { vm.loadSeriesInfo(it) }
    }

    // Back first hides the controls and any open overlay. When nothing is shown, it arms the exit
    // hint, and a further back clears playback. Any interaction disarms it through onActivity.
    BackHandler {
        // offene Overlays zuerst schließen, zweites Zurück beendet die Wiedergabe
        if (showControls.value || liveOpen.value || quality.value) {
            quality.value = false; liveOpen.value = false; showControls.value = false
        } else if (backPressedOnce.value) {
            playback.stop()
        } else {
            backPressedOnce.value = true
            // Changing activityTick restarts the hide timer. Controls stay hidden because
            // showControls is not set here.
            activityTick = System.currentTimeMillis()
        }
    }

    val view = LocalView.current
    val activity = LocalContext.current as? Activity
    DisposableEffect(fullscreen) {
        val w = activity?.window ?: return@DisposableEffect onDispose { }
        val ctrl = WindowInsetsControllerCompat(w, view)
        w.statusBarColor = android.graphics.Color.BLACK
        if (fullscreen) {
            ctrl.hide(WindowInsetsCompat.Type.systemBars())
            ctrl.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            ctrl.show(WindowInsetsCompat.Type.systemBars())
        }
        onDispose { }
    }

    fun touch() { showControls.value = true; activityTick = System.currentTimeMillis() }

    val ch = item.channel
    // Quality variants are the channel-index entries sharing this channel's key whose name parses
    // to a Quality. The first entry per quality wins, unparsable names are dropped, and the result
    // follows Quality.order. It is recomputed only when the channel id or vm.channels changes.
    val qualities = remember(ch?.id, vm.channels) {
        if (ch == null) emptyList()
        else vm.channelIndex()[ch.key].orEmpty()
            .mapNotNull { e -> Quality.of(e.name)?.let { it to e } }
            .distinctBy { it.first }.toMap()
            .let { m -> Quality.order.mapNotNull { q -> m[q]?.let { q to it } } }
    }
    val currentQuality = ch?.let { Quality.of(it.name) }
    val qualityLabel = when {
        // A label shows when there are several variants or the current name parses. With several
        // variants and an unparsable name, it reads "Auto".
        qualities.size > 1 || currentQuality != null -> currentQuality ?: "Auto"
        else -> null
    }

    // jede Bedienung setzt den Zurück-Zustand und den Tick zurück
    val onActivity: () -> Unit = remember {
        {
            backPressedOnce.value = false
            // nowTick counts seconds since the last interaction and is passed to the surface as
            // now. Resetting it changes the key of the tick effect, so the count restarts from 0.
            nowTick = 0L
            touch()
        }
    }

    // In fullscreen, back from the surface only hides the controls; windowed, it clears playback
    // and leaves. Skips clamp at 0, so from 4000 ms a -10000 ms skip seeks to 0. A seek fraction
    // scales the duration: 0.25 of 600000 ms is 150000 ms. An alternative stream must have a
    // non-blank URL different from the current one.
    val locked = remember { mutableStateOf(false) }
    val surface: @Composable (Boolean) -> Unit = { fs ->
        VideoBox(
            vm, playback, item, isLive, showControls = showControls.value && !locked.value, isLarge = fs,
            quality = qualityLabel, locked = locked.value, canUnlock = showControls.value,
            onTap = { if (showControls.value) showControls.value = false else onActivity(); liveOpen.value = false },
            onSkip = { touch() },
            onQuality = { quality.value = true },
            onRotate = { activity?.requestedOrientation = if (fullscreen) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE },
            onList = if (isLive) ({ liveOpen.value = !liveOpen.value; touch() }) else null,
            onLock = { locked.value = true; showControls.value = false },
            onUnlock = { locked.value = false; touch() },
        )
    }

    Box(
        modifier = Modifier.fillMaxSize().background(
            if (fullscreen) Color.Black else MB_BG, RectangleShape,
        ),
    ) {
        if (fullscreen) {
            Box(Modifier.fillMaxSize()) {
                surface(true)
                // The live panel is only for live items and stays hidden while the exit hint is
                // armed.
                if (liveOpen.value && isLive && !backPressedOnce.value) {
                    LivePanel(vm, playback, ui, nav, item) { liveOpen.value = false }
                }
            }
        } else {
            // Hoch: oben der Player (16:9), darunter der Live- bzw. VOD-Bereich
            Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing)) {
                Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black, RectangleShape)) { surface(false) }
                // A live item without a channel falls back to the VOD area.
                if (isLive && ch != null) {
                    LiveBelow(vm, playback, ui, nav, item, ch, Modifier.weight(1f))
                } else {
                    VodBelow(vm, playback, item, Modifier.weight(1f))
                }
            }
        }

        if (quality.value && ch != null) {
            QualitySheet(
                ch, qualities, currentQuality ?: "", fullscreen,
                { quality.value = false },
                {
                    // nur bei anderer Qualität umschalten
                    if (it.id != ch.id) playback.play(it.liveItem(), playback.list)
                    // The sheet closes whether or not the stream changed.
                    quality.value = false
                },
            )
        }

        playback.notice?.let {
            Box(
                modifier = Modifier.align(Alignment.TopCenter)
                    .padding(start = 24.dp, end = 24.dp, top = if (fullscreen) 64.dp else 250.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xF02A2A2E))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Txt(
                    it, F.s(13.sp, Color.White, FontWeight.Medium),
                    maxLines = 2, align = TextAlign.Center,
                )
            }
        }
    }
}
