/*
 * Builds the TV demo mode in Compose: a side menu of tabs, the content of the selected tab built
 * from sample items, a detail overlay and an exit confirmation. TvDemo owns the shared state
 * (selected tab, opened item, the requester to refocus, the exit flag and the search text) and
 * passes callbacks down. A card reports a click through openItem together with its own
 * FocusRequester, so closing the detail can put focus back on that card. DmRowsTab keeps a hero
 * banner in step with the last focused card. DmDetail keeps D-pad focus on its buttons and can
 * cover itself with DemoPlayer.
 */
package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.collectLatest

// Modo demonstração para TV. Conteúdo fictício (vídeos/músicas ilustrativos, sem streams reais)
// para mostrar a navegação sem playlist.
val DM_TABS = listOf("Início", "Vídeos", "Música", "Buscar", "Playlist", "Configurações")
val DM_PANEL = Color(0xFF1C1C1F)
val DM_SEC = Color(0xFFB3B3B3)
val DM_DIM = Color(0xFF8C8C8C)
val DM_DARK = Color(0xFF111111)
/**
 * An item whose kind is in this set is treated as music by every check in this code: square cards,
 * the "Ouvir" label and album-style meta.
 */
val DM_MUSIC_KINDS = setOf("vinyl", "bars", "notes", "headph", "radio")

/**
 * Callers join the four entries with bullets and pass translate = false, so only the fixed labels
 * are translated, here through I18n.tr. For example, a non-music item gives "Vídeo  •  cat  •
 * info  •  4K".
 */
fun dmMeta(it: DItem): List<String> {
    // Rótulos de meta traduzidos por idioma (categoria/produção ficam no original).
    return if (it.kind in DM_MUSIC_KINDS) listOf(I18n.tr("Álbum"), it.cat, it.info, I18n.tr("10 faixas"))
    else listOf(I18n.tr("Vídeo"), it.cat, it.info, "4K")
}

/**
 * The 28dp start inset lines up with the row titles in DmRow and with the hero text.
 */
@Composable
fun DmTitle(text: String) {
    Txt(text, F.s(20.sp, C.white, FontWeight.Bold, F.outfit),
        modifier = Modifier.padding(start = 28.dp, bottom = 2.dp))
}

@Composable
fun DmPanel(title: String, content: @Composable () -> Unit) {
    // Draws a rounded panel with a small dim header label above the caller's content; DmSettings
    // uses it.
    Column(modifier = Modifier.padding(top = 12.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(DM_PANEL).border(1.dp, Color(0x14FFFFFF), RoundedCornerShape(12.dp)).padding(16.dp)) {
        Txt(title, F.s(8.5.sp, DM_DIM, FontWeight.Bold, letterSpacing = 1.sp))
        Spacer(Modifier.height(8.dp)); content()
    }
}

/** Topo: hero horizontal + informações à esquerda + etiquetas de ação. */
@Composable
fun DmHero(item: DItem) {
    Box(modifier = Modifier.fillMaxWidth().height(226.dp), contentAlignment = Alignment.TopStart) {
        // The art fills only the right 72% of the 226dp hero, so the text column on the left sits
        // over the faded edge of the art.
        Box(modifier = Modifier.align(Alignment.TopEnd).fillMaxHeight().fillMaxWidth(0.72f)) {
            DArt(item, Modifier.fillMaxSize())
            // This gradient goes from opaque at the left edge to transparent at the right, and the
            // next one darkens the lower half, so the art blends into the dark color behind the
            // text.
            Box(modifier = Modifier.fillMaxSize().background(Brush.horizontalGradient(0f to Color(0xFF141414), 0.35f to Color(0x99141414), 1f to Color(0x00141414))))
            Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(0.5f to Color(0x00141414), 1f to Color(0xFF141414))))
        }
        // The text column has a fixed width of 400dp and is drawn after the art box, so it lies on
        // top of the art.
        Column(modifier = Modifier.padding(start = 28.dp, top = 30.dp).width(400.dp)) {
            Txt(item.t, F.s(28.sp, C.white, FontWeight.Bold, F.outfit), translate = false)
            Spacer(Modifier.height(8.dp))
            Txt(dmMeta(item).joinToString("  •  "), F.s(11.sp, Color(0xD9FFFFFF)), translate = false)
            Spacer(Modifier.height(7.dp))
            Txt(item.d, F.s(11.sp, Color(0xC7FFFFFF)).copy(lineHeight = 17.sp), maxLines = 3)
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.Top) {
                // DmTag is a plain Row with no Focus wrapper, so these tags are labels only and
                // can't be selected.
                val mus = item.kind in DM_MUSIC_KINDS
                DmTag(if (mus) "Ouvir" else "Assistir", Ic.Play, true)
                Spacer(Modifier.width(8.dp))
                DmTag("Detalhes", Ic.Info, false)
            }
        }
    }
}

