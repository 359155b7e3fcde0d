/*
 * Builds the detail screen for one series, showing its seasons and episodes over a backdrop.
 * SeriesDetail shows the cached series info straight away and starts a network fetch. From that
 * info it works out the opening season, the selected episode card and the next episode to watch.
 * It then passes all of this state to SeriesDetailBody, plus vertical drag totals on touch
 * devices. The smaller helpers draw episode cards, buttons, chips, tabs and tags, start playback
 * at a resume point, move focus into the episode row, and format dates and ratings.
 */
@file:Suppress("UNCHECKED_CAST")
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

internal val SD_CONTENT_H = 492.dp

// Cores fixas do detalhe de série.
internal val SD_GOLD  = Color(0xFFFFC56B)
private val SD_DARK  = Color(0xFF111114)
internal val SD_TAB   = Color(0xFFB3B3B3)

/** Detalhe de SÉRIE: temporadas, episódios e fundo com backdrop. */
@Composable
fun SeriesDetail(vm: Vm, play: Playback, s: Ui, series: Series) {
    // The series id is the key for the effects below, so they only re-run when a different series
    // is shown.
    val sid = series.id
    // `info` (cacheada) renderiza na hora; `resp` chega depois da rede.
    val info = remember { mutableStateOf(vm.seriesInfos[sid]) }
    val resp = remember { mutableStateOf<SeriesInfo?>(null) }
    // chave que re-dispara a busca em rede (netLive)
    val livesVer = remember { mutableIntStateOf(0) }
    // Keyed only on the id, so recomposition does not reload the series.
    LaunchedEffect(sid) { vm.loadSeries(series) }
    val tvdbMap = remember { mutableStateOf<List<String>>(emptyList()) }
    // Also keyed on vm.series, so the episode list is fetched again whenever that collection
    // changes, not only when the id does.
    LaunchedEffect(sid, vm.series) { tvdbMap.value = vm.seriesEpisodes(series) }
    val meta = vm.metaOf(series)
    // The TMDB metadata id wins; otherwise the series' own tmdb text is trimmed and parsed,
    // keeping only positive values, so " 123 " gives 123 while "0" or "abc" give null.
    val tmdbId = meta?.id ?: series.tmdb?.trim()?.toIntOrNull()?.takeIf { it > 0 }

    // Incrementing livesVer cancels the running fetch and starts a new one; resp stays null until
    // netLive returns.
    LaunchedEffect(sid, livesVer.intValue) { resp.value = vm.netLive(info, series) }
    val episodeProg  = vm.store.lastEpisodeOf(sid)

    // Season numbers follow the key order of the seasons map; this is empty while there is no
    // info.
    val seasons = info.value?.seasons?.keys?.map { it as Int } ?: emptyList()
    // temporada inicial: a do último episódio visto, se existir; senão a primeira
    val seasonSel = remember(info.value) {
        // Keyed on info.value, so new info resets the choice. With the last viewed episode in
        // season 3 but seasons [1, 2], this gives 1; with no seasons at all it gives 1.
        mutableIntStateOf(
            episodeProg?.season?.takeIf { it in seasons }
                ?: seasons.firstOrNull()
                ?: 1
        )
    }
    // lista achatada de todos os episódios da série
    val eps = remember(info.value) { info.value?.seasons?.values?.flatMap { it as List<Episode> } ?: emptyList() }
    // Empty when the selected season number has no entry.
    val seasonEps = info.value?.seasons?.get(seasonSel.intValue) as List<Episode>? ?: emptyList()
    val epNovo = remember { mutableStateOf<Map<Int, Tmdb.Ep>>(emptyMap()) }
    // Clears the per-episode map each time the TMDB id or the open season changes, so values from
    // another season are not shown.
    LaunchedEffect(tmdbId, seasonSel.intValue) { epNovo.value = emptyMap() }
    // próximo a assistir: o último visto ou, se já terminado, o seguinte (ou ele mesmo no fim)
    val episodeOn = remember(info.value, episodeProg) {
        episodeProg?.let { p ->
            val i = eps.indexOfFirst { "ep:" + it.id == p.key }
            // eps is flattened across all seasons, so after the finished last episode of season 1
            // the next one is season 2's first episode. After the series finale it stays on the
            // finale. An unknown key gives null.
            if (i < 0) null else if (p.finished) (eps.getOrNull(i + 1) ?: eps[i]) else eps[i]
        }
    }
    val epsState = rememberLazyListState()
    val cta = remember { FocusRequester() }
    val epGrid = remember { FocusRequester() }
    // um FocusRequester por episódio da temporada aberta
    val epFr = remember(seasonEps) { seasonEps.map { FocusRequester() } }
    // This is the last watched episode's index in the open season; when that episode is in another
    // season, indexOfFirst gives -1, which is raised to 0.
    val sel = remember(seasonEps) { mutableIntStateOf(seasonEps.indexOfFirst { "ep:" + it.id == episodeProg?.key }.coerceAtLeast(0)) }
    val backRow = remember { mutableStateOf(false) }
    val definded = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // foco inicial assim que a info da série existe
    InitialFocus(cta, info.value != null)

    // Runs when the open season changes. The guard skips scrolling while the list is empty.
    LaunchedEffect(seasonEps) { if (seasonEps.isNotEmpty()) epsState.scrollToItem(sel.intValue) }
    // backdrop: o do TMDB; sem ele, o da info da série; por fim, o da própria série
    val backdrop = meta?.backdropUrl("w780") ?: info.value?.backdrop ?: series.backdrop

    // The touch check decides below whether vertical dragging is attached.
    val touch = rememberTouchDevice(); val density = LocalDensity.current
    val dampY = remember { mutableFloatStateOf(0f) }
    val stepTotal = remember { mutableFloatStateOf(0f) }
    // Every vertical drag delta is added to both accumulators; SeriesDetailBody receives both.
    val dragState = rememberDraggableState { dy ->
        dampY.floatValue += dy
        stepTotal.floatValue += dy
    }

    // The draggable modifier is only added on touch devices, so on other devices these totals stay
    // at 0.
    BoxWithConstraints(Modifier.fillMaxSize().background(C.bg, RectangleShape)
        .then(if (touch) Modifier.draggable(dragState, Orientation.Vertical) else Modifier)) {
        SeriesDetailBody(
            density = density, maxWidth = maxWidth, maxHeight = maxHeight,
            dampY = dampY, stepTotal = stepTotal,
            backdrop = backdrop, logo = meta?.logoUrl("w500"), series = series,
            info = info, seasons = seasons, seasonEps = seasonEps, epFr = epFr, sel = sel,
            epsState = epsState, eps = eps, vm = vm, epNovo = epNovo, episodeOn = episodeOn,
            play = play, tvdbMap = tvdbMap, livesVer = livesVer, backRow = backRow, resp = resp,
            cta = cta, epGrid = epGrid, seasonSel = seasonSel,
            definded = definded, scope = scope,
        )
    }
}

