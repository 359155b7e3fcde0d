/*
 * Renders the mobile playback screen in Jetpack Compose. MobilePlayer holds the screen-level
 * state: control visibility, lock, quality sheet, live panel and back-press stage. It passes that
 * state to VideoBox as flags and callbacks. It then lays out either a fullscreen surface with an
 * optional LivePanel, or a 16:9 player above LiveBelow or VodBelow. VideoBox draws the video,
 * error, buffering, transport and seek layers, feeding SeekBar from position state that
 * trackPlayback fills. rememberChannels turns the view model's categories, favourites and recents
 * into the tab and channel lists LivePanel shows, while chName strips quality tags from channel
 * names before display.
 */
package com.pelratro.play

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.MutableLongState
import coil.compose.AsyncImage
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun LivePanel(vm: Vm, playback: Playback, ui: Ui, nav: MNav, item: PlayItem, onBack: () -> Unit) {
    // Rebuilt on every recomposition, so the tab list and the filtered channel list follow
    // category, favourite and adult-mode changes while the panel is open.
    val ch = rememberChannels(vm, nav)
    // Dimmed backdrop; tapping outside the panel closes it
    Box(Modifier.fillMaxSize().background(Color(0x66000000)).clickable(remember { MutableInteractionSource() }, null) { onBack() }) {
        // ── Painel único: Categorias da playlist + Canais filtrados ──
        Row(Modifier.fillMaxHeight().width(520.dp).background(Color(0xF5141414)).clickable(remember { MutableInteractionSource() }, null) {}.navigationBarsPadding()) {
            // Coluna de Categorias da Playlist (esquerda)
            Column(Modifier.width(170.dp).fillMaxHeight().background(Color(0xFF1C1C1F)).padding(top = 14.dp)) {
                Row(Modifier.padding(start = 14.dp, end = 6.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The weighted label leaves the rest of the 170dp column header free; the Row
                    // only holds this one text.
                    Txt("Categorias", F.s(14.sp, MB_SEC, FontWeight.Bold), Modifier.weight(1f))
                }
                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 12.dp)) {
                    // The category tabs come from the ChState built above, so selecting one
                    // changes ch.cat and, through rememberChannels, ch.list on the right.
                    channelRows(ch, ui)
                }
            }
            // Coluna de Canais filtrados (direita)
            Column(Modifier.weight(1f).fillMaxHeight().padding(top = 10.dp)) {
                Row(Modifier.padding(start = 16.dp, end = 8.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Txt(
                        "Canais",
                        F.s(17.sp, Color.White, FontWeight.Bold, F.outfit),
                    )
                    Spacer(Modifier.width(8.dp))
                    // Counts the channels of the selected category after filtering, not the whole
                    // playlist.
                    Txt("${ch.list.size}", F.s(12.sp, MB_DIM), Modifier.weight(1f))
                    Box(
                        Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .clickable { onBack() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(MobIc.Close, 18.dp, Color.White)
                    }
                }
                // Receives both the filtered list and the current category key, plus the playing
                // item, so the list can mark the active channel.
                ChannelList(vm, playback, ch.list, ch.cat, item, true, Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun MSpinner(diameter: Dp, color: Color = Color.White) {
    val inf = rememberInfiniteTransition(label = "spin")
    // Angle runs 0→360 linearly in 900ms and restarts, so the arc turns at a constant speed with
    // no easing pause at the wrap.
    val a by inf.animateFloat(0f, 360f, infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Restart), label = "ang")
    Canvas(Modifier.size(diameter)) {
        // The stroke is centred on the arc path, so the circle is shrunk by the full stroke width
        // to keep both halves inside the canvas: 44dp wide with a 3dp stroke gives a 41dp arc.
        val p = 3.dp.toPx(); val d = size.minDimension - p
        val c = center; val tl = androidx.compose.ui.geometry.Offset(c.x - d / 2, c.y - d / 2)
        // Faint full-circle track at 15% alpha, drawn first so the moving arc sits on top of it.
        drawArc(color.copy(0.15f), 0f, 360f, false, tl, androidx.compose.ui.geometry.Size(d, d), style = androidx.compose.ui.graphics.drawscope.Stroke(p))
        // A 270° arc starting at the animated angle leaves a 90° gap that rotates; round caps
        // soften both ends.
        drawArc(color, a, 270f, false, tl, androidx.compose.ui.geometry.Size(d, d), style = androidx.compose.ui.graphics.drawscope.Stroke(p, cap = androidx.compose.ui.graphics.StrokeCap.Round))
    }
}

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
    // With no current item nothing is composed, and none of the effects below are started.
    val item = playback.current ?: return
    val isLive = item.kind == Kind.LIVE
    val showControls = remember { mutableStateOf(true) }
    // Bumped on each interaction; as a key of the auto-hide effect it restarts the 3-second
    // countdown even when the controls are already visible.
    var activityTick by remember { mutableLongStateOf(System.currentTimeMillis()) }
    val quality = remember { mutableStateOf(false) }
    val liveOpen = remember { mutableStateOf(false) }
    // Second stage of back handling; while true, LivePanel is suppressed in fullscreen and the
    // next back press stops playback.
    val backPressedOnce = remember { mutableStateOf(false) }
    var nowTick by remember { mutableLongStateOf(0L) }

    // Any key change cancels the running delay and starts again, so every touch, play/pause change
    // or overlay change resets the timer. Controls hide only while playing with neither the live
    // panel nor the quality sheet open.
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
        // Only items with series info trigger a load; plain movies and live channels skip it.
        item.series?.let { vm.loadSeriesInfo(it) }
    }

    BackHandler {
        // offene Overlays zuerst schließen, zweites Zurück beendet die Wiedergabe
        if (showControls.value || liveOpen.value || quality.value) {
            quality.value = false; liveOpen.value = false; showControls.value = false
        } else if (backPressedOnce.value) {
            // Reached only after a back press that armed backPressedOnce with nothing open in
            // between; any onActivity call disarms it again.
            playback.stop()
        } else {
            backPressedOnce.value = true
            // Bumps the tick like a touch, but the auto-hide effect does nothing here because
            // showControls is already false.
            activityTick = System.currentTimeMillis()
        }
    }

    val view = LocalView.current
    val activity = LocalContext.current as? Activity
    DisposableEffect(fullscreen) {
        // When the context is not an Activity, nothing is changed and the effect disposes as a
        // no-op.
        val w = activity?.window ?: return@DisposableEffect onDispose { }
        val ctrl = WindowInsetsControllerCompat(w, view)
        w.statusBarColor = android.graphics.Color.BLACK
        if (fullscreen) {
            // Bars are hidden on each entry into fullscreen; transient-by-swipe lets a swipe
            // reveal them briefly without leaving this mode.
            ctrl.hide(WindowInsetsCompat.Type.systemBars())
            ctrl.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            ctrl.show(WindowInsetsCompat.Type.systemBars())
        }
        onDispose { }
    }

    // Shared by the skip, list and unlock callbacks: shows the controls and restarts the auto-hide
    // countdown.
    fun touch() { showControls.value = true; activityTick = System.currentTimeMillis() }

    val ch = item.channel
    // Recomputed only when the channel id or the channel collection changes, not on every
    // recomposition.
    val qualities = remember(ch?.id, vm.channels) {
        // Sibling channels under the same key are reduced to one per quality label, keeping the
        // first seen, then ordered by Quality.order. Siblings labelled FHD, HD and FHD give two
        // entries, FHD and HD; names without a label are dropped.
        if (ch == null) emptyList()
        else vm.channelIndex()[ch.key].orEmpty()
            .mapNotNull { e -> Quality.of(e.name)?.let { it to e } }
            .distinctBy { it.first }.toMap()
            .let { m -> Quality.order.mapNotNull { q -> m[q]?.let { q to it } } }
    }
    val currentQuality = ch?.let { Quality.of(it.name) }
    // The pill appears when the channel has a labelled version or there are several to pick from.
    // Two versions with an unlabelled current one show "Auto"; a single unlabelled version gives
    // null and hides the pill in VideoBox.
    val qualityLabel = when {
        qualities.size > 1 || currentQuality != null -> currentQuality ?: "Auto"
        else -> null
    }

    // jede Bedienung setzt den Zurück-Zustand und den Tick zurück
    val onActivity: () -> Unit = remember {
        {
            // Any interaction disarms the pending back-to-exit, so a stray earlier back press
            // cannot stop playback later.
            backPressedOnce.value = false
            // Resetting the clock counter re-keys the one-second effect, starting a fresh cycle.
            nowTick = 0L
            touch()
        }
    }

    // While locked, VideoBox gets showControls false, but canUnlock still follows the raw flag. A
    // tap calls onActivity, which shows the unlock button without bringing back the full controls.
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
        // Fullscreen stacks the live panel over the video; the windowed layout instead puts the
        // channel or VOD area under a 16:9 player.
        if (fullscreen) {
            Box(Modifier.fillMaxSize()) {
                surface(true)
                // Hidden while a back-to-exit is armed, so the panel cannot reopen between the two
                // back presses.
                if (liveOpen.value && isLive && !backPressedOnce.value) {
                    LivePanel(vm, playback, ui, nav, item) { liveOpen.value = false }
                }
            }
        } else {
            // Hoch: oben der Player (16:9), darunter der Live- bzw. VOD-Bereich
            Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing)) {
                // Fixed 16:9 box whatever the stream's own ratio; VideoSurface is handed the box
                // to fill.
                Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black, RectangleShape)) { surface(false) }
                // A live item without a channel falls through to VodBelow, because LiveBelow needs
                // the channel.
                if (isLive && ch != null) {
                    LiveBelow(vm, playback, ui, nav, item, ch, Modifier.weight(1f))
                } else {
                    VodBelow(vm, playback, item, Modifier.weight(1f))
                }
            }
        }

        // Composed after the layout, so the sheet overlays both fullscreen and windowed content.
        // It needs a channel, so it never shows for VOD even if quality were set.
        if (quality.value && ch != null) {
            QualitySheet(
                ch, qualities, currentQuality ?: "", fullscreen,
                { quality.value = false },
                {
                    // nur bei anderer Qualität umschalten
                    if (it.id != ch.id) playback.play(it.liveItem(), playback.list)
                    quality.value = false
                },
            )
        }

        // Drawn last so a notice sits above the player, the sheets and the panels. It is pushed
        // lower in windowed mode (250dp) than in fullscreen (64dp).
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

