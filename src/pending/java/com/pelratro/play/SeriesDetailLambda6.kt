/*
 * Draws a series detail screen inside a BoxWithConstraints. It layers a backdrop image and two
 * gradient scrims, then a hero column with the title, metadata chips, a synopsis and the play and
 * my-list buttons. Below that it shows a season row and an episode card row, or a loading, error
 * or empty state in their place. The class captures the state it reads and writes, and invoke is
 * the composable body. Focus moves between the play button, the season row and the episode row
 * through FocusRequesters driven by onPreviewKeyEvent, and the three LazyListState scroll calls
 * all go through the shared listState.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every constructor value is read during composition. The MutableState ones are also written here:
 * heroHeightPx, focusedIndex, rowIndex, selectedState, rowFocus, lastFocus, errorState and
 * retryKey. Composables that read them recompose when they change.
 */
class SeriesDetailLambda6(
    private val density: Density,
    private val backdropUrl: String?,
    private val heroHeightPx: MutableFloatState,
    private val scrollOffset: MutableFloatState,
    private val episodes: List<Episode>,
    private val seasons: List<Int>,
    private val listState: LazyListState,
    private val tvItems: List<Episode>,
    private val viewModel: Vm,
    private val rowKeys: List<FocusRequester>,
    private val focusedIndex: MutableIntState,
    private val playback: Playback?,
    private val series: Series,
    private val meta: Tmdb.Meta?,
    private val versionsState: MutableState<List<PlayItem>>,
    private val infoState: MutableState<SeriesInfo?>,
    private val firstFocus: FocusRequester,
    private val resumeEpisode: Episode?,
    private val playFocus: FocusRequester,
    private val errorState: MutableState<String?>,
    private val retryKey: MutableIntState,
    private val scope: CoroutineScope,
    private val rowIndex: MutableIntState,
    private val rowFocus: MutableState<Boolean>,
    private val lastFocus: MutableState<Boolean>,
    private val selectedState: MutableState<Int?>
) {
    /**
     * Called with the enclosing BoxWithConstraintsScope so the layout can compare its fixed
     * content height against the height actually available.
     */
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val boxH = boxScope.maxHeight
        // How far the content overflows the available height, in pixels
        val heroPx = with(density) { (SD_CONTENT_H.dp - boxH).coerceAtLeast(0.dp).toPx() }
        // Written on every composition, so readers of heroHeightPx always see the current
        // overflow. For example, a 60 dp overflow at density 2 stores 120f, and content that fits
        // stores 0f.
        heroHeightPx.floatValue = heroPx
        // The backdrop is drawn first so both scrims paint over it. It is cropped to fill and
        // dimmed to 62% alpha, and it is skipped entirely when there is no URL.
        if (backdropUrl != null) {
            AsyncImage(
                model = backdropUrl, contentDescription = null,
                modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.62f)
        }
        // Keeps the left 18% solid C.bg behind the text column, then fades to 72% alpha at 52% and
        // to 35% at the right edge.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    0.0f to C.bg, 0.18f to C.bg, 0.52f to C.bg.copy(alpha = 0.72f),
                    1.0f to C.bg.copy(alpha = 0.35f))))
        // Transparent over the top 35% and fully opaque from 72% down, so the season and episode
        // rows sit on a solid background.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    0.0f to C.bg.copy(
                        alpha = 0.0f), 0.35f to C.bg.copy(alpha = 0.0f), 0.72f to C.bg,
                    1.0f to C.bg)))
        // The content is shifted up by scrollOffset rounded to whole pixels. Its height is the
        // larger of SD_CONTENT_H and the box height, so it never covers less than the viewport.
        Box(
            Modifier.fillMaxWidth().wrapContentHeight().offset { IntOffset(0, -scrollOffset.floatValue.roundToInt()) }.height(
                    max(SD_CONTENT_H.dp, boxH))) {
            Column(
                Modifier.padding(start = 40.dp, top = 30.dp).width(560.dp), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Spacer(Modifier.height(6.dp))
                // Uses the metadata title when meta exists, otherwise the first part returned by
                // Tmdb.clean on the raw name. The loading flag comes from viewModel.metaPending.
                HeroTitle(
                    text = if (meta != null) meta.title else Tmdb.clean(series.name).first,
                    logoUrl = meta?.logoUrl(), maxWidth = 300.dp, maxHeight = 64.dp, fontSize = 30.sp, maxLines = 2,
                    loading = viewModel.metaPending(series))
                Spacer(Modifier.height(11.dp))
                Row(
                    Modifier.height(21.dp), horizontalArrangement = Arrangement.spacedBy(7.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    VersionChips(name = series.name, versions = versionsState.value)
                    // Takes the first episode with a positive duration and converts it to whole
                    // minutes, so 2700 s gives 45. An episode under 60 s yields 0, which is not
                    // null, so runtimeMin is not consulted and the chip below is hidden.
                    val dur =
                        episodes.firstOrNull { it.durationSec > 0 }?.durationSec?.div(60) ?: meta?.runtimeMin?.takeIf { it > 0 }
                    if (dur != null && dur > 0) {
                        SdChip(
                            "$dur min", Ic.History)
                    }
                    // The chain falls through only on null and the blank check runs afterwards. A
                    // blank meta year therefore hides the chip even if infoState or series has a
                    // year.
                    val year = (meta?.year ?: infoState.value?.year ?: series.year)?.takeIf { it.isNotBlank() }
                    if (year != null) {
                        SdChip(year)
                    }
                    // Unlike the year, each metadata rating is skipped when it is not positive.
                    // series.rating is the final fallback, and the chip appears only above 0.
                    val nota = meta?.rating?.takeIf { it > 0f } ?: infoState.value?.rating?.takeIf { it > 0f }
                    ?: series.rating
                    if (nota > 0f) {
                        val notaTxt = "\u2605 " + sdNota(nota) + "/10"
                        SdChip(notaTxt, valueColor = SD_GOLD)
                    }
                    val genreSrc = meta?.genres ?: infoState.value?.genre ?: series.genre
                    // Falls through sources on null only, then keeps the first comma- or
                    // slash-separated piece. For example "Drama, Crime" becomes "Drama", which is
                    // then translated and uppercased in the current locale.
                    val firstGenre = genreSrc?.split(',', '/')?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
                    if (firstGenre != null) {
                        val bullet = "• "
                        val genreText = I18n.tr(firstGenre).uppercase(I18n.locale())
                        Txt(
                            text = bullet + genreText, style = F.s(
                                size = 9.sp, color = Color(0xFFE8E8EC), weight = FontWeight.Bold,
                                letterSpacing = 1.sp), shadow = false)
                    }
                }
                Spacer(Modifier.height(10.dp))
                // Fixed at 56 dp and three lines so the button row below stays in the same place
                // whatever the synopsis length.
                Txt(
                    text = meta?.overview ?: infoState.value?.plot ?: series.plot ?: "",
                    style = F.s(
                        size = 12.5.sp, color = Color(0xFFF0F0F2)).copy(lineHeight = 18.5.sp),
                    modifier = Modifier.widthIn(max = 540.dp).height(56.dp), maxLines = 3, shadow = false)
                Spacer(Modifier.height(14.dp))
                // When there are no seasons the handler returns false, leaving Down to the default
                // focus search.
                Row(
                    Modifier.onPreviewKeyEvent {
                        // Down from the action buttons jumps to the season row
                        if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionDown && seasons.isNotEmpty()) {
                            firstFocus.requestFocus()
                            true
                        } else false
                    }, horizontalArrangement = Arrangement.spacedBy(9.dp),
                    verticalAlignment = Alignment.Top) {
                    // Labels the resume episode if there is one, otherwise the first episode, and
                    // falls back to T1 · E1 when the list is empty.
                    val resumeLabel = if (resumeEpisode != null) {
                        "Continuar T${resumeEpisode.season}${" \u00b7 E"}${resumeEpisode.num}"
                    } else {
                        "Assistir T${episodes.firstOrNull()?.season ?: 1}${" \u00b7 E"}${episodes.firstOrNull()?.num ?: 1}"
                    }
                    // The click builds a queue from all episodes in list order. Each episode's
                    // cover falls back to the series cover when empty, and its extension defaults
                    // to mp4.
                    SdButton(
                        resumeLabel, Ic.Play, primary = true, focusRequester = playFocus, onClick = {
                            val ep = resumeEpisode ?: episodes.firstOrNull()
                            val list = episodes.map { ep ->
                                PlayItem(
                                    name = "${series.name}${" - T"}${ep.season}${" \u00b7 E"}${ep.num}" +
                                        "${" - "}${ep.title}", url = ep.url, kind = Kind.EPISODE,
                                    id = ep.streamId, ext = ep.ext ?: "mp4", logo = ep.cover.ifEmpty {
                                        series.cover
                                    }, seasonNum = ep.season, episodeNum = ep.num, totalEpisodes = 0)
                            }
                            if (ep != null) {
                                // Matches the chosen episode by season, number and URL, then falls
                                // back to the first episode item. With no episodes ep is null and
                                // nothing plays.
                                val item = list.firstOrNull {
                                    it.kind === Kind.EPISODE && it.seasonNum == ep.season && it.episodeNum == ep.num && it.url == ep.url
                                } ?: list.firstOrNull { it.kind === Kind.EPISODE }
                                if (item != null) {
                                    viewModel.playWithPrompt(item = item, queue = list)
                                }
                            }
                        })
                    // Membership is checked with the key "s:" plus the id, and the toggle passes
                    // kind "s", so the label and icon follow store.myList.
                    val inMyList = (("s:" + series.id) in viewModel.store.myList)
                    val label = if (inMyList) "Na minha lista" else "Minha lista"
                    SdButton(
                        label, if (inMyList) Ic.Check else Ic.Add, primary = false, onClick = {
                            viewModel.toggleMyList(
                                series.id, kind = "s", name = series.name, cover = series.cover)
                        })
                }
            }
            val infoVal = infoState.value
            // Four states are shown in order: loading while info and error are both null, error
            // with retry when only info is null, empty when info exists but has no episodes, and
            // otherwise the rows.
            if (infoVal == null && errorState.value == null) {
                Loading(
                    "Carregando episódios…",
                    Modifier.padding(start = 40.dp, top = 306.dp).width(400.dp).height(164.dp))
            } else if (infoVal == null) {
                Column(
                    Modifier.padding(start = 40.dp, top = 280.dp)) {
                    EmptyState(
                        "Não foi possível carregar os episódios", errorState.value ?: "")
                    // Clearing errorState before bumping retryKey makes the next composition fall
                    // back into the loading branch, since info is still null.
                    ActionButton(
                        "Tentar de novo", primary = true, onClick = {
                            errorState.value = null
                            retryKey.intValue += 1
                        })
                }
            } else if (episodes.isEmpty()) {
                EmptyState(
                    "Nenhum episódio disponível", "", Modifier.padding(start = 40.dp, top = 280.dp))
            } else {
                Row(
                    Modifier.padding(start = 40.dp, top = 269.dp, end = 40.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically) {
                    LazyRow(
                        Modifier.weight(1.0f).onFocusChanged {
                            // rowFocus is true while any season button holds focus.
                            rowFocus.value = it.hasFocus
                        }.onPreviewKeyEvent {
                            if (it.type != KeyEventType.KeyDown) {
                                false
                            } else if (it.key == Key.DirectionDown && tvItems.isNotEmpty()) {
                                // Move focus into the episode cards, keeping the last focused card
                                val index = focusedIndex.intValue.coerceIn(0, tvItems.lastIndex)
                                // Scrolling first makes the target card composed before focus is
                                // requested. coerceIn keeps a stale index in range, so index 12
                                // with 8 items becomes 7, and getOrNull skips the request when
                                // rowKeys is shorter.
                                scope.launch {
                                    listState.scrollToItem(index)
                                    rowKeys.getOrNull(index)?.requestFocus()
                                }
                                true
                            } else if (it.key == Key.DirectionUp) {
                                // Up from the season row always returns to the play button.
                                playFocus.requestFocus()
                                true
                            } else false
                        },
                        horizontalArrangement = Arrangement.spacedBy(22.dp)) {
                        // Only the first season button carries firstFocus, so every jump into this
                        // row lands on it regardless of the selected season.
                        itemsIndexed(seasons) { index, season ->
                            Box(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier) {
                                // A season is selected by its position in seasons rather than by
                                // its number. Selecting one resets the card highlight to 0 and
                                // scrolls the episode row back to the start.
                                ActionButton(
                                    "T$season", primary = index == rowIndex.intValue, onClick = {
                                        rowIndex.intValue = index
                                        focusedIndex.intValue = 0
                                        scope.launch { listState.scrollToItem(0) }
                                    })
                            }
                        }
                    }
                    // Counts tvItems, the list the card row shows, not the full episodes list.
                    Txt("${tvItems.size} episódios", style = F.s(size = 8.5.sp, color = C.dim))
                }
                // Shares listState with the scroll calls above, which is how season changes and
                // the Down key reposition this row. lastFocus tracks whether a card holds focus.
                LazyRow(
                    Modifier.padding(top = 306.dp).fillMaxWidth().height(172.dp).onFocusChanged {
                        lastFocus.value = it.hasFocus
                    }.onPreviewKeyEvent {
                        // Up from the episode cards goes back to the season row
                        if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp && seasons.isNotEmpty()) {
                            firstFocus.requestFocus()
                            true
                        } else false
                    },
                    state = listState, contentPadding = PaddingValues(start = 40.dp, top = 4.dp, end = 40.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each card takes the FocusRequester at the same index in rowKeys, or none if
                    // that list is shorter. A click records the index both as the highlighted card
                    // and in selectedState.
                    itemsIndexed(tvItems) { index, episode ->
                        SdButton(
                            "T${episode.season}${" \u00b7 E"}${episode.num}", Ic.Play,
                            primary = index == focusedIndex.intValue, focusRequester = rowKeys.getOrNull(index),
                            onClick = {
                                focusedIndex.intValue = index
                                selectedState.value = index
                            })
                    }
                }
            }
        }
    }
}