/** Card focável da demo: arte + legenda. */
@Composable
fun DmCard(item: DItem, music: Boolean, subtitle: String, onClick: (DItem, FocusRequester) -> Unit, onFocus: (DItem) -> Unit = { }, focused: Boolean = false) {
    // Each card keeps its own requester and hands it over on click, so TvDemo can return focus to
    // this card after the detail closes.
    val fr = remember { FocusRequester() }
    // Music cards are always 128×128. Video cards are 196×110, or 160×90 when focused is true.
    val w = if (music) 128.dp else if (focused) 160.dp else 196.dp
    val h = if (music) 128.dp else if (focused) 90.dp else 110.dp
    Focus(Modifier.padding(4.dp).size(w, h), { onClick(item, fr) }, onFocus = { onFocus(item) }, requester = fr) {
        DArt(item, Modifier.fillMaxSize())
        Txt(subtitle, F.s(10.sp, C.white))
    }
}

/** Botão-pílula focável do modo demo. */
@Composable
fun DmPill(text: String, icon: ImageVector?, primary: Boolean, fr: FocusRequester? = null, onClick: () -> Unit) {
    // When fr is given, the caller can move focus to this pill; DmDetail does this for its first
    // button.
    Focus(onClick = onClick, requester = fr) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With no icon, the spacer is left out as well, so the text starts at the pill's edge.
            if (icon != null) { Icon(icon, 14.dp, if (primary) DM_DARK else C.white); Spacer(Modifier.width(6.dp)) }
            Txt(text, F.s(12.sp, if (primary) DM_DARK else C.white, FontWeight.SemiBold))
        }
    }
}

@Composable
fun DmRow(title: String, items: List<DItem>, music: Boolean, onClick: (DItem, FocusRequester) -> Unit, onFocus: (DItem) -> Unit) {
    // The title's 28dp inset matches the first card: 24dp of content padding plus the card's own
    // 4dp padding.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
        Txt(title, F.s(13.sp, C.white, FontWeight.SemiBold, F.outfit), modifier = Modifier.padding(start = 28.dp, bottom = 6.dp))
        androidx.compose.foundation.lazy.LazyRow(contentPadding = PaddingValues(horizontal = 24.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Row cards get an empty subtitle; only the search results pass text.
            items(items) { item -> DmCard(item, music, "", onClick, onFocus) }
        }
    }
}

@Composable
fun DmRowsTab(rows: List<Pair<String, List<DItem>>>, onOpen: (DItem, FocusRequester) -> Unit) {
    // Both states start at the first item of the first row, so rows and that first row must not be
    // empty, or first() throws. The remember keys are rows, so the state is reset when a different
    // tab's rows arrive.
    var focused by remember(rows) { mutableStateOf(rows.first().second.first()) }
    var hero by remember(rows) { mutableStateOf(rows.first().second.first()) }
    // O hero acompanha o último card focado.
    LaunchedEffect(rows) { snapshotFlow { focused }.collectLatest { hero = it } }
    Column(modifier = Modifier.fillMaxSize()) {
        DmHero(hero)
        // weight(1f) gives the list all the height below the fixed 226dp hero, so the rows scroll
        // while the hero stays in place.
        androidx.compose.foundation.lazy.LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 24.dp)) {
            // A row counts as music if any of its items has a music kind, so one music item makes
            // every card in that row square.
            items(rows) { (t, list) -> DmRow(t, list, list.any { it.kind in DM_MUSIC_KINDS }, onOpen, { focused = it }) }
        }
    }
}