// ── Utilitários mobile ────────────────────────────────────────────────────────
fun poke(showBarsState: MutableState<Boolean>, lastTapState: MutableLongState) {
    // Same effect as touch in MobilePlayer, for callers that hold their own show and last-tap
    // state.
    showBarsState.value = true; lastTapState.longValue = System.currentTimeMillis()
}

// ── Componentes UI mobile ─────────────────────────────────────────────────────
@Composable
fun PBtn(icon: ImageVector, onClick: () -> Unit) {
    // 38dp round button on a translucent dark disc so the icon stays readable over bright video.
    Box(Modifier.size(38.dp).clip(CircleShape).background(Color(0x8C000000)).clickable(onClick=onClick),
        contentAlignment=Alignment.Center) {
        Icon(icon,20.dp,Color.White)
    }
}

@Composable
fun PChannelRow(vm: Vm, ch: Channel, isActive: Boolean, compact: Boolean, onClick: ()->Unit) {
    // Requests the guide for this channel once per id; nowOn then reads whatever programme is
    // current at each recomposition.
    LaunchedEffect(ch.id) { vm.loadEpg(ch) }
    val prog   = vm.nowOn(ch)
    val isFav  = vm.store.favChannels.contains(ch.id)
    // The active row is drawn inverted, on white with dark text, so every text and badge colour
    // below switches on this flag.
    val tc     = if(isActive) MB_DARK else Color.White
    // Shown name and initials use the quality-stripped name, so "FHD Canal" displays as "Canal".
    val logoName = remember(ch.name) { chName(ch.name) }
    Row(
        Modifier.padding(horizontal=10.dp,vertical=3.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp))
            .background(if(isActive) Color.White else Color.Transparent)
            .clickable(onClick=onClick).padding(horizontal=8.dp,vertical=8.dp),
        verticalAlignment=Alignment.CenterVertically
    ) {
        Box(Modifier.size(if(compact) 42.dp else 48.dp).clip(RoundedCornerShape(12.dp))
            .background(if(isActive) Color(0xFFEDEDED) else MB_ITEM).padding(6.dp),
            contentAlignment=Alignment.Center) {
            // Initials stand in when there is no logo or the logo fails to load
            var showInitials by remember(ch.logo) { mutableStateOf(ch.logo.isNullOrBlank()) }
            if(showInitials) {
                Txt(Names.initials(logoName),F.s(13.sp,tc,FontWeight.Bold,F.outfit),softWrap=false)
            } else {
                // A failed load flips the remembered flag, and the row falls back to initials
                // until the logo URL changes.
                AsyncImage(ch.logo,logoName,Modifier.fillMaxSize(),onError={ showInitials = true },contentScale=ContentScale.Fit)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Txt(logoName,F.s(if(compact) 14.sp else 15.sp,tc,FontWeight.SemiBold),softWrap=false)
            // Rows without a current programme show only the name, keeping them shorter.
            if(prog != null) {
                Txt(prog.title,F.s(12.sp,if(isActive) Color(0xFF55555A) else MB_SEC),Modifier.padding(top=2.dp),softWrap=false)
                Row(Modifier.padding(top=5.dp),verticalAlignment=Alignment.CenterVertically) {
                    // Fill level comes from the programme's own progress; the track colour is
                    // inverted with the row.
                    ProgressBar(prog.progress(),Modifier.width(70.dp).height(2.dp).clip(RoundedCornerShape(1.dp)),
                        if(isActive) MB_DARK else Color.White, Color(if(isActive) 0x22000000 else 0x1FFFFFFF))
                    Spacer(Modifier.width(8.dp))
                    Txt("${mHhmm(prog.start)} – ${mHhmm(prog.end)}",
                        F.s(10.5.sp,if(isActive) Color(0xFF6E6E73) else MB_DIM),softWrap=false)
                }
            }
        }
        // The active channel shows a live badge in place of the favourite star, so it cannot be
        // toggled from its own row.
        if(isActive) {
            Box(Modifier.padding(end=4.dp).clip(RoundedCornerShape(4.dp))
                .background(P_LIVE).padding(horizontal=6.dp,vertical=2.dp)) {
                Txt("AO VIVO", F.s(9.sp, Color.White, FontWeight.Bold))
            }
        } else {
            // Remembered per view model and channel, so the click handler keeps the same instance
            // across recompositions.
            val togFToggle = androidx.compose.runtime.remember(vm,ch) { { vm.toggleFav(ch) } }
            Box(Modifier.size(36.dp).clip(CircleShape).clickable(onClick=togFToggle),
                contentAlignment=Alignment.Center) {
                Txt(if(isFav)"★" else "☆", F.s(19.sp,if(isFav) Color(0xFFFBBF24) else MB_DIM),softWrap=false)
            }
        }
    }
}

