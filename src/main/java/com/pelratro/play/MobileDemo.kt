/*
 * Builds a self-contained demo screen in Jetpack Compose from hard-coded sample video and music
 * sections, where each item's art is a flat tile drawn on a Canvas. MobileDemo holds all
 * navigation state: the tab, the subscreen, the video category, the open detail item and the
 * playing item. It passes callbacks down to DemoNav, DemoRow, DemoSearch and DemoMoreRow, which
 * only report taps back to it. The per-section pairs in D_VIDEOS and D_MUSIC drive the Vídeos and
 * Música tabs, while flattened copies feed the home rows and search. Every "Adicionar playlist"
 * and "Sair do Demo" button ends the demo through onClose, and so does back on an empty Início. A
 * detail sheet and then DemoPlayer stack over the screen, and each is dismissed by setting its
 * state back to null.
 */
package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Conteúdo fictício do modo demo; as artes dos itens são desenhadas no Canvas.

val D_VIDEOS: List<Pair<String, List<DItem>>> = listOf(
    "Natureza" to listOf(
        DItem("Montanhas ao amanhecer", "mount", 0, "Natureza", "12 min", "Uma viagem tranquila pelas montanhas enquanto o sol nasce, com imagens aéreas e o som do vento."),
        DItem("Florestas do Sul", "forest", 5, "Natureza", "24 min", "Trilhas, rios e árvores centenárias: um passeio relaxante pelas florestas mais bonitas do sul."),
        DItem("Mar aberto", "sea", 4, "Natureza", "18 min", "O pôr do sol no oceano e o vai e vem das ondas, para relaxar no fim do dia."),
        DItem("Dunas douradas", "desert", 6, "Natureza", "15 min", "O deserto muda de cor ao longo do dia. Acompanhe do amanhecer até a noite estrelada."),
        DItem("Vale escondido", "mount", 2, "Natureza", "21 min", "Um vale cercado de montanhas, cachoeiras e campos floridos."),
        DItem("Noite na floresta", "forest", 7, "Natureza", "30 min", "Os sons e as luzes da floresta depois que o sol se põe.")),
    "Viagens" to listOf(
        DItem("Cidades que nunca dormem", "city", 1, "Viagens", "26 min", "Luzes, ruas movimentadas e a vida noturna das grandes cidades."),
        DItem("Litoral de ponta a ponta", "sea", 0, "Viagens", "32 min", "Praias, vilas de pescadores e mirantes ao longo do litoral."),
        DItem("Rota do deserto", "desert", 3, "Viagens", "28 min", "Uma estrada longa, paisagens enormes e paradas inesquecíveis."),
        DItem("Skyline", "city", 4, "Viagens", "14 min", "Os prédios mais altos vistos de cima, do pôr do sol até a madrugada."),
        DItem("Ilhas do Atlântico", "sea", 2, "Viagens", "22 min", "Água transparente, areia branca e muita natureza.")),
    "Culinária" to listOf(
        DItem("Cozinha de casa", "food", 6, "Culinária", "16 min", "Receitas simples para o dia a dia, feitas em poucos passos."),
        DItem("Sabores do mundo", "food", 2, "Culinária", "20 min", "Pratos típicos de vários países, preparados na hora."),
        DItem("Doces de domingo", "food", 3, "Culinária", "11 min", "Bolos e sobremesas fáceis para a família toda."),
        DItem("Prato do chef", "food", 7, "Culinária", "19 min", "Técnicas de restaurante explicadas de um jeito fácil.")),
    "Esportes e aventura" to listOf(
        DItem("Pedal na serra", "bike", 0, "Esportes", "17 min", "Subidas, descidas e paisagens de tirar o fôlego em cima da bicicleta."),
        DItem("Trilha extrema", "mount", 3, "Esportes", "25 min", "Uma trilha difícil até o topo, contada passo a passo."),
        DItem("Estrada livre", "bike", 5, "Esportes", "13 min", "Ciclismo de estrada ao nascer do sol."),
        DItem("Surfe ao entardecer", "sea", 6, "Esportes", "15 min", "As melhores ondas da temporada.")),
    "Ciência e espaço" to listOf(
        DItem("Além das estrelas", "space", 1, "Ciência", "34 min", "Planetas, luas e galáxias explicados de um jeito simples."),
        DItem("O planeta dos anéis", "space", 4, "Ciência", "27 min", "Uma viagem até um dos planetas mais bonitos do sistema solar."),
        DItem("Noite estrelada", "space", 7, "Ciência", "20 min", "Como encontrar constelações olhando para o céu."),
        DItem("Universo em 4K", "space", 0, "Ciência", "40 min", "Imagens do espaço para assistir na tela grande.")))