/** Card de episódio focável, 284x160. */
@Composable
fun EpisodeCard(
    vm: Vm, e: Episode, meta: Tmdb.Ep?, desc: String,
    focusRequester: FocusRequester?, isSel: Boolean,
    onFocus: () -> Unit, onClick: () -> Unit,
) {
    // The progress entry can be null for an episode never played; the same "ep:" key is also the
    // Focus key.
    val pr = vm.store.progress["ep:${e.id}"]
    Focus(
        modifier = Modifier.size(284.dp, 160.dp),
        onFocus = onFocus, onClick = onClick, requester = focusRequester, key = "ep:${e.id}",
    ) { f -> EpisodeCardBody(e, meta, desc, pr, isSel).invoke(this, f, currentComposer, 0) }

}

@Composable
fun SdButton(label: String?, icon: ImageVector, iconRot: Boolean,
             focusRequester: FocusRequester? = null, onClick: () -> Unit) {
    Focus(onClick = onClick, requester = focusRequester) { f ->
            SdButtonContent(f, icon, label, iconRot)
    }
}

/** Chip: fundo claro translúcido, ícone opcional e cor do texto. */
@Composable
fun SdChip(text: String, icon: ImageVector? = null,
                   tint: Color = Color.White) {
    // Fixed at 21dp high, so the text and icon are centred vertically inside a pill of constant
    // height.
    Row(Modifier.height(21.dp)
        .clip(RoundedCornerShape(6.dp))
        .background(Color(0x24FFFFFF), RectangleShape)
        .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        if (icon != null) { Icon(icon, 10.dp, tint); Spacer(Modifier.width(6.dp)) }
        Txt(text, F.s(9.5.sp, tint, FontWeight.Bold))
    }
}

@Composable
fun SdTab(txt: String, focused: Boolean, selected: Boolean,
                  focusRequester: FocusRequester?,
                  onFocus: () -> Unit, onClick: () -> Unit) {
    Focus(
        onFocus = onFocus, onClick = onClick,
        requester = focusRequester,
    ) { f ->
            SdTabContent(f, focused, selected, txt)
    }
}