@Composable
fun DmSearch(query: String, onQuery: (String) -> Unit, all: List<DItem>, onOpen: (DItem, FocusRequester) -> Unit) {
    val fr = remember { FocusRequester() }
    // A blank query shows the first 10 items. Otherwise, an item matches when its t, cat or info
    // contains the trimmed query, ignoring case; " rock " matches a cat of "Rock". The list is
    // computed again only when query changes.
    val results = remember(query) { if (query.isBlank()) all.take(10) else all.filter { it.t.contains(query.trim(), true) || it.cat.contains(query.trim(), true) || it.info.contains(query.trim(), true) } }
    androidx.compose.foundation.lazy.LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 18.dp, bottom = 24.dp)) {
        // The text field is the first lazy item, so it scrolls away with the results.
        item { BasicTextField(query, onQuery, Modifier.padding(horizontal = 28.dp).focusRequester(fr), textStyle = F.s(14.sp, C.white)) }
        // The query is passed as each card's subtitle, and the music flag is decided per item
        // here, not per row.
        items(results) { it -> DmCard(it, it.kind in DM_MUSIC_KINDS, query, onOpen) }
    }
}

@Composable
fun DmPlaylist(onAdd: () -> Unit) {
    // TvDemo passes its onBack as onAdd, so "Adicionar playlist" leaves demo mode at once without
    // the confirmation dialog.
    Column(modifier = Modifier.fillMaxSize().padding(start = 28.dp, top = 18.dp, end = 28.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        DmTitle("Playlist"); Spacer(Modifier.height(12.dp))
        // Mensagem explicando que o modo demo não inclui playlist real, mas dá pra adicionar uma.
        Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(DM_PANEL).border(1.dp, Color(0x14FFFFFF), RoundedCornerShape(14.dp)).padding(22.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(38.dp).clip(RoundedCornerShape(19.dp)).background(Color(0x14FFFFFF)), contentAlignment = Alignment.Center) {
                    Icon(MenuIc.Playlists, 18.dp, C.white)
                }
                Spacer(Modifier.width(12.dp))
                Column { Txt("Você ainda não tem playlist", F.s(14.sp, C.white, FontWeight.Bold, F.outfit)); Txt("No modo demo aparecem só vídeos e músicas de exemplo.", F.s(10.sp, DM_SEC)) }
            }
            Spacer(Modifier.height(16.dp)); DmPill("Adicionar playlist", MobIc.Plus, true, null) { onAdd() }
        }
    }
}

@Composable
fun DmSettings(onBack: () -> Unit) {
    val ctx = LocalContext.current
    androidx.compose.foundation.lazy.LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(start = 28.dp, top = 18.dp, end = 28.dp, bottom = 24.dp)) {
        item { DmTitle("Configurações") }
        item {
            DmPanel("MODO DEMO") {
                // Shows the app's label from its applicationInfo through the PackageManager,
                // untranslated.
                Txt(ctx.applicationInfo.loadLabel(ctx.packageManager).toString(), F.s(14.sp, C.white, FontWeight.Bold, F.outfit), translate = false)
                Spacer(Modifier.height(12.dp))
                // TvDemo passes a lambda that only sets confirmExit, so leaving from here goes
                // through the dialog.
                DmPill("Sair do modo demo", MobIc.Exit, true) { onBack() }
            }
        }
    }
}