/**
 * Has the same section-to-items shape as D_VIDEOS, with 19 items across four sections. MobileDemo
 * flattens it into allMusic for the home row and search, and the Música tab lists it section by
 * section in this order.
 */
val D_MUSIC: List<Pair<String, List<DItem>>> = listOf(
    "Em alta" to listOf(
        DItem("Ritmo da cidade", "bars", 1, "Pop", "Banda Aurora", "As faixas mais tocadas da semana, para começar o dia com energia."),
        DItem("Vinil de ouro", "vinyl", 6, "Clássicos", "Vários artistas", "Grandes sucessos que atravessam gerações."),
        DItem("Batida leve", "headph", 4, "Eletrônica", "DJ Horizonte", "Eletrônica suave para trabalhar ou estudar."),
        DItem("Notas do verão", "notes", 2, "MPB", "Coral Ventania", "Músicas ensolaradas para ouvir com os amigos."),
        DItem("Frequência", "radio", 0, "Rádio", "Rádio Órbita", "Uma rádio que toca de tudo, o dia inteiro."),
        DItem("Sintonia", "bars", 5, "Pop", "Trio Maré", "Pop nacional e internacional em uma playlist só.")),
    "Para relaxar" to listOf(
        DItem("Chuva e piano", "notes", 7, "Instrumental", "Ana Lume", "Piano tranquilo com som de chuva ao fundo."),
        DItem("Lo-fi para estudar", "headph", 1, "Lo-fi", "Estúdio Lua", "Batidas calmas para manter o foco."),
        DItem("Sons da natureza", "radio", 5, "Ambiente", "Natureza Viva", "Pássaros, rios e vento para descansar."),
        DItem("Acústico ao entardecer", "vinyl", 3, "Acústico", "Duo Serra", "Violão e voz para o fim do dia."),
        DItem("Meditação", "bars", 2, "Ambiente", "Respira", "Trilhas longas e suaves para meditar.")),
    "Para treinar" to listOf(
        DItem("Energia máxima", "bars", 6, "Eletrônica", "Pulso", "Batidas rápidas para treinar pesado."),
        DItem("Corrida matinal", "headph", 0, "Pop", "Passo Firme", "O ritmo certo para correr mais longe."),
        DItem("Força total", "vinyl", 1, "Rock", "Os Trovões", "Guitarras e bateria para não parar."),
        DItem("Pedal e batida", "notes", 4, "Eletrônica", "Giro", "Uma playlist feita para pedalar.")),
    "Rádios e podcasts" to listOf(
        DItem("Rádio Manhã", "radio", 2, "Rádio", "Rádio Órbita", "Notícias leves, músicas e bom humor de manhã."),
        DItem("Conversa boa", "headph", 3, "Podcast", "Mesa Redonda", "Bate-papo sobre tecnologia, filmes e cultura."),
        DItem("Clássicos da noite", "vinyl", 7, "Rádio", "Rádio Lua", "Os clássicos que marcaram época, toda noite."),
        DItem("Histórias para ouvir", "notes", 5, "Podcast", "Contadores", "Histórias curtas para ouvir em qualquer lugar.")))

