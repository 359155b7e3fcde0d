package com.pelratro.play

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Passo numerado: círculo com o número e o texto ao lado.
@Composable
fun ExpiredStep(n: Int, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(26.dp).clip(CircleShape).background(C.white), contentAlignment = Alignment.Center) {
            Txt("$n", F.s(11.sp, C.btnPrimaryText, FontWeight.Bold))
        }
        Spacer(Modifier.width(11.dp))
        Txt(label, F.s(11.sp, C.white, FontWeight.Medium))
    }
}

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

// Medidor em arco para o valor dado.
@Composable
fun Gauge(value: Double, modifier: Modifier) {
    Canvas(modifier) {
        val stroke = Stroke(6.dp.toPx(), cap = StrokeCap.Round)
        // The faint track is drawn first so the value arc paints over it.
        drawArc(C.white.copy(alpha = 0.15f), 135f, 270f, false, style = stroke)
        // The sweep scales the 270-degree track by value, so 0.5 draws 135 degrees and 1.0 fills
        // the track. The arc starts at 135 degrees, clockwise from three o'clock, which leaves the
        // gap at the bottom. Values outside 0..1 are not clamped here.
        drawArc(C.white, 135f, 270f * value.toFloat(), false, style = stroke)
    }
}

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
    // The pt-BR formatter groups thousands with a period, so 1234 becomes "1.234".
    HomeFrame(vm, onSearch, onReload, onSettings) {
        // Os cartões (o corpo compilado desta chamada, TvDemoKt$$ExternalSyntheticLambda45 classe 1).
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
        // Voltar na Home não tem o que fechar aqui (false): o Shell pergunta se sai.
        ui.homeBack = remember { { false } }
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
        // The background comes first so it stays beneath every other child of the Box.
        ScreenBackground()

        // Logo pequeno no topo.
        Logo(
            Modifier.align(Alignment.TopCenter).padding(top = 58.dp),
            20f,
        )

        // Utilitários no topo direito: busca, recarregar e configurações.
        Row(
            Modifier.align(Alignment.TopEnd).padding(top = 22.dp, end = 30.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            RoundBtn(Ic.Search, "Buscar", "home:search", onSearch)
            onReload?.let { RoundBtn(Ic.Refresh, "Recarregar", "home:reload", it) }
            RoundBtn(Ic.Settings, "Configurações", "home:settings", onSettings)
        }

        // Relógio no canto superior esquerdo.
        ClockBlock(Modifier.align(Alignment.TopStart).padding(start = 30.dp, top = 22.dp))

        // Rodapé institucional mínimo
        DeviceFooter(vm, Modifier.align(Alignment.BottomCenter).padding(horizontal = 10.dp))

        // Content is drawn last, so it sits above the background, logo, header and footer in the
        // Box.
        content()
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
