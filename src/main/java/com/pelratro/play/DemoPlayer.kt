/*
 * Plays a looping demo video picked from an item's kind, with a title overlay that labels it as
 * demonstration content. One ExoPlayer is remembered for the composition, and a listener copies
 * its playing flag into Compose state. The player is released when the composable leaves. A timer
 * hides the overlay 2.2 s after playback starts or resumes, while keys and clicks bring it back
 * and the D-pad center or Enter toggles play/pause.
 */
package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/** Vídeos de demonstração por "clip". */
val DEMO_CLIP = mapOf("mount" to "mount","desert" to "mount","bike" to "mount","sea" to "sea","city" to "city","food" to "city","forest" to "forest","space" to "space")
/**
 * Kinds in this set always use the music video, even if DEMO_CLIP also lists them.
 */
val DEMO_MUSIC = setOf("vinyl","bars","notes","headph","radio")

/** Tocador embutido para conteúdo de DEMONSTRAÇÃO: vídeo a partir do clip usado
 *  + overlay de título + INFORMAÇÃO de que não é conteúdo real (vídeo/música de
 *  demonstração). */
@Composable
fun DemoPlayer(it: DItem, onExit: () -> Unit) {
    val ctx = LocalContext.current
    // remember keeps one player across recompositions; it is built, loaded and started once, and
    // only the DisposableEffect below releases it.
    val player = remember {
        ExoPlayer.Builder(ctx).build().apply {
            val base = Activation.site.trimEnd('/')
            // Kind "vinyl" gives "music", "desert" gives "mount", and a kind in neither table
            // falls back to "sea". Because of trimEnd, a site ending in "/" still yields base +
            // "/media/demo-mount.mp4" with a single slash.
            val name = if (it.kind in DEMO_MUSIC) "music" else (DEMO_CLIP[it.kind] ?: "sea")
            setMediaItem(MediaItem.fromUri("$base/media/demo-$name.mp4"))
            repeatMode = Player.REPEAT_MODE_ONE
            prepare(); playWhenReady = true
        }
    }
    // Only the listener writes this, so it follows the player's real state, including pauses this
    // screen did not cause.
    var playing by remember { mutableStateOf(true) }
    // Kept as a MutableState object because it is an effect key and is written by the key handler,
    // the click handler and the timer.
    val showUi = remember { mutableStateOf(true) }
    // Sincroniza o estado tocando/pausado e libera o player ao sair da composição.
    DisposableEffect(Unit) {
        val l = object : Player.Listener {
            override fun onIsPlayingChanged(p: Boolean) { playing = p }
        }
        player.addListener(l)
        // The player is remembered only here, so this release is the only place its resources are
        // freed.
        onDispose { player.removeListener(l); player.release() }
    }
    // Esconde os controles um pouco depois de iniciar;
    // LaunchedEffect reinicia o timer toda vez que PAUSA ou RETOMA.
    LaunchedEffect(showUi.value, playing) {
        // While paused this does nothing, so the overlay stays visible. Any change to either key
        // cancels the pending delay and starts a new 2200 ms count.
        if (playing) { kotlinx.coroutines.delay(2200); showUi.value = false }
    }
    // O D-pad sozinho deve MOSTRAR os controles; o centro pausa/continua.
    val fr = remember { FocusRequester() }
    LaunchedEffect(Unit) { fr.requestFocus() }
    // "Voltar" fecha o player.
    BackHandler { onExit() }
    Box(Modifier.fillMaxSize()
        .background(Color.Black)
        .focusRequester(fr).focusable()
        // Interceptamos o D-pad CENTRAL antes do PlayerView: ele não interrompe o
        // vídeo sozinho (ficamos nós no comando). Nunca engolimos o "voltar".
        .onPreviewKeyEvent { e ->
            if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            // Any key press, back included, shows the overlay and restarts the timer. Only
            // center/Enter is consumed; other keys return false and keep their normal handling.
            showUi.value = true
            if (e.key == Key.DirectionCenter || e.key == Key.Enter) {
                // Reads isPlaying from the player itself rather than the state copy.
                if (player.isPlaying) player.pause() else player.play()
                true
            } else false
        }
        // Alvo de foco clicável sem ripple: pausa/continua e mostra os controles.
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
            if (player.isPlaying) player.pause() else player.play(); showUi.value = true
        },
        contentAlignment = Alignment.TopStart) {
        // Vídeo de fundo (loop) renderizado via PlayerView do Media3.
        AndroidView(factory = { ctx2 -> PlayerView(ctx2).also { v -> v.player = player; v.useController = false } }, modifier = Modifier.fillMaxSize())
        // Overlay: informa que NÃO é conteúdo real (aparece ao pausar; some depois de alguns s).
        if (showUi.value || !playing) {
            Column(Modifier.align(Alignment.TopStart).padding(start = 28.dp, top = 22.dp)) {
                Txt(it.t, F.s(18.sp, C.white, FontWeight.Bold, F.outfit))
                Txt(if (it.kind in DEMO_MUSIC) "Música de demonstração" else "Vídeo de demonstração", F.s(10.sp, Color(0xFFB3B3B3)))
            }
        }
        // The central play icon appears only while paused.
        if (!playing) {
            Box(Modifier.align(Alignment.Center).size(64.dp).clip(CircleShape)
                .background(Color(0x99000000)), contentAlignment = Alignment.Center) {
                Icon(Ic.Play, 28.dp, C.white)
            }
        }
    }
}
