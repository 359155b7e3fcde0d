/*
 * Shows a full-screen loading overlay, with status text and a progress strip over a blurred poster
 * wall, while the view model loads its content kinds, and closes it when loading finishes.
 * LoadingOverlay reads the loading kind, id and wait flag from the Vm. A coroutine polls every 100
 * ms, turns each kind's ldState into weighted progress and raises a target value that a spring
 * animates into the strip. When the close conditions hold, the coroutine calls
 * vm.closeLoading(id). PosterWall fetches cached poster URLs on the IO dispatcher and lays them
 * over a fixed 4 × 10 grid of shaded tiles.
 */
package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min

val LD_KINDS = listOf("live", "vod", "series")
/**
 * Weights add up to 1.0, so the strip reaches full width only when every kind is weighted in full.
 */
val LD_WEIGHT = mapOf("live" to 0.45f, "vod" to 0.30f, "series" to 0.25f)
val LD_NAME = mapOf("live" to "Canais", "vod" to "Filmes", "series" to "Séries")
val LdBar = Brush.horizontalGradient(listOf(Color(0xFF7C5CFF), Color(0xFFA78BFA)))

// Tela de carregamento: logo, linha de status e faixa de progresso.
// A faixa chega a 1 quando a lista está pronta; o fechamento ainda espera um tempo mínimo
// (600 ms no boot / 900 ms nos demais) e a faixa quase cheia.
@Composable
fun LoadingOverlay(vm: Vm, assets: List<*>, compact: Boolean = false, onFinished: () -> Boolean = { false }) {
    // The effect calls homeOk() so it sees the latest callback without restarting when onFinished
    // changes.
    val homeOk by rememberUpdatedState(onFinished)
    // With no loading kind set, nothing is drawn and no effect runs.
    val kind0 = vm.loadingScreen ?: return
    val id = vm.loadingId
    val boot = kind0 == "boot"
    val wait = vm.loadingWait
    // Keyed on id, so each new loading session starts the strip from zero.
    var target by remember(id) { mutableFloatStateOf(0f) }
    // The coroutine below reads bar while it runs, so the close check uses the animated width, not
    // the target.
    val bar by animateFloatAsState(target, spring(dampingRatio = 0.85f, stiffness = 70f), label = "ldbar")

    LaunchedEffect(id, wait) {
        val t0 = System.currentTimeMillis()
        // Aguardando conexão: a faixa avança devagar, no máximo até 8%.
        if (wait) {
            while (true) {
                val elapsed = System.currentTimeMillis() - t0
                // The strip creeps 1/20000 per ms from 2%, so it is 7% after 1 s and holds at 8%
                // from 1.2 s on. The loop only ends when wait or id changes and the effect
                // restarts.
                target = max(target, min(0.08f, elapsed / 20_000f + 0.02f))
                delay(100)
            }
        }
        // Holds the first tick at which each kind was seen loading, so its ramp runs from that
        // moment.
        val starts = HashMap<String, Long>()
        var readySince = 0L
        while (true) {
            val now = System.currentTimeMillis()
            // On boot only live matters: the cache has been read and live is READY, or live
            // reports ok or err. Otherwise all three kinds must be ok or err.
            val allTerminal = if (boot) (vm.cacheRead && vm.liveState == LoadState.READY) ||
                vm.prog["live"] == "ok" || vm.prog["live"] == "err"
            else LD_KINDS.all { kind -> val st = vm.prog[kind]; st == "ok" || st == "err" }
            val prog = if (allTerminal) 1f else {
                var sum = 0f
                for (k in LD_KINDS) {
                    val w = LD_WEIGHT.getValue(k)
                    sum += when (ldState(vm, k, boot)) {
                        "ok", "err" -> w
                        "load" -> {
                            // A loading kind approaches 85% of its weight and never reaches it, so
                            // the strip cannot fill early. For example, live after 4 s adds (1 −
                            // e^−1) × 0.85 × 0.45 ≈ 0.24.
                            val first = starts.getOrPut(k) { now }
                            (1f - exp(-(now - first) / 4000f)) * (0.85f * w)
                        }
                        else -> 0f
                    }
                }
                sum
            }
            // Taking the max keeps the strip from moving backwards when computed progress dips.
            target = max(target, prog.coerceIn(0f, 1f))
            val minMs = if (boot) 600L else 900L
            // Set once, on the first tick where every kind is terminal, and used as the start of
            // the 4 s fallback.
            if (allTerminal && readySince == 0L) readySince = now
            // Fecha só com a lista pronta e a faixa chegada ao fim; sem aviso da home, fecha 4 s depois de pronta.
            if (allTerminal && now - t0 >= minMs && bar >= 0.97f && (homeOk() || (now - readySince) > 4_000L)) { delay(if (boot) 120L else 350L); break }
            // On boot the overlay is closed after 30 s, even if loading has not finished.
            if (boot && (now - t0) > 30_000L) { vm.closeLoading(id); return@LaunchedEffect }
            delay(100)
        }
        vm.closeLoading(id)
    }
    // Keyed on assets, so the back handler is registered again when assets changes. Back closes
    // this session's overlay.
    key(assets) {
        BackHandler { vm.closeLoading(id) }
    }

    val status = when (kind0) {
        "boot" -> "Preparando sua tela inicial…"
        "reload" -> "Atualizando sua lista…"
        else -> "Carregando sua lista…"
    }
    Box(Modifier.fillMaxSize().background(C.bg), contentAlignment = Alignment.TopStart) {
        PosterWall(vm)
        // The scrim darkens the wall toward the bottom, where the text sits, and is fully opaque
        // from 88% down.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to C.bg.copy(alpha = 0.60f), 0.45f to C.bg.copy(alpha = 0.78f), 0.88f to C.bg, 1f to C.bg)))
        Column(
            if (compact) Modifier.align(Alignment.BottomStart).padding(start = 28.dp, end = 28.dp, bottom = 72.dp).fillMaxWidth()
            else Modifier.align(Alignment.BottomStart).padding(start = 48.dp, bottom = 45.dp).width(390.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Image(painterResource(R.drawable.logo_word), "Orbita Play", Modifier.height(if (compact) 40.dp else 43.5.dp), alignment = Alignment.CenterStart, contentScale = ContentScale.Fit)
            Spacer(Modifier.height(19.5.dp))
            Txt(status, F.s(if (compact) 17.sp else 12.75.sp, C.white, FontWeight.SemiBold), maxLines = 1)
            Spacer(Modifier.height(4.5.dp))
            // The line lists kinds that are done, failed or loading, then names those not started.
            // The guide is always named last, as in "Canais ✓ · Filmes, Séries e Guia em seguida".
            val line = if (wait) I18n.tr("Conectando…") else {
                val ok = mutableListOf<String>(); val waiting = mutableListOf<String>()
                for (k in LD_KINDS) { val n = I18n.tr(LD_NAME.getValue(k)); when (ldState(vm, k, boot)) {
                    "ok" -> ok.add("$n ✓"); "err" -> ok.add("$n ${I18n.tr("com erro")}"); "load" -> ok.add("$n ${I18n.tr("carregando")}"); else -> waiting.add(n) }
                }
                waiting.add(I18n.tr("Guia"))
                // With only the guide left, waitStr is just its name; otherwise the names are
                // joined with commas and a translated "and" before the last one.
                val waitStr = if (waiting.size == 1) waiting[0] else waiting.dropLast(1).joinToString(", ") + " ${I18n.tr("e")} " + waiting.last()
                ok.add("$waitStr ${I18n.tr("em seguida")}")
                ok.joinToString(" · ")
            }
            Txt(line, F.s(if (compact) 12.sp else 10.sp, Color(0x8CFFFFFF), FontWeight.Medium), maxLines = 1)
            Spacer(Modifier.height(12.dp))
            // Faixa de progresso (trilho + preenchimento), largura animada (bar 0..1).
            Box(Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(1.5.dp)).background(Color(0x26FFFFFF)), contentAlignment = Alignment.TopStart) {
                // The fill width is the animated bar fraction of the track width.
                Box(Modifier.fillMaxWidth(bar.coerceIn(0f, 1f)).fillMaxHeight().clip(RoundedCornerShape(1.5.dp)).background(LdBar))
            }
        }
    }
}