@Composable
fun QualitySheet(
    channel: Channel, list: List<Pair<String, Channel>>, selected: String,
    wide: Boolean, onDismiss: () -> Unit, onSelect: (Channel) -> Unit
) {
    // Wide screens get a centred 380dp card; otherwise a full-width sheet anchored to the bottom
    // with only its top corners rounded.
    val wideCenter = if (wide) Alignment.Center else Alignment.BottomCenter
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xC7141414))
            .clickable(remember { MutableInteractionSource() }, null, onClick = onDismiss),
        contentAlignment = wideCenter
    ) {
        val panelMod = if (wide) Modifier.width(380.dp).clip(RoundedCornerShape(22.dp))
                       else Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
        // The empty clickable keeps taps on the panel from falling through to the backdrop's
        // dismiss.
        Column(
            panelMod
                .background(MB_PANEL)
                .clickable(remember { MutableInteractionSource() }, null, onClick = {})
                .then(if (wide) Modifier else Modifier.windowInsetsPadding(WindowInsets.navigationBars))
                .padding(20.dp)
        ) {
            Txt("Qualidade", F.s(18.sp, Color.White, FontWeight.Bold, F.outfit))
            Txt(channel.name + " · " + I18n.tr("escolha a versão do canal"), F.s(12.5.sp, MB_SEC),
                Modifier.padding(top = 2.dp, bottom = 10.dp), translate = false)
            // An empty list means no sibling carried a quality label, so only the notice and the
            // footer text are shown.
            if (list.isEmpty()) {
                Txt("Este canal tem só uma versão.", F.s(13.sp, MB_DIM), Modifier.padding(vertical = 10.dp))
            }
            list.forEach { (q, c) ->
                val isSel = q == selected
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                        .clickable { onSelect(c) }
                        .padding(horizontal = 4.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the UHD label is renamed for display; the stored label stays UHD.
                    Txt(if (q == "UHD") "4K" else q, F.s(15.sp, Color.White, FontWeight.Bold), translate = false)
                    Spacer(Modifier.width(10.dp))
                    // Any label other than UHD, FHD or HD gets the light-stream description.
                    val desc = when (q) { "UHD" -> "Ultra HD · precisa de internet rápida"; "FHD" -> "Full HD · 1080p"; "HD" -> "720p · mais leve"; else -> "Mais leve · internet lenta" }
                    Txt(desc, F.s(12.sp, MB_DIM), Modifier.weight(1f))
                    Box(
                        Modifier.size(22.dp).clip(CircleShape)
                            .background(if (isSel) Color.White else Color(0x26FFFFFF)),
                        contentAlignment = Alignment.Center
                    ) { if (isSel) Box(Modifier.size(9.dp).clip(CircleShape).background(MB_DARK)) }
                }
            }
            Txt("Se a qualidade escolhida cair, o app muda sozinho para outra.",
                F.s(11.5.sp, MB_DIM), Modifier.padding(top = 8.dp), maxLines = 2)
        }
    }
}