/** Tela do modo demo: menu lateral de abas, conteúdo da aba, detalhe e confirmação de saída. */
@Composable
fun TvDemo(onBack: () -> Unit) {
    // Indexes DM_TABS. Values 0 to 2 also index home, 3 is search, 4 is playlist, and anything
    // else is settings.
    var tab by remember { mutableIntStateOf(0) }
    var openDetail by remember { mutableStateOf<DItem?>(null) }
    // Holds the requester of the card that opened the detail, so focus goes back to it when the
    // detail closes.
    var returnFocus by remember { mutableStateOf<FocusRequester?>(null) }
    var confirmExit by remember { mutableStateOf(false) }
    var search by remember { mutableStateOf("") }
    val tabRequesters = remember { List(DM_TABS.size) { FocusRequester() } }
    // D_VIDEOS and D_MUSIC are lists of (title, items) pairs; flattening them gives the index
    // pools for home and the combined pool for search.
    val videos = remember { D_VIDEOS.flatMap { it.second } }
    val music = remember { D_MUSIC.flatMap { it.second } }
    // Tab 0 is a curated list of rows, while tabs 1 and 2 reuse the sectioned lists as they are.
    // Picks wrap with modulo, so with 18 videos the index 19 would become 1; an empty pool would
    // divide by zero. The radio row takes the D_MUSIC section with that exact title, or the last
    // section if there is none.
    val home = remember { listOf(
        listOf(
            Pair("Em destaque", listOf(0,6,15,19,2,11,8,3).map { videos[it % videos.size] }),
            Pair("Músicas para você", listOf(0,6,2,11,7,3).map { music[it % music.size] }),
            Pair("Vídeos populares", listOf(12,1,20,9,16,4,21).map { videos[it % videos.size] }),
            Pair("Rádios e podcasts", D_MUSIC.firstOrNull { it.first == "Rádios e podcasts" }?.second ?: D_MUSIC.last().second),
        ),
        D_VIDEOS,
        D_MUSIC,
    ) }
    // runCatching absorbs the exception that requestFocus throws when the requester is not yet
    // attached to a node.
    LaunchedEffect(Unit) { runCatching { tabRequesters[0].requestFocus() } }
    // Active only when no detail and no dialog are open. It moves focus back to the current tab
    // before showing the dialog.
    BackHandler(enabled = openDetail == null && !confirmExit) {
        runCatching { tabRequesters[tab].requestFocus() }
        confirmExit = true
    }
    // The requester is stored before the item, so the detail's close callback always has it.
    val openItem: (DItem, FocusRequester) -> Unit = { item, fr -> returnFocus = fr; openDetail = item }

    Box(modifier = Modifier.fillMaxSize().background(C.bg)) {
        Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
            // When focus enters the menu from the content, enter sends it to the current tab
            // instead of the nearest tab.
            Column(modifier = Modifier.width(184.dp).fillMaxHeight().focusProperties { enter = { tabRequesters[tab] } }.focusGroup().padding(start = 14.dp, top = 22.dp, end = 12.dp, bottom = 18.dp)) {
                Logo(Modifier.padding(start = 8.dp), 12f)
                Spacer(Modifier.height(10.dp))
                Box(modifier = Modifier.padding(start = 8.dp).clip(RoundedCornerShape(5.dp)).background(Color(0x297C5CFF)).padding(horizontal = 7.dp, vertical = 3.dp)) {
                    Txt("MODO DEMO", F.s(8.5.sp, Color(0xFFA28CFF), FontWeight.Bold, letterSpacing = 1.sp))
                }
                Spacer(Modifier.height(18.dp))
                DM_TABS.forEachIndexed { i, label ->
                    if (i == DM_TABS.size - 1) Spacer(Modifier.weight(1f))
                    // Both click and focus set tab, so moving the D-pad over the menu switches the
                    // content right away.
                    Focus(Modifier.fillMaxWidth().padding(vertical = 2.dp), { tab = i }, onFocus = { tab = i }, requester = tabRequesters[i]) {
                        Txt(label, F.s(12.sp, if (tab == i) C.white else DM_SEC, FontWeight.SemiBold))
                    }
                }
            }
            Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(Color(0x14FFFFFF)))
            Box(Modifier.weight(1f).fillMaxHeight()) {
                when (tab) {
                    // key(tab) gives each row tab its own composition, so the hero, focus and
                    // scroll position of one tab don't carry over to another.
                    0, 1, 2 -> key(tab) { DmRowsTab(home[tab], openItem) }
                    // The search text lives here, so it survives switching tabs.
                    3 -> DmSearch(search, { search = it }, videos + music, openItem)
                    4 -> DmPlaylist(onBack)
                    else -> DmSettings({ confirmExit = true })
                }
            }
        }
        // Drawn after the Row inside the Box, so the detail covers the screen. When it closes,
        // focus goes to the card that opened it, or to the current tab if there is none.
        openDetail?.let {
            DmDetail(it) {
                openDetail = null
                runCatching { (returnFocus ?: tabRequesters[tab]).requestFocus() }
            }
        }
        // Drawn last, so it sits above the detail too. Confirming clears the flag and leaves demo
        // mode; cancelling refocuses the current tab.
        if (confirmExit) {
            ConfirmDialog(
                "Sair do modo demo?",
                "Você volta para a tela de adicionar playlist.",
                "Sair",
                { confirmExit = false; onBack() },
                { confirmExit = false; runCatching { tabRequesters[tab].requestFocus() } },
                MobIc.Exit,
            )
        }
    }
}