/** Tag de texto sobre fundo escuro translúcido. */
@Composable
fun SdTag(text: String, fg: Color, mono: Modifier) {
    // The caller's modifier comes first, so its size or offsets apply before the clip and the
    // translucent background.
    Box(mono.clip(RoundedCornerShape(5.dp)).background(Color(0x99000000), RectangleShape)
        .padding(horizontal = 6.dp, vertical = 3.dp)) {
        Txt(text, F.s(8.sp, fg, FontWeight.Bold))
    }
}

fun SeriesDetail_play(e: Episode, vm: Vm, play: Playback,
                                      series: Series, inSeries: List<Episode>) {
    // Progress is looked up under the same "ep:" key used across the screen.
    val pr = vm.store.progress["ep:${e.id}"]
    // retoma de onde parou, salvo se terminado ou nos primeiros 30 s
    val startPos = if (pr == null || pr.finished || pr.pos <= 30_000L) 0L else pr.pos
    // The queue holds every episode of inSeries as play items, with the chosen one given first and
    // its start position.
    openFull(play, episodeItem(series, e), inSeries.map { episodeItem(series, it) }, startPos)
}

fun SeriesDetail_toEpisodes(eps: List<Episode>, scope: CoroutineScope,
                                     sel: MutableIntState, epsState: LazyListState, epFr: List<FocusRequester>) {
    // The guard also protects the next line, since coerceIn(0, -1) would throw on an empty list.
    if (eps.isEmpty()) return
    // A stale selection is clamped: sel 12 with 8 episodes targets index 7.
    val target = sel.intValue.coerceIn(0, eps.size - 1)
    // enterRow is launched in the screen scope because it suspends while it scrolls and moves
    // focus.
    scope.launch { enterRow(epsState, target, epFr) }
}

@Composable
fun VersionChips(resolution: String, quality: List<String>) {
    // Tags are recomputed only when the resolution string changes.
    val chips = remember(resolution) { Names.versionTags(resolution) }
    for (chip in chips) {
        // Each tag is translated first and then uppercased in the current locale.
        val label = I18n.tr(chip).uppercase(I18n.locale())
        SdChip(label)
    }
    // Other qualities are joined into a single line, for example "Também na lista: 720p, 4K"
    // before translation.
    if (quality.isNotEmpty()) {
        val others = I18n.tr("Também na lista:") + " " + quality.joinToString(", ")
        Txt(others,
            F.s(9.sp, Color(0xFFC8C8CE), FontWeight.SemiBold))
    }
}

/**
 * The key "ep:id" matches the progress keys, the subtitle reads like "T2 · E5 — title", and the
 * image falls back to the series cover.
 */
fun episodeItem(s: Series, e: Episode): PlayItem = PlayItem(
    Kind.EPISODE, "ep:${e.id}", s.name, "T${e.season} · E${e.num} — ${e.title}",
    e.url, e.img ?: s.cover, null, s, e, 0)

/** Busca as outras versões fora da thread principal. */
private suspend fun otherVersions(st: List<VodItem>, meta: TmdbMeta?, pick: (String) -> String?): String =
    withContext(Dispatchers.Default) {
        // A null resolve result becomes an empty version, and a null pick becomes an empty string.
        pick(VodKeys.resolve(st, meta)?.version ?: "") ?: ""
    }

/** "2026-02-26" → "26 fev 2026" (pt) ou "Feb 26, 2026" (en); vazio se não casar. */
fun sdDate(date: String?): String {
    // The pattern is only anchored at the start, so "2024-07-05T10:00" still matches.
    val m = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})").matcher(date.orEmpty())
    if (!m.find()) return ""
    val y = m.group(1)!!
    // Months become 0-based for the names lists; a month of 13 becomes 12 and is rejected below.
    val mo = m.group(2)!!.toInt() - 1
    val d = m.group(3)!!
    if (mo !in 0..11) return ""
    val names = if (I18n.lang == "en")
        listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    else listOf("jan", "fev", "mar", "abr", "mai", "jun", "jul", "ago", "set", "out", "nov", "dez")
    // toInt drops leading zeros, so "2024-07-05" gives "Jul 5, 2024" in en and "5 jul 2024"
    // otherwise. The day itself is never range-checked.
    return if (I18n.lang == "en") "${names[mo]} ${d.toInt()}, $y"
        else "${d.toInt()} ${names[mo]} $y"
}

/** nota com uma casa decimal no locale atual (vírgula no pt, ponto no en). */
fun sdNota(v: Float): String = String.format(I18n.locale(), "%.1f", v)

/** Anel branco de 2dp quando `on`. */
fun Modifier.sdRing(on: Boolean, r: Dp): Modifier =
    if (on) border(2.dp, Color.White, RoundedCornerShape(r)) else this