// Paletas de cores das artes, escolhidas pelo índice de paleta de cada item.
val D_PAL: List<List<Long>> = listOf(
    listOf(0xFF1E3A5F, 0xFFF4A261, 0xFF2A4D7A, 0xFF16304F),
    listOf(0xFF2D1B4E, 0xFFFFB86B, 0xFF4A2C73, 0xFF1E1238),
    listOf(0xFF0F3D3E, 0xFFF6D365, 0xFF1B5E5F, 0xFF0A2C2D),
    listOf(0xFF3B1F2B, 0xFFFF8A65, 0xFF5A2E40, 0xFF28141D),
    listOf(0xFF13294B, 0xFF9AD0F5, 0xFF1F3E6E, 0xFF0C1C36),
    listOf(0xFF2B3A1F, 0xFFFFD166, 0xFF3F5530, 0xFF1D2814),
    listOf(0xFF4A1E1E, 0xFFFFC371, 0xFF6B2B2B, 0xFF331313),
    listOf(0xFF1B2631, 0xFFE0E7FF, 0xFF2C3E50, 0xFF111A22))

// DArt desenha a arte do item no Canvas, sem precisar de imagem.
@Composable fun DArt(item: DItem, modifier: Modifier) {
    // Canvas draws into whatever size the caller's modifier gives it, so callers set the width and
    // aspect ratio: a 200dp 16:9 card, a 130dp square, a 96dp search thumbnail or the full-width
    // detail header.
    Canvas(modifier) {
        // Fills the whole canvas with the first color of the palette that item.p selects; an item
        // with p = 5 gets D_PAL[5][0]. item.p must lie in 0..7 because D_PAL holds eight lists,
        // otherwise the lookup throws.
        drawRect(Color(D_PAL[item.p.toInt()][0]))
    }
}

// Linha de opção da aba "Mais": ícone, título, valor opcional e seta.
@Composable fun DemoMoreRow(icon: ImageVector, title: String, value: String? = null, onClick: () -> Unit) {
    // The outer padding comes before clip, background and clickable, so the tap area and ripple
    // cover only the rounded 62dp panel and not the 18dp side margin. The second padding then
    // insets the content inside the panel.
    Row(Modifier.padding(horizontal = 18.dp, vertical = 5.dp).fillMaxWidth().height(62.dp).clip(RoundedCornerShape(18.dp))
        .background(MB_PANEL).clickable(onClick = onClick).padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, 24.dp, Color.White)
        Spacer(Modifier.width(16.dp))
        // weight(1f) lets the title take all the leftover width, which pushes the optional value
        // and the arrow to the right edge.
        Txt(title, F.s(17.sp, Color.White, FontWeight.SemiBold), Modifier.weight(1f))
        // When value is null, the row shows only the icon, the title and the arrow, with no extra
        // spacer before the arrow.
        if (value != null) {
            Txt(value, F.s(13.sp, MB_DIM), translate = false)
            Spacer(Modifier.width(8.dp))
        }
        Txt("›", F.s(22.sp, MB_DIM), translate = false)
    }
}

// Barra de navegação do modo demo, com abas fixas.
@Composable fun DemoNav(index: Int, onSelect: (Int) -> Unit) {
    // Positions 0 to 3 in this list are the tab numbers MobileDemo stores, so onSelect(i) hands
    // back the same index that later comes in as index to highlight the tab.
    val items = listOf(MenuIc.Home to "Início", MobIc.Video to "Vídeos", MobIc.Music to "Música", MobIc.More to "Mais")
    Box(Modifier.fillMaxWidth().padding(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 10.dp), contentAlignment = Alignment.TopStart) {
        Row(Modifier.fillMaxWidth().height(66.dp).clip(RoundedCornerShape(24.dp)).background(Color(0xF01C1C1F)).border(1.dp, Color(0x14FFFFFF), RoundedCornerShape(24.dp)).padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically) {
            items.forEachIndexed { i, (ic, label) ->
                val sel = i == index
                // Each tab gets weight(1f), so the four tabs split the 66dp bar evenly after its
                // 6dp horizontal padding.
                Column(Modifier.weight(1f).height(54.dp).padding(horizontal = 2.dp).clip(RoundedCornerShape(18.dp))
                    .background(if (sel) Color(0xFF2A2A2E) else Color.Transparent)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onSelect(i) },
                    horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                    Icon(ic, 23.dp, if (sel) Color.White else MB_DIM)
                    Spacer(Modifier.height(3.dp))
                    Txt(label, F.s(10.5.sp, if (sel) Color.White else MB_DIM, FontWeight.SemiBold))
                }
            }
        }
    }
}