/** Detalhe de demonstração: capa + título + meta + descrição + Assistir (mostra aviso de que é demo e toca o clipe no DemoPlayer). */
@Composable
fun DmDetail(item: DItem, onBack: () -> Unit) {
    // fr is attached to the first pill and requested each time item changes, so the detail opens
    // with focus on "Assistir"/"Ouvir".
    val fr = remember { FocusRequester() }
    var demoNote by remember { mutableStateOf(false) }
    var playing by remember { mutableStateOf(false) }
    // Tracks whether the first pill holds focus. Each pill's onFocusChanged updates it, and it
    // decides whether Left is blocked.
    var onFirstPill by remember { mutableStateOf(false) }
    val isMusic = item.kind in DM_MUSIC_KINDS
    LaunchedEffect(item) { runCatching { fr.requestFocus() } }
    // Always enabled while the detail is shown; TvDemo's own handler is turned off then, because
    // openDetail is not null.
    BackHandler(enabled = true) { onBack() }
    Box(modifier = Modifier.fillMaxSize().background(Color(0xC7141414)), contentAlignment = Alignment.Center) {
        Row(modifier = Modifier.width(740.dp).height(360.dp).clip(RoundedCornerShape(14.dp)).background(DM_PANEL).border(1.dp, Color(0x14FFFFFF), RoundedCornerShape(14.dp)).padding(22.dp), verticalAlignment = Alignment.Top) {
            Box(modifier = Modifier.width(300.dp).fillMaxHeight().clip(RoundedCornerShape(10.dp)).background(C.surfaceItem)) { DArt(item, Modifier.fillMaxSize()) }
            Spacer(Modifier.width(24.dp))
            Column(modifier = Modifier.weight(1f).padding(top = 6.dp)) {
                Txt(if (isMusic) "ÁLBUM DE DEMONSTRAÇÃO" else "VÍDEO DE DEMONSTRAÇÃO", F.s(9.5.sp, Color(0xFFA28CFF), FontWeight.Bold, letterSpacing = 1.3.sp))
                Spacer(Modifier.height(6.dp))
                Txt(item.t, F.s(24.sp, C.white, FontWeight.Bold, F.outfit), translate = false)
                Spacer(Modifier.height(8.dp))
                Txt(dmMeta(item).joinToString("  •  "), F.s(11.sp, Color(0xD9FFFFFF)), translate = false)
                Txt(item.d, F.s(11.5.sp, Color(0xCCFFFFFF)).copy(lineHeight = 18.sp), modifier = Modifier.padding(top = 10.dp), maxLines = 4)
                Spacer(Modifier.height(18.dp))
                // Segura o foco nos botões: não sai para cima nem para a esquerda do primeiro botão.
                Row(modifier = Modifier.onPreviewKeyEvent { if ((it.key == Key.DirectionUp || (it.key == Key.DirectionLeft && onFirstPill)) && it.type == KeyEventType.KeyDown) true else false }, verticalAlignment = Alignment.Top) {
                    Box(modifier = Modifier.onFocusChanged { if (it.hasFocus) onFirstPill = true }) {
                        // Toggles the demo notice and plays the item's demo clip (DemoPlayer).
                        DmPill(if (isMusic) "Ouvir" else "Assistir", Ic.Play, true, fr) { demoNote = !demoNote; playing = true }
                    }
                    Spacer(Modifier.width(10.dp))
                    Box(modifier = Modifier.onFocusChanged { if (it.hasFocus) onFirstPill = false }) {
                        DmPill("Voltar", null, false, null) { onBack() }
                    }
                }
                // demoNote flips on every press of the first pill while playing stays true, so the
                // notice can hide while the player still opens.
                if (demoNote) Txt("Conteúdo de demonstração. Adicione sua playlist para assistir.", F.s(9.5.sp, Color(0xFFA28CFF), FontWeight.Medium), modifier = Modifier.padding(top = 10.dp), maxLines = 2, align = TextAlign.Start)
            }
        }
        // O tocador cobre o detalhe; Voltar nele volta para o detalhe.
        if (playing) DemoPlayer(item) { playing = false; runCatching { fr.requestFocus() } }
    }
}

@Composable
fun DmTag(text: String, icon: ImageVector, primary: Boolean) {
    val c = if (primary) DM_DARK else C.white
    Row(modifier = Modifier.height(26.dp).clip(RoundedCornerShape(13.dp)).background(if (primary) C.white else Color(0x24FFFFFF)).padding(horizontal = 13.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, 11.dp, c); Spacer(Modifier.width(6.dp)); Txt(text, F.s(10.5.sp, c, FontWeight.SemiBold))
    }
}