// ==========================================================================
// Barra de progresso
// ==========================================================================
@Composable
fun SeekBar(progress: Float, onChange: (Float) -> Unit, onChangeFinished: (Float) -> Unit) {
    // Largura medida no início do arrasto e fração atual do arrasto
    val width = remember { mutableFloatStateOf(1f) }
    // Holds the latest drag fraction so onDragEnd can report it; the end callback receives no
    // position.
    val fraction = remember { mutableFloatStateOf(0f) }
    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .height(28.dp)
            .pointerInput(Unit) { detectTapGestures { offset -> onChangeFinished(offset.x / size.width) } }
            .pointerInput(Unit) {
                // Width is captured once at drag start and each position is clamped to 0..1.
                // Dragging past either end pins the value: x = −20px on a 400px bar gives 0.
                detectHorizontalDragGestures(
                    onDragStart = { offset ->
                        width.floatValue = size.width.toFloat()
                        fraction.floatValue = (offset.x / width.floatValue).coerceIn(0f, 1f)
                        onChange(fraction.floatValue)
                    },
                    onDragEnd = { onChangeFinished(fraction.floatValue) },
                    onDragCancel = {},
                    onHorizontalDrag = { change, _ ->
                        fraction.floatValue = (change.position.x / width.floatValue).coerceIn(0f, 1f)
                        onChange(fraction.floatValue)
                        change.consume()
                    }
                )
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // The incoming progress is clamped, so a stale position beyond the duration cannot
        // overfill the bar.
        val p = progress.coerceIn(0f, 1f)
        Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0x55FFFFFF)))
        Box(Modifier.fillMaxWidth(p).height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFF7C5CFF)))
        // Subtracting half of the 14dp thumb centres it on the fill edge: at 300dp wide and p =
        // 0.5 it starts at 143dp, centred on 150dp. At 0 it overhangs the left edge by 7dp.
        Box(Modifier.offset(x = maxWidth * p - 7.dp).size(14.dp).clip(CircleShape).background(Color.White))
    }
}

