package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Canvas
import java.io.File
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

@Volatile
var cred: String = ""

@Composable
fun ActivationCompact(vm: Vm, modifier: Modifier) {
    val context = LocalContext.current
    // Remembered so MAC and key are read once, not on every recomposition.
    val mac = remember { Activation.mac(context) }
    val key = remember { Activation.key(context) }
    ActivationPolling(vm = vm)
    val act = vm.act
    // A non-blank activateUrl from act wins; null act or a blank URL falls back to the site URL
    // built from mac and key.
    val activateUrl = act?.activateUrl?.takeIf { it.isNotBlank() }
        ?: "${Activation.site}/ativar?mac=$mac&key=$key"
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(C.panel, RectangleShape)
            .border(1.dp, C.panelBorder, RoundedCornerShape(14.dp))
            .padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // QR para ativar pelo celular
        Txt("PELO CELULAR", F.s(8.sp, C.dim, FontWeight.SemiBold, letterSpacing = 1.2.sp))
        Spacer(Modifier.height(10.dp))
        QrCode(activateUrl, Modifier.size(118.dp))
        Spacer(Modifier.height(10.dp))
        Txt(
            Activation.site.removePrefix("https://").removePrefix("http://"),
            F.s(
                8.5.sp,
                C.white,
                FontWeight.SemiBold
            ),
        )
        Spacer(Modifier.height(10.dp))
        InfoBox("ENDEREÇO MAC", mac, 11f, 0f)
        Spacer(Modifier.height(6.dp))
        InfoBox("CHAVE DO DISPOSITIVO", key, 13f, 3f)
        Spacer(Modifier.height(8.dp))
        // act may be null here.
        val (status, color) = statusLine(act)
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(color.copy(alpha = 0.16f), RectangleShape)
                .padding(horizontal = 9.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier.size(5.dp).clip(RoundedCornerShape(3.dp)).background(color, RectangleShape))
            Spacer(Modifier.width(5.dp))
            Txt(status, F.s(9.sp, color, FontWeight.SemiBold))
        }
    }
}

@Composable
fun ActivationPolling(vm: Vm, intervalMs: Long = 5000L) {
    // Returning before LaunchedEffect means no polling coroutine runs while activation is
    // disabled.
    if (!Activation.enabled()) return
    // Keyed on Unit, so polling starts once when this enters composition, is cancelled when it
    // leaves, and is not restarted if vm or intervalMs change.
    LaunchedEffect(Unit) { pollActivationEvery5s(vm) }
}

// From Pin.14.kt, Pin.15.kt, PinKt.10.kt and Pin.5.kt (their copies go when those files come in).
fun statusLine(state: ActState?): Pair<String, Color> {
    if (state != null) when (state.status) {
        "active" -> {
            val days = state.daysLeft
            return (if (days == null) "Ativo \u00b7 vital\u00edcio" else "Ativo \u00b7 $days dias") to Color(0xFF7EE2A8)
        }
        "expired" -> return "Vencido" to Color(0xFFFF8095)
        "blocked" -> return "Bloqueado" to Color(0xFFFF8095)
        "trial" -> {
            // Null daysLeft shows as 0; the plural "s" is dropped only for exactly 1.
            val days = state.daysLeft ?: 0
            return "Teste gr\u00e1tis \u00b7 $days dia" + (if (state.daysLeft != 1) "s" else "") to Color(0xFFFFC56B)
        }
    }
    // Null state and unknown statuses both fall through to this.
    return "Conectando ao site\u2026" to C.dim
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

// Ícone vetorial tingido com a cor dada.
@Composable
fun Icon(vector: ImageVector, sizePx: Float, tint: Color = C.white, modifier: Modifier = Modifier, contentDescription: String? = null) {
    Image(
        painter = rememberVectorPainter(vector), contentDescription = contentDescription,
        modifier = modifier.size(sizePx.dp),
        colorFilter = ColorFilter.tint(tint),
    )
}

/** Canais de uma categoria; "__fav", "__all" e "__recent" são categorias especiais. */
fun channelsOf(vm: Vm, key: String): List<Channel> {
    val store = vm.store
    return when (key) {
        "__fav" -> store.favChannels.mapNotNull { vm.channelById[it] }.filter { vm.chAllowed(it) }
        "__all" -> vm.allowedChannels()
        "__recent" -> Quality.unique(store.recentChannels.mapNotNull { vm.channelById[it] }).filter { vm.chAllowed(it) }
        else -> vm.uniqueByCat[key] ?: emptyList()
    }
}

fun File.clear(akey: String?) {
    val catalog = File(this, "catalog").apply { mkdirs() }
    // Files are matched by name prefix, which works because infoFile names start with akey; a null
    // akey deletes every file.
    catalog.listFiles()?.forEach { if (akey == null || it.name.startsWith(akey)) it.delete() }
    val info = File(this, "info").apply { mkdirs() }
    info.listFiles()?.forEach { if (akey == null || it.name.startsWith(akey)) it.delete() }
}

// Copies of Pin.5's ExpiredStep and Pin.14's String.norm; those lines go when those files come in.
// Passo numerado: círculo com o número e o texto ao lado.
@Composable
fun ExpiredStep(n: Int, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(26.dp).clip(androidx.compose.foundation.shape.CircleShape).background(C.white), contentAlignment = Alignment.Center) {
            Txt("$n", F.s(11.sp, C.btnPrimaryText, FontWeight.Bold))
        }
        Spacer(Modifier.width(11.dp))
        Txt(label, F.s(11.sp, C.white, FontWeight.Medium))
    }
}