/**
 * Shows a titled horizontal strip of item cards and reports the tapped item through onSelect.
 * MobileDemo uses wide = true for videos and false for music.
 */
@Composable fun DemoRow(title: String, list: List<DItem>, wide: Boolean, onSelect: (DItem) -> Unit) {
    Column(horizontalAlignment = Alignment.Start) {
        Txt(title, F.s(17.sp, Color.White, FontWeight.Bold, F.outfit), modifier = Modifier.padding(start = 18.dp, top = 20.dp, bottom = 10.dp), translate = false)
        LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(list) { item ->
                Column(Modifier.width(if (wide) 200.dp else 130.dp).clickable { onSelect(item) }) {
                    DArt(item, Modifier.fillMaxWidth().aspectRatio(if (wide) 16f / 9f else 1f).clip(RoundedCornerShape(12.dp)))
                    Txt(item.t, F.s(13.sp, Color.White, FontWeight.SemiBold), modifier = Modifier.padding(top = 6.dp), maxLines = 1, translate = false)
                }
            }
        }
    }
}

// Busca do demo: filtra os itens pelo que for digitado.
@Composable fun DemoSearch(list: ArrayList<DItem>, onSelect: (DItem) -> Unit) {
    // The query lives only in this composable's remembered state, so it resets whenever the search
    // subscreen leaves composition and later opens again.
    var query by remember { mutableStateOf("") }
    // results is recomputed only when query changes. It is keyed on the query alone, not on list.
    val results = remember(query) {
        // The query is trimmed and then passed through Names.fold, so surrounding spaces are
        // ignored and the query compares in the same folded form as the item text below.
        val q = Names.fold(query.trim())
        // An empty query shows the first 12 items; with MobileDemo's list of 23 videos followed by
        // 19 songs, those are all videos. Otherwise only the title and category are matched, as a
        // substring, so typing "Ciência" finds every item whose category is Ciência, while text
        // held only in other fields is not searched.
        if (q.isEmpty()) list.take(12) else list.filter { Names.fold(it.t + " " + it.cat).contains(q) }
    }
    Column(Modifier.fillMaxSize()) {
        Txt("Buscar", F.s(24.sp, Color.White, FontWeight.Bold, F.outfit), modifier = Modifier.padding(start = 18.dp, top = 6.dp, bottom = 10.dp))
        MobileSearchField(query, "Buscar vídeos e músicas", Modifier.padding(horizontal = 18.dp).fillMaxWidth()) { query = it }
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 8.dp, bottom = 20.dp)) {
            items(results) { item ->
                Row(Modifier.fillMaxWidth().clickable { onSelect(item) }.padding(horizontal = 18.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    DArt(item, Modifier.width(96.dp).aspectRatio(16f / 9f).clip(RoundedCornerShape(10.dp)))
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Txt(item.t, F.s(14.sp, Color.White, FontWeight.SemiBold), maxLines = 1, translate = false)
                        Txt(item.cat + " · " + item.info, F.s(12.sp, MB_DIM), maxLines = 1, translate = false)
                    }
                }
            }
        }
    }
}