/**
 * Red colours the thin progress line shown while controls are hidden; P_LIVE colours the live
 * badges.
 */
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
    // Remembered without a key, so position and duration carry over to a new item until
    // trackPlayback writes fresh values.
    val pos = remember { mutableLongStateOf(0L) }
    val dur = remember { mutableLongStateOf(0L) }
    // Fração em arraste na barra de busca; negativa = sem arraste.
    val frac = remember { mutableFloatStateOf(-1f) }
    // Estado de carga: 2 e 1 contam como carregando.
    val loadState = remember { mutableIntStateOf(2) }
    // The tracking coroutine lives as long as item.key; switching items cancels it and starts a
    // new one on the same state holders.
    LaunchedEffect(item.key) { trackPlayback(playback, pos, dur, loadState) }
    // An error always clears buffering, so the spinner never covers the retry overlay. Load state
    // starts at 2, so the spinner shows from the first frame until tracking reports otherwise.
    val buffering = playback.error == null && (playback.buffering ||
        loadState.intValue == 2 ||
        loadState.intValue == 1)
    // The gesture block restarts only when isLive or locked changes; reading onTap through this
    // state means it always calls the latest lambda.
    val onTapState = rememberUpdatedState(onTap)
    Box(
        modifier = Modifier.fillMaxSize().pointerInput(isLive, locked) {
            detectTapGestures(
                onTap = { onTapState.value.invoke() },
                onDoubleTap = { offset ->
                    if (!isLive && !locked) {
                        // Double-tap on the left half seeks back 10s, on the right half forward
                        // 10s. It is ignored for live streams and while locked.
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
        // The error overlay is independent of showControls, so it stays visible even after the
        // controls auto-hide.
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
                // Back here stops playback directly rather than going through the staged
                // BackHandler.
                PBtn(MobIc.Back) { playback.stop() }
                Spacer(modifier = Modifier.width(10.dp))
                Column(modifier = Modifier.weight(1f)) {
                    // Na ao vivo exibe o nome limpo do canal (chName); em VOD, o título.
                    val titleText = if (isLive) chName(item.title) else item.title
                    Txt(titleText, F.s(if (isLarge) 16.sp else 14.sp, Color.White, FontWeight.SemiBold), translate = false)
                    // Live subtitle is the guide's current programme with its times, or nothing
                    // without guide data; VOD uses the item's subtitle unless it is blank.
                    val sub = if (isLive) item.channel?.let { vm.nowOn(it) }
                        ?.let { "${it.title} · ${mHhmm(it.start)} – ${mHhmm(it.end)}" }
                    else item.subtitle.ifBlank { null }
                    if (sub != null) Txt(sub, F.s(11.5.sp, Color(0xCCFFFFFF)), translate = false)
                }
                // onList is non-null only for live items in MobilePlayer, so VOD never shows the
                // channel-list button.
                if (onList != null) { PBtn(MobIc.List) { onList() }; Spacer(modifier = Modifier.width(8.dp)) }
                if (quality != null) {
                    Box(modifier = Modifier.height(38.dp).clip(RoundedCornerShape(19.dp)).background(Color(0x8C000000)).clickable { onQuality() }.padding(horizontal = 14.dp), contentAlignment = Alignment.Center) { Txt(((if ((quality == "UHD")) "4K" else quality)) + " ▾", F.s(13.sp, Color.White, FontWeight.Bold), translate = false) }
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // Rotação só na AO VIVO.
                if (isLive) { PBtn(MobIc.Rotate) { onRotate() } }
            }
            // The transport row is hidden while buffering because the spinner occupies the same
            // centre spot.
            if (buffering == false) {
                Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(if (isLarge) 56.dp else 36.dp)) {
                    if (!isLive) { SkipBtn("−10s") { playback.seekBy(-10_000L); onSkip() } }
                    // Toggling play also calls onSkip, so the auto-hide timer restarts after each
                    // press.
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
                // Hidden for live streams and until a positive duration is known, which also keeps
                // the divisions below from dividing by zero.
                if ((!isLive && dur.longValue > 0)) {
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
                    // An unknown resize code falls back to the first mode, so the button always
                    // has a label.
                    val cur = RESIZE.firstOrNull { it.first == playback.resize } ?: RESIZE[0]
                    // Cycles to the next mode and wraps: code 2 → index 2 → (2+1) % 3 = 0 →
                    // "Ajustar". The button label names the current mode, not the next.
                    SmallBtn(MobIc.Expand, cur.second) { playback.resize = RESIZE[(RESIZE.indexOf(cur) + 1) % RESIZE.size].first; onSkip() }
                    Spacer(modifier = Modifier.width(6.dp))
                    SmallBtn(MobIc.Lock, "Travar") { onLock() }
                }
            }
        } else {
            // With controls hidden, VOD keeps a 2dp position line at the bottom, except while
            // locked.
            if (!isLive && dur.longValue > 0 && locked == false) { ProgressBar(pos.longValue.toFloat() / dur.longValue, Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(2.dp), P_RED, Color(0x33FFFFFF)) }
        }
        if (buffering == true) {
            // Drawn after the controls so it stays on top of the scrim.
            Box(modifier = Modifier.align(Alignment.Center)) { MSpinner(if (isLarge) 52.dp else 44.dp, Color.White) }
        }
        // Travado: botão central para destravar.
        if (locked && canUnlock) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Shown only when locked and a tap has made the controls visible; pressing it
                // unlocks and restarts the auto-hide timer.
                Box(modifier = Modifier.size(58.dp).clip(CircleShape).background(Color(0xCC141414)).border(1.dp, Color(0x33FFFFFF), CircleShape).clickable { onUnlock() }, contentAlignment = Alignment.Center) { Icon(MobIc.Unlock, 26.dp, Color.White) }
                Spacer(modifier = Modifier.height(8.dp))
                Txt("Toque para destravar", F.s(12.sp, Color.White, FontWeight.SemiBold))
            }
        }
    }
}

