/*
 * Lays out the TV series detail page and the small pieces it is built from. SeriesDetailBody reads
 * metadata through vm.metaOf and starts a TMDB episode load keyed on the open season. It clamps
 * the touch drag into dampY and offsets the whole page by it, while every state it writes (sel,
 * seasonSel, backRow, definded, epNovo) belongs to the caller. Season tabs and the episode row are
 * tied together by SeasonKeyHandler and SeasonTabSelect, and enterRow scrolls a row before
 * focusing an item in it. VodKeys picks a VodItem by comparing normalized titles, and the two
 * small function classes store a focused index or apply an animated scale.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.math.roundToInt

/**
 * Short name for Tmdb.Meta, the metadata type that VodKeys.resolve compares names against.
 */
typealias TmdbMeta = Tmdb.Meta

/** Uma versão de um título na lista e o seu selo ("4K Dublado"). */
class VodItem(val name: String, val version: String)

/**
 * resolve runs both names through Tmdb.keyOf with true, so two spellings that give the same key
 * count as a match. A null meta title is replaced by an empty string before keying. It returns
 * null for an empty list or when no name matches.
 */
object VodKeys {
    /** A versão de [st] com o título de [meta] (a primeira, sem meta). */
    fun resolve(st: List<VodItem>, meta: TmdbMeta?): VodItem? =
        st.firstOrNull { meta == null || Tmdb.keyOf(it.name, true) == Tmdb.keyOf(meta.title ?: "", true) }
}

/**
 * Página da série (TV), sob o BoxWithConstraints do [SeriesDetail]: fundo, título, selos, sinopse,
 * Assistir/Continuar e Minha lista; abaixo as temporadas em abas e os episódios da aberta
 * ([EpisodeItemContent]). O arrasto vertical do toque ([stepTotal]) rola a página.
 */