// Modo demo principal. Os botões de playlist e "Sair do Demo" chamam onClose.
@Composable
fun MobileDemo(onClose: () -> Unit) {
    // The tab is held here, not in DemoNav, so opening and closing subscreens or the detail sheet
    // keeps the current tab.
    var tab by remember { mutableIntStateOf(0) } // 0 Início, 1 Vídeos, 2 Música, 3 Mais
    var detail by remember { mutableStateOf<DItem?>(null) }
    var sub by remember { mutableStateOf<String?>(null) } // null | "search" | "lang" | "about"
    // The category is remembered at this level, so the chosen video filter survives switching to
    // another tab and back.
    var cat by remember { mutableStateOf("Todos") } // categoria escolhida na aba Vídeos
    // playing is set only by the detail sheet's "Assistir" button, so detail is still set
    // underneath while the player is open.
    var playing by remember { mutableStateOf<DItem?>(null) } // item no DemoPlayer
    // Back closes the innermost layer first: the detail sheet, then a subscreen, then any tab
    // other than Início. Only a back press on Início with nothing open leaves the demo through
    // onClose.
    BackHandler {
        when {
            detail != null -> detail = null
            sub != null -> sub = null
            tab != 0 -> tab = 0
            else -> onClose()
        }
    }

    val context = LocalContext.current
    // Concatenates the sections in declaration order into one list of 23 videos, built once per
    // composition lifetime. It backs the single wide row on Início and the first part of the
    // search list.
    val allVideos = remember { val l = ArrayList<DItem>(); D_VIDEOS.forEach { l += it.second }; l }
    val allMusic = remember { val l = ArrayList<DItem>(); D_MUSIC.forEach { l += it.second }; l }

    // safeDrawing padding on the root keeps the header, the content and the overlays clear of
    // system bars and cutouts.
    Box(Modifier.fillMaxSize().background(MB_BG).windowInsetsPadding(WindowInsets.safeDrawing)) {
        Column(Modifier.fillMaxSize()) {
            // Cabeçalho: voltar (em subtelas) ou marca, etiqueta de DEMO e botão de playlist.
            Row(Modifier.fillMaxWidth().padding(start = 18.dp, top = 16.dp, end = 14.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // In a subscreen, the header's back button clears only sub, which returns to
                // whatever tab was showing. Otherwise the header shows the logo.
                if (sub != null) {
                    Box(Modifier.size(40.dp).clip(RoundedCornerShape(20.dp)).clickable { sub = null }, contentAlignment = Alignment.Center) {
                        Icon(MobIc.Back, 22.dp, Color.White)
                    }
                    Spacer(Modifier.width(4.dp))
                } else Logo(Modifier, 11f)
                Spacer(Modifier.width(10.dp))
                Box(Modifier.clip(RoundedCornerShape(6.dp)).background(Color(0x297C5CFF)).padding(horizontal = 7.dp, vertical = 3.dp)) {
                    Txt("MODO DEMO", F.s(10.sp, Color(0xFFA28CFF), FontWeight.Bold, letterSpacing = 1.sp))
                }
                Spacer(Modifier.weight(1f))
                // This pill, like every "Adicionar playlist" action on the screen, does not open a
                // playlist form here; it calls onClose.
                Box(Modifier.height(34.dp).clip(RoundedCornerShape(17.dp)).background(Color.White).clickable { onClose() }.padding(horizontal = 13.dp), contentAlignment = Alignment.Center) {
                    Txt("Adicionar playlist", F.s(12.sp, MB_DARK, FontWeight.Bold))
                }
            }

            // The when checks sub before tab, so a subscreen replaces the tab content whatever the
            // tab is. Subscreens are opened only from the Mais rows, so closing one goes back to
            // Mais.
            Box(Modifier.weight(1f).fillMaxWidth()) { when {
                // Each composition passes a fresh list of 42 items, videos first and then music.
                // Picking a result opens the same detail sheet used by the rows.
                sub == "search" -> DemoSearch(ArrayList(allVideos + allMusic)) { detail = it }
                sub == "about" -> Column(Modifier.fillMaxSize().padding(horizontal = 22.dp), horizontalAlignment = Alignment.Start) {
                    Txt("Sobre o modo demo", F.s(24.sp, Color.White, FontWeight.Bold, F.outfit), modifier = Modifier.padding(top = 6.dp, bottom = 12.dp))
                    Txt("O modo demo mostra como o app funciona com vídeos e músicas de exemplo, criados só para a demonstração. Para assistir aos seus canais, filmes e séries, adicione a sua playlist.",
                        F.s(14.sp, MB_SEC).copy(lineHeight = 21.sp), maxLines = 8)
                    Spacer(Modifier.height(18.dp))
                    Box(Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(25.dp)).background(Color.White).clickable { onClose() }, contentAlignment = Alignment.Center) {
                        Txt("Adicionar playlist", F.s(15.sp, MB_DARK, FontWeight.Bold))
                    }
                }
                sub == "lang" -> Column(Modifier.fillMaxSize().padding(horizontal = 18.dp), horizontalAlignment = Alignment.Start) {
                    Txt("Idioma", F.s(24.sp, Color.White, FontWeight.Bold, F.outfit), modifier = Modifier.padding(start = 4.dp, top = 6.dp, bottom = 12.dp))
                    // Tapping the language that is already selected does nothing. Any other choice
                    // calls I18n.set with its code.
                    listOf("pt" to "Português (Brasil)", "en" to "English").forEach { (code, name) ->
                        val sel = I18n.lang == code
                        Row(Modifier.padding(vertical = 5.dp).fillMaxWidth().height(58.dp).clip(RoundedCornerShape(16.dp)).background(MB_PANEL)
                            .clickable { if (!sel) I18n.set(context, code) }.padding(horizontal = 18.dp), verticalAlignment = Alignment.CenterVertically) {
                            Txt(name, F.s(15.sp, Color.White, FontWeight.SemiBold), modifier = Modifier.weight(1f), translate = false)
                            // A filled white circle with a small dark dot marks the current
                            // language, and a faint ring marks the other one.
                            Box(Modifier.size(22.dp).clip(RoundedCornerShape(11.dp)).background(if (sel) Color.White else Color(0x26FFFFFF)), contentAlignment = Alignment.Center) {
                                if (sel) Box(Modifier.size(9.dp).clip(RoundedCornerShape(5.dp)).background(MB_DARK))
                            }
                        }
                    }
                }
                // Início has exactly two rows: every video as 16:9 cards, then every music item as
                // squares.
                tab == 0 -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 20.dp)) {
                    item { DemoRow("Vídeos", allVideos, true) { detail = it } }
                    item { DemoRow("Música", allMusic, false) { detail = it } }
                }
                tab == 1 -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 20.dp)) {
                    item {
                        LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            items(listOf("Todos") + D_VIDEOS.map { it.first }) { name ->
                                val on = cat == name
                                Box(Modifier.clip(RoundedCornerShape(16.dp)).background(if (on) Color.White else MB_PANEL).clickable { cat = name }.padding(horizontal = 14.dp, vertical = 8.dp)) {
                                    Txt(name, F.s(13.sp, if (on) MB_DARK else Color.White, FontWeight.SemiBold), translate = false)
                                }
                            }
                        }
                    }
                    D_VIDEOS.forEach { (name, list) ->
                        if (cat == "Todos" || cat == name) item { DemoRow(name, list, true) { detail = it } }
                    }
                }
                tab == 2 -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 20.dp)) {
                    // One square-card row is emitted for each music section, in D_MUSIC order,
                    // with no filter.
                    D_MUSIC.forEach { (name, list) -> item { DemoRow(name, list, false) { detail = it } } }
                }
                else -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.Start) {
                    Txt("Mais", F.s(26.sp, Color.White, FontWeight.Bold, F.outfit), modifier = Modifier.padding(start = 18.dp, top = 4.dp, bottom = 12.dp))
                    DemoMoreRow(MobIc.Plus, "Adicionar playlist", null) { onClose() }
                    DemoMoreRow(MenuIc.Search, "Buscar", null) { sub = "search" }
                    // The value shows "English" only when I18n.lang is "en"; any other code is
                    // shown as "Português".
                    DemoMoreRow(MobIc.Globe, "Idioma", if (I18n.lang == "en") "English" else "Português") { sub = "lang" }
                    DemoMoreRow(MobIc.Info, "Sobre o modo demo", null) { sub = "about" }
                    DemoMoreRow(MobIc.Exit, "Sair do Demo", null) { onClose() }
                    Txt("Conteúdo de demonstração, criado só para mostrar o app.", F.s(11.5.sp, MB_DIM), modifier = Modifier.fillMaxWidth().padding(top = 14.dp), align = TextAlign.Center)
                    // Only "Chave" goes through I18n.tr, applied here by hand, and the combined
                    // string is passed with translate = false. The values come from Activation.mac
                    // and Activation.key for this context.
                    Txt("MAC " + Activation.mac(context) + " · " + I18n.tr("Chave") + " " + Activation.key(context), F.s(11.5.sp, MB_DIM), modifier = Modifier.fillMaxWidth().padding(top = 3.dp, bottom = 20.dp), align = TextAlign.Center, translate = false)
                }
            } }

            // The bottom bar is hidden while a subscreen is open, so in a subscreen only the
            // header back button or the system back button leaves it.
            if (sub == null) DemoNav(tab) { tab = it }
        }

        // Folha de detalhe de um vídeo/música de exemplo.
        val item = detail
        if (item != null) {
            // The dimmed backdrop fills the screen above the tabs, and a tap anywhere on it
            // outside the sheet closes the detail sheet.
            Box(Modifier.fillMaxSize().background(Color(0xC7141414))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { detail = null },
                contentAlignment = Alignment.BottomCenter) {
                // The empty clickable on the sheet consumes taps on the sheet itself. Without it,
                // a tap on the sheet's text or spacing would reach the backdrop and close the
                // sheet.
                Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(0.dp)).background(MB_PANEL)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                    .windowInsetsPadding(WindowInsets.navigationBars).padding(20.dp), horizontalAlignment = Alignment.Start) {
                    DArt(item, Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(14.dp)))
                    Txt(item.t, F.s(22.sp, Color.White, FontWeight.Bold, F.outfit), modifier = Modifier.padding(top = 14.dp), translate = false)
                    Txt(item.cat + " · " + item.info, F.s(12.5.sp, MB_SEC), modifier = Modifier.padding(top = 2.dp), translate = false)
                    Txt(item.d, F.s(13.5.sp, Color(0xFFE4E4E8)).copy(lineHeight = 20.sp), modifier = Modifier.padding(top = 10.dp), maxLines = 4, translate = false)
                    Spacer(Modifier.height(16.dp))
                    // This sets playing and leaves detail unchanged. DemoPlayer is composed after
                    // this sheet in the same Box, so it draws on top, and clearing playing shows
                    // the sheet again.
                    Box(Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(25.dp)).background(Color.White).clickable { playing = item }, contentAlignment = Alignment.Center) {
                        Txt("Assistir", F.s(15.sp, MB_DARK, FontWeight.Bold))
                    }
                    Spacer(Modifier.height(10.dp))
                    // Ends the demo through onClose straight from the sheet, the same as the
                    // header pill.
                    Box(Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(25.dp)).background(Color(0x1FFFFFFF)).clickable { onClose() }, contentAlignment = Alignment.Center) {
                        Txt("Adicionar playlist", F.s(15.sp, Color.White, FontWeight.Bold))
                    }
                }
            }
        }
        // O tocador cobre a tela do demo; Voltar nele volta para o detalhe.
        playing?.let { DemoPlayer(it) { playing = null } }
    }
}

// Polígono fechado com vértices em frações [0..1] da largura e da altura.
fun scenePoly(scope: androidx.compose.ui.graphics.drawscope.DrawScope, w: Float, h: Float, color: Color, vararg pts: Pair<Number, Number>) {
    // Each vertex is a fraction of the drawing size: with w = 200 and h = 100, the pair 0.5 to 0
    // lands at (100, 0). Taking Number lets callers mix Int and Double literals such as 0 to 0.5.
    val p = androidx.compose.ui.graphics.Path()
    // The first pair starts the path, so pts needs at least one entry or this index throws.
    p.moveTo(pts[0].first.toFloat() * w, pts[0].second.toFloat() * h)
    // Every remaining vertex is joined with a straight line in the order given.
    pts.drop(1).forEach { p.lineTo(it.first.toFloat() * w, it.second.toFloat() * h) }
    // close() adds the edge from the last vertex back to the first. drawPath is given no style
    // here, so it uses its default fill.
    p.close(); scope.drawPath(p, color)
}