/**
 * Removes a leading UHD/FHD/HD/SD tag or a bracketed tag of 1–8 chars with its spaces, plus any "K
 * |" or "K:" marker with an optional superscript digit, ignoring case: "FHD Canal" → "Canal",
 * "[BR] Canal" → "Canal", "⁴K | Canal" → "Canal".
 */
val Q_RX = Regex("""(^(UHD|FHD|HD|SD|\[[^\]]{1,8}\])\s*|[⁴⁸]?K\s*[|:]\s*)""", RegexOption.IGNORE_CASE)
/**
 * Collapses runs of spaces left by the removal and trims. If nothing remains, the input is
 * returned unchanged: "FHD" stays "FHD".
 */
fun chName(s: String) = s.replace(Q_RX, "").replace(Regex("""\s{2,}"""), " ").trim().ifEmpty { s }

// Estado da lista de canais: abas de categorias e canais da categoria selecionada.
@Composable
fun rememberChannels(vm: Vm, nav: MNav): ChState {
    // One ChState per call site; its cats and list are overwritten on every recomposition rather
    // than rebuilt.
    val st = remember { ChState(vm, nav) }
    // Categorias visíveis (respeita livre/adulto/ocultas).
    val s0 = vm.store
    // Concatenates adult mode, unlock state and the number of hidden categories into one cache
    // key, so a change to any of them invalidates the remembered lists.
    val adultKey = "${s0.adultMode.value}${vm.adultUnlocked}${s0.hiddenCats.size}"
    // Only categories that pass catVisible for the live section become tabs.
    val cats = remember(vm.liveCats, adultKey) { vm.liveCats.filter { c -> vm.catVisible("live", c) } }
    val tabs = remember(cats, adultKey) {
        // Three fixed pseudo-ids come first, then one tab per category; locked categories get a
        // lock prefix on their label.
        buildList {
            add("__fav" to I18n.tr("★ Favoritos"))
            add("__recent" to I18n.tr("Recentes"))
            add("__all" to I18n.tr("Todos os canais"))
            cats.forEach { c -> add(c.id to ((if (vm.catLocked(c)) "🔒 " else "") + c.name)) }
        }
    }
    st.cats = tabs
    // Lista filtrada pela categoria selecionada (sem busca)
    val s1 = vm.store
    val allowed = vm.allowedChannels()
    // Re-evaluated when the category, the allowed set, the favourite or recent count, or the adult
    // key changes.
    val list = remember(st.cat, allowed, s1.favChannels.size, s1.recentChannels.size, adultKey) {
        // Favourite and recent ids are resolved through channelById, and ids with no matching
        // channel are dropped. An unknown category id yields an empty list.
        when (st.cat) {
            "__fav" -> s1.favChannels.mapNotNull { vm.channelById[it] }
            "__recent" -> s1.recentChannels.mapNotNull { vm.channelById[it] }
            "__all" -> vm.allowedChannels()
            else -> vm.uniqueByCat[st.cat] ?: emptyList()
        }
    }
    st.list = list
    return st
}