/** Normalizamos pra só A–Z 0–9 - _, em maiúsculas. */
fun String.norm(): String = uppercase(java.util.Locale.ROOT).filter { it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '_' }.take(20)

// Copy of Updater.2's onAppOpen; that line goes when Updater.2 comes in.
/**
 * The update check starts only after a 1.5 second delay.
 */
suspend fun onAppOpen(act: MainActivity) { kotlinx.coroutines.delay(1500); Updater.check(act) }

// Cópias de Pin.5 (GlassCard, HomeCards, HomeFrame). O conteúdo de HomeCards, que lá chama um
// `TvDemo(vm, ui, nf)` que não existe, está escrito aqui a partir do corpo compilado dele.
@Composable
fun GlassCard(card: VitrineCard, requester: FocusRequester?) {
    Focus(
        Modifier.size(166.dp, 168.dp),
        card.onClick,
        focusRequester = requester,
        key = "home:${card.key}",
    ) {
        Txt(card.title, F.s(14.sp, C.white, FontWeight.SemiBold))
    }
}

@Composable
fun HomeCards(vm: Vm, playback: Playback, ui: Ui, onSearch: () -> Unit, onReload: (() -> Unit)?, onSettings: () -> Unit) {
    fun cats(n: Int) = if (n == 1) "1 categoria" else "$n categorias"

    fun cnt(nf: java.text.NumberFormat, n: Int, hasAll: Boolean, singular: String, plural: String): String =
        if (!hasAll) "Carregando…"
        else "${nf.format(n)} ${if (n == 1) singular else plural}"

    // 1 NumberFormat reutilizado entre recompositions.
    val nf = remember { java.text.NumberFormat.getIntegerInstance(java.util.Locale("pt", "BR")) }
    HomeFrame(vm, onSearch, onReload, onSettings) {
        val ready = LoadState.READY
        val current = vm.store.playlists.firstOrNull { pl -> vm.account?.let { pl.same(it) } == true }
        val n = vm.store.playlists.size
        val cards = listOf(
            VitrineCard("CANAIS", "Canais ao vivo", cnt(nf, vm.allowedChannels().size, vm.liveState == ready, "canal", "canais"), cats(vm.liveCats.size)) { ui.openSection(Tab.CANAIS) },
            VitrineCard("FILMES", "Filmes", cnt(nf, vm.movies.size, vm.movieState == ready, "filme", "filmes"), cats(vm.movieCats.size)) { ui.openSection(Tab.FILMES) },
            VitrineCard("SERIES", "S\u00e9ries", cnt(nf, vm.series.size, vm.seriesState == ready, "s\u00e9rie", "s\u00e9ries"), cats(vm.seriesCats.size)) { ui.openSection(Tab.SERIES) },
            VitrineCard("PLAYLISTS", "Playlists", if (n == 1) "1 playlist" else "$n playlists", if (current != null) "Em uso: " + current.name else "Suas listas") { ui.toPlaylists() },
        )
        val requester = remember { FocusRequester() }
        InitialFocus(requester, null)
        Row(Modifier.align(Alignment.TopCenter).padding(top = 156.dp), Arrangement.spacedBy(12.dp), Alignment.Top) {
            // O cartão da aba atual recebe o foco inicial.
            for (card in cards) GlassCard(card, if (card.key == ui.tab.name) requester else null)
        }
    }
}