@Composable
fun SeriesDetailBody(
    density: Density, maxWidth: Dp, maxHeight: Dp, dampY: MutableFloatState, stepTotal: MutableFloatState,
    backdrop: String?, logo: String?, series: Series, info: MutableState<SeriesInfo?>, seasons: List<Int>,
    seasonEps: List<Episode>, epFr: List<FocusRequester>, sel: MutableIntState, epsState: LazyListState,
    eps: List<Episode>, vm: Vm, epNovo: MutableState<Map<Int, Tmdb.Ep>>, episodeOn: Episode?, play: Playback,
    tvdbMap: MutableState<List<String>>, livesVer: MutableIntState, backRow: MutableState<Boolean>,
    resp: MutableState<SeriesInfo?>, cta: FocusRequester, epGrid: FocusRequester, seasonSel: MutableIntState,
    definded: MutableState<Boolean>, scope: kotlinx.coroutines.CoroutineScope,
) {
    // Metadata from vm comes first. Without it, the series' own tmdb field is trimmed and parsed,
    // and zero, negative or non-numeric text gives a null id. For example, " 42 " becomes 42 and
    // "0" becomes null.
    val meta = vm.metaOf(series)
    val tmdbId = meta?.id ?: series.tmdb?.trim()?.toIntOrNull()?.takeIf { it > 0 }
    // Dados do TMDB (nome, imagem, nota) dos episódios da temporada aberta.
    LaunchedEffect(tmdbId, seasonSel.intValue) { seriesDetailEpisodesLoad(tmdbId, seasonSel, epNovo) }
    // One focus requester per season, rebuilt only when the seasons list changes, so tabFr[i]
    // always lines up with seasons[i] in the tab row below.
    val tabFr = remember(seasons) { seasons.map { FocusRequester() } }
    // This is the target for the key handlers: the tab of the open season. indexOf gives -1 when
    // the open season is not in the list, and that is coerced to the first tab. With no seasons at
    // all, getOrNull yields null and the episode grid's requester is used instead.
    val tabReq = tabFr.getOrNull(seasons.indexOf(seasonSel.intValue).coerceAtLeast(0)) ?: epGrid
    // A página sobra além da tela em [SD_CONTENT_H] - altura; o arrasto rola só dentro disso.
    val overflowPx = with(density) { (SD_CONTENT_H - maxHeight).coerceAtLeast(0.dp).toPx() }
    // The clamped drag is written into dampY on every recomposition. The drag total itself may run
    // past the limits, but the offset stays within minus overflowPx and 0. For example, with 300px
    // of overflow, a total of -450 gives -300 and a total of 80 gives 0.
    dampY.floatValue = stepTotal.floatValue.coerceIn(-overflowPx, 0f)

    // Layers are drawn in order. First the backdrop at 62% alpha, then a left-to-right fade that
    // stays solid up to 18% of the width, then a top-to-bottom fade that is solid from 72% of the
    // height.
    if (backdrop != null) AsyncImage(backdrop, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.62f)
    Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(0f to C.bg, 0.18f to C.bg, 0.52f to C.bg.copy(alpha = 0.72f), 1f to C.bg.copy(alpha = 0.35f))))
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to C.bg.copy(alpha = 0f), 0.35f to C.bg.copy(alpha = 0f), 0.72f to C.bg, 1f to C.bg)))
    // dampY is read inside the offset lambda, so a drag changes only where the page is placed.
    Column(Modifier.fillMaxWidth().offset { IntOffset(0, dampY.floatValue.roundToInt()) }) {
        Column(Modifier.padding(start = 40.dp, top = 36.dp).widthIn(max = 560.dp)) {
            // Without a meta title, the first part of Tmdb.clean applied to the series name is
            // shown.
            HeroTitle(meta?.title ?: Tmdb.clean(series.name).first, logo, 64.dp, 300.dp, 30.sp, 2, vm.metaPending(series))
            Spacer(Modifier.height(11.dp))
            Row(Modifier.height(21.dp), horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.CenterVertically) {
                VersionChips(series.name, tvdbMap.value)
                (meta?.year ?: info.value?.year ?: series.year)?.takeIf { it.isNotBlank() }?.let { SdChip(it) }
                // Rating order is meta, then info, each used only when above zero, then the series
                // rating as it is. The chip appears only for a positive result; for example, meta
                // 0 with info 7.4 uses 7.4.
                val nota = meta?.rating?.takeIf { it > 0f } ?: info.value?.rating?.takeIf { it > 0f } ?: series.rating
                if (nota > 0f) SdChip("★ " + sdNota(nota) + "/10", tint = SD_GOLD)
                // The singular word is used only for exactly one season; the count is placed
                // before the translated word.
                if (seasons.isNotEmpty()) SdChip("${seasons.size} " + I18n.tr(if (seasons.size == 1) "temporada" else "temporadas"))
            }
            Spacer(Modifier.height(10.dp))
            // Synopsis order is meta overview, then info plot, then series plot, else empty text.
            // The fixed 56dp height keeps the buttons below in the same place whatever the text
            // length.
            Txt(meta?.overview ?: info.value?.plot ?: series.plot ?: "", F.s(12.5.sp, Color(0xFFF0F0F2)).copy(lineHeight = 18.5.sp),
                Modifier.widthIn(max = 540.dp).height(56.dp), maxLines = 3, translate = false)
            Spacer(Modifier.height(14.dp))
            // Baixo dos botões vai às abas das temporadas.
            Row(Modifier.onPreviewKeyEvent(SeasonKeyHandler(seasons, tabReq, 1)), horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                // The play target is the episode in progress, else the first entry of eps. With
                // neither, clicking the button does nothing.
                val first = episodeOn ?: eps.firstOrNull()
                SdButton(if (episodeOn != null) "Continuar T${episodeOn.season} · E${episodeOn.num}" else "Assistir",
                    Ic.Play, false, cta) { if (first != null) SeriesDetail_play(first, vm, play, series, eps) }
                // My list stores series as "s:" plus the id, and the same string is toggled on
                // click, so the label and the toggle refer to the same entry.
                val inList = "s:${series.id}" in vm.store.myList
                SdButton(if (inList) "Na minha lista" else "Minha lista", if (inList) Ic.Check else Ic.Add, false) {
                    vm.toggleMyList("s:${series.id}")
                }
            }
        }
        Spacer(Modifier.height(22.dp))
        // There are three states. A null info shows the loader, loaded info with no episodes shows
        // the empty message, and otherwise the tabs and the episode row are shown.
        if (info.value == null) {
            Loading("Carregando episódios…", Modifier.padding(start = 40.dp).width(400.dp).height(164.dp))
        } else if (eps.isEmpty()) {
            EmptyState("Nenhum episódio disponível", "", Modifier.padding(start = 40.dp))
        } else {
            // definded mirrors whether any tab in this row has focus. Every SdTab receives it to
            // decide how the open tab looks while focus is elsewhere.
            Row(Modifier.padding(start = 40.dp).onFocusChanged { definded.value = it.hasFocus },
                horizontalArrangement = Arrangement.spacedBy(18.dp), verticalAlignment = Alignment.CenterVertically) {
                // Each tab's click hands SeasonTabSelect the season number together with sel, the
                // episode list state and the episode requesters.
                seasons.forEachIndexed { i, n ->
                    SdTab("Temporada $n", definded.value, n == seasonSel.intValue, tabFr[i], onFocus = {},
                        onClick = SeasonTabSelect(n, seasonSel, seasonEps, scope, sel, epsState, epFr))
                }
                // The count is of the open season's episodes (seasonEps), not of all eps.
                Txt("${seasonEps.size} episódios", F.s(8.5.sp, C.dim))
            }
            Spacer(Modifier.height(12.dp))
            // backRow tracks focus inside the episode row. The key handler here gets the same tab
            // target as the button row, but with 0 instead of 1.
            LazyRow(Modifier.height(172.dp).onFocusChanged { backRow.value = it.hasFocus }
                .onPreviewKeyEvent(SeasonKeyHandler(seasons, tabReq, 0)),
                state = epsState, contentPadding = PaddingValues(horizontal = 40.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Each cell is built by calling the EpisodeItemContent lambda directly with the
                // item scope, the index, the current composer and a zero change mask.
                items(seasonEps.size) { i ->
                    EpisodeItemContent(seasonEps, vm, series.cover ?: "", epFr, sel, play, series, eps, epNovo, backRow)
                        .invoke(this, i, currentComposer, 0)
                }
            }
        }
    }
}