// Painel abaixo do player de VOD: título, metadados e próximo episódio.
@Composable
fun VodBelow(vm: Vm, pb: Playback, item: PlayItem, modifier: Modifier) {
    val meta = item.subtitle
    val season = item.series
    // The item after the current one in the playback list, or null at its end.
    val next = pb.neighbor(1)
    Column(modifier = modifier.padding(horizontal = 18.dp, vertical = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Título grande + metadados
        val headTitle = if (season != null) season.name?.let { Tmdb.clean(it).first } ?: item.title else item.title
        Txt(headTitle, F.s(19.sp, Color.White, FontWeight.Bold, F.outfit), maxLines = 2)
        if (season != null) {
            Txt(item.title, F.s(13.sp, MB_SEC), modifier = Modifier.padding(top = 3.dp), maxLines = 2)
        } else if (meta.isNotBlank()) Txt(meta, F.s(13.sp, MB_SEC), modifier = Modifier.padding(top = 3.dp), maxLines = 2)
        // Próximo episódio
        if (next != null && item.kind == Kind.EPISODE) {
            Spacer(Modifier.height(18.dp))
            Txt("Próximo episódio", F.s(12.sp, MB_DIM, FontWeight.SemiBold))
            // Tapping the next-episode card plays it within the same list, so neighbor keeps
            // working from the new position.
            Row(Modifier.padding(top = 8.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(MB_PANEL).clickable { pb.play(next, pb.list) }.padding(12.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(40.dp).clip(CircleShape).background(Color.White), contentAlignment = Alignment.Center) { Icon(Ic.play, 20f, MB_DARK) }
                Spacer(Modifier.width(12.dp))
                Txt(next.title, F.s(14.sp, Color.White, FontWeight.SemiBold), maxLines = 2, modifier = Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(18.dp))
        Txt("Toque no botão de girar para assistir deitado.", F.s(12.sp, MB_DIM), maxLines = 2)
    }
}