/// Casca comum da Home: fundo, cabeçalho mínimo (relógio + ações) e rodapé de status.
@Composable
fun HomeFrame(
    vm: Vm,
    onSearch: () -> Unit,
    onReload: (() -> Unit)?,
    onSettings: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        ScreenBackground()
        Logo(Modifier.align(Alignment.TopCenter).padding(top = 58.dp), 20f)
        Row(
            Modifier.align(Alignment.TopEnd).padding(top = 22.dp, end = 30.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            RoundBtn(Ic.Search, "Buscar", "home:search", onSearch)
            onReload?.let { RoundBtn(Ic.Refresh, "Recarregar", "home:reload", it) }
            RoundBtn(Ic.Settings, "Configurações", "home:settings", onSettings)
        }
        ClockBlock(Modifier.align(Alignment.TopStart).padding(start = 30.dp, top = 22.dp))
        DeviceFooter(vm, Modifier.align(Alignment.BottomCenter).padding(horizontal = 10.dp))
        content()
    }
}

// Copies of Pin.5's FocusedEpg and Pin.3's EpgArea (without its Preview, which has no source; warmMeta
// of a channel is requestFullEpg); they go when those files come in.
// EPG do canal em foco: prévia, depois o canal do id, depois o primeiro da lista.
@Composable
fun RowScope.FocusedEpg(vm: Vm, playback: Playback, previewChannel: State<Channel?>, previewId: String?, channels: List<Channel>, onLoadEpg: (Channel?) -> Unit) {
    // If there is no preview, no matching id and the list is empty, ch is null and EpgArea
    // receives null.
    val ch = previewChannel.value ?: vm.channelById[previewId.orEmpty()] ?: channels.firstOrNull()
    // The lambda is kept across recompositions and is rebuilt only when the resolved channel or
    // the callback changes, so EpgArea gets the same instance otherwise.
    val loadEpg = remember(ch, onLoadEpg) { { onLoadEpg(ch) } }
    EpgArea(vm, playback, ch, loadEpg)
}

@Composable
private fun RowScope.EpgArea(
    vm: Vm,
    playback: Playback,
    channel: Channel?,
    onRequestFullscreen: () -> Unit,
) {
    // Keyed on the channel id, so it re-runs only when the id changes; with no channel nothing is
    // warmed.
    LaunchedEffect(channel?.id) {
        if (channel != null) vm.requestFullEpg(channel)
    }
    // Full guide first, falling back to the short guide.
    val list = channel?.let { ch -> vm.fullEpg.slot(ch.id).value ?: vm.epg.slot(ch.id).value } ?: emptyList()

    Column(Modifier.weight(1f).fillMaxHeight()) {
        Panel(
            Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            LazyColumn(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Order matters: no channel shows the selection hint, a channel with no entries
                // from either guide shows the empty message, otherwise the list.
                if (channel == null) {
                    item {
                        Txt("Selecione um canal para ver a programação.", F.s(10.sp, C.muted))
                    }
                } else if (list.isEmpty()) {
                    item { Txt("Sem programação disponível.", F.s(10.sp, C.muted)) }
                } else {
                    items(list) { p ->
                        Column(
                            Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0x0FFFFFFF))
                                .padding(8.dp),
                        ) {
                            // A missing title shows a dash so every entry keeps a heading line; a
                            // missing description drops its line.
                            Txt(p.title ?: "—", F.s(10.sp, C.white, FontWeight.Bold, F.outfit), maxLines = 1)
                            p.desc?.let {
                                Txt(it, F.s(8.sp, C.muted), maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
    }
}