// Muro de pôsteres embaçado ao fundo da tela de carregamento.
@Composable
fun PosterWall(vm: Vm) {
    val ctx = LocalContext.current
    // The remembered lambda returns an empty list when no cached wall exists, so the tiles keep
    // their plain gradients.
    val loadUrls = remember<suspend CoroutineScope.() -> List<String>> { { Tmdb.wallCached()?.urls.orEmpty() } }
    var urls by remember { mutableStateOf(emptyList<String>()) }
    // Both effects run once per composition of the wall; the URLs are loaded off the main thread.
    LaunchedEffect(Unit) { urls = withContext(Dispatchers.IO, loadUrls) }
    LaunchedEffect(Unit) { vm.warmMeta() }
    Box(Modifier.fillMaxSize().clipToBounds(), contentAlignment = Alignment.Center) {
        // The content is larger than the screen, scaled 1.5× and tilted −16°, so it covers the
        // corners. The clipToBounds parent cuts off the overflow.
        Column(
            Modifier.requiredSize(1500.dp, 700.dp).graphicsLayer { scaleX = 1.5f; scaleY = 1.5f; rotationZ = -16f }.blur(1.5.dp),
            verticalArrangement = Arrangement.spacedBy(7.5.dp)
        ) {
            for (r in 0 until 4) {
                Row(Modifier.fillMaxWidth().height(150.dp), horizontalArrangement = Arrangement.spacedBy(7.5.dp)) {
                    for (c in 0 until 10) {
                        // Tile index 0–39 in reading order, used both as the URL position and as
                        // the shade seed.
                        val i = r * 10 + c
                        // The shade steps through 9 levels from 0.13 to 0.226. For example, i = 2
                        // gives (74 % 9) × 0.012 + 0.13 = 0.154.
                        val b = 0.13f + ((i * 37) % 9) * 0.012f
                        val brush = remember(i) { Brush.verticalGradient(listOf(Color(b,b,b), Color(b*.55f,b*.55f,b*.55f))) }
                        Box(Modifier.weight(1f).fillMaxHeight().clip(RoundedCornerShape(7.5.dp)).background(brush), contentAlignment = Alignment.TopStart) {
                            // Tiles beyond the end of the URL list keep only their gradient.
                            urls.getOrNull(i)?.let { u ->
                                val req = remember(u) { ImageRequest.Builder(ctx).data(u).networkCachePolicy(CachePolicy.DISABLED).transitionFactory(CrossfadeTransition.Factory(250)).build() }
                                AsyncImage(req, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                            }
                        }
                    }
                }
            }
        }
    }
}

// Estado de um tipo de conteúdo; no boot, um tipo já pronto no motor conta como "ok".
fun ldState(vm: Vm, kind: String, boot: Boolean): String {
    // A kind with no prog entry counts as "wait", which adds no progress and is listed as still to
    // come.
    val st = vm.prog[kind] ?: "wait"
    if (!boot || st == "ok" || st == "err") return st
    // Any kind other than live and vod is checked against the series state.
    val ready = when (kind) { "live" -> vm.liveState == LoadState.READY; "vod" -> vm.movieState == LoadState.READY; else -> vm.seriesState == LoadState.READY }
    return if (ready) "ok" else st
}