/** Conteúdo do botão do detalhe: pílula branca com foco, ícone (girado se [iconRot]) e texto. */
@Composable
fun SdButtonContent(focused: Boolean, icon: ImageVector, label: String?, iconRot: Boolean) {
    // Focus inverts the pill: a focused button has a white background with btnPrimaryText content.
    // Unfocused, it has a translucent white background with white content.
    val tint = if (focused) C.btnPrimaryText else C.white
    Row(Modifier.height(30.dp).clip(RoundedCornerShape(7.dp)).background(if (focused) C.white else Color(0x33FFFFFF))
        .padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, 13.dp, tint, if (iconRot) Modifier.rotate(180f) else Modifier)
        // Without a label no spacer is added, so an icon-only button keeps just its padding around
        // the icon.
        if (label != null) { Spacer(Modifier.width(6.dp)); Txt(label, F.s(9.sp, tint, FontWeight.SemiBold)) }
    }
}

/** Conteúdo da aba de temporada: branca com foco; a aberta sublinhada (apagada fora do foco da fileira). */
@Composable
fun SdTabContent(f: Boolean, focused: Boolean, selected: Boolean, txt: String) {
    // f is the tab's own focus and focused is the focus of the row. Text is white when the tab is
    // focused, or when it is the open season and the row is not focused; otherwise it is SD_TAB.
    // The gold bar under the open season is drawn whatever the focus.
    val color = if (f || selected && !focused) Color.White else SD_TAB
    Column(Modifier.clip(RoundedCornerShape(5.dp)).background(if (f) Color(0x33FFFFFF) else Color.Transparent)
        .padding(horizontal = 8.dp, vertical = 4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Txt(txt, F.s(11.sp, color, if (selected) FontWeight.Bold else FontWeight.Medium))
        Spacer(Modifier.height(3.dp))
        Box(Modifier.width(22.dp).height(2.dp).background(if (selected) SD_GOLD else Color.Transparent))
    }
}

/** Rola a fileira até [target] e lhe dá o foco. */
suspend fun enterRow(state: LazyListState, target: Int, row: List<FocusRequester>) {
    // Scrolling comes first so the target item is composed and its requester attached before focus
    // is asked for. runCatching absorbs the exception requestFocus throws for an unattached
    // requester, and an index past the list simply skips the focus.
    state.scrollToItem(target)
    runCatching { row.getOrNull(target)?.requestFocus() }
}

/** Guarda o índice [index] em [state] (foco num item da fileira). */
class ChannelPanelAction(private val index: Int, private val state: MutableIntState, private val id: Int) : () -> Unit {
    /**
     * Each call stores this item's index, so the state holds the index of the last item whose
     * action ran.
     */
    override fun invoke() { state.intValue = index }
}

/** Escala do cartão pelo valor animado [scale]. */
class PremiumLayerLambda(private val scale: androidx.compose.runtime.State<Float>, private val id: Int) : (GraphicsLayerScope) -> Unit {
    /**
     * Both axes get the same value, read inside the graphics layer block, so the animation updates
     * drawing without recomposing the card.
     */
    override fun invoke(g: GraphicsLayerScope) { g.scaleX = scale.value; g.scaleY = scale.value }
}
