/*
 * Builds the header of the series detail list as a single lazy item: hero, metadata, a play pill,
 * action buttons and synopsis, stacked in a column. Most values are picked from Tmdb.Meta first,
 * then SeriesInfo, then the Series record itself, so the header fills in as the optional sources
 * arrive. The pill starts playback through the view model, while the restart action calls the
 * playback object directly. Saved progress is read from the view model store under keys of the
 * form ep: plus the episode id.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Item de cabeçalho da tela de detalhes de série no Mobile:
 * hero, metadados, pílula de reprodução, ações e sinopse.
 */
internal class MobileVodDetailContent(
    private val meta: Tmdb.Meta?,
    private val series: Series,
    private val fallbackPoster: String?,
    private val fallbackTitle: String,
    private val nav: MNav,
    private val info: SeriesInfo?,
    private val episodes: List<Episode>,
    private val episode: Episode?,
    private val vm: Vm,
    private val prefix: String,
    private val playback: Playback,
    private val genresState: MutableState<List<String>>,
    private val trailerState: MutableState<String?>,
    private val inList: Boolean
) {
    /**
     * Adds exactly one item to the given list scope, so it must be called from inside a lazy list
     * builder; genresState and trailerState are read within that item's composition.
     */
    fun content(item: LazyListScope) {
        item.item {
            Column {
                // The large poster prefers the w780 Tmdb image, then the series cover, then the
                // fallback. The backdrop uses the reverse order, cover before a w342 Tmdb image,
                // and passes it through Tmdb.thumb.
                val poster = meta?.posterUrl("w780") ?: series.cover ?: fallbackPoster
                val cover = series.cover ?: meta?.posterUrl("w342")
                val backdrop = Tmdb.thumb(cover)
                DetailHero(
                    poster = poster,
                    backdrop = backdrop,
                    fallbackTitle = fallbackTitle,
                    logo = meta?.logoUrl(),
                    onBack = { nav.back() }
                )
                // Rating and runtime drop zero or negative values so a missing figure falls
                // through to the next source. Runtime finally uses the first episode's durationSec
                // divided by 60 with integer division, so 2700 becomes 45.
                DetailMeta(
                    title = series.name,
                    year = meta?.year ?: info?.year ?: series.year,
                    rating = meta?.rating?.takeIf { it > 0 } ?: info?.rating?.takeIf { it > 0 } ?: series.rating,
                    runtimeMin = meta?.runtimeMin?.takeIf { it > 0 }
                        ?: episodes.firstOrNull()?.durationSec?.takeIf { it > 0 }?.let { it / 60 },
                    genres = meta?.genres ?: info?.genre ?: series.genre,
                    localGenres = genresState.value
                )
                // With episodes the pill is shown; without them a spinner takes its place only
                // while info and the trailer are both still null, and otherwise nothing is drawn
                // there.
                if (episodes.isNotEmpty()) {
                    // Pílula: episódio indicado (ou o primeiro), retomando se houver progresso relevante.
                    val play = episode ?: episodes.first()
                    // Progress counts only if the episode is not finished and its position is
                    // above 30000; otherwise prog stays null and the label offers a fresh start.
                    val prog = vm.store.progress["ep:${play.id}"]?.takeIf { p -> !p.finished && p.pos > 30_000L }
                    val playLabel = when {
                        // With a prefix of S, season 1 and episode 3, this yields something like
                        // Continuar S1:E3 · faltam 12 min; prefix is inserted exactly as given.
                        prog != null -> "${I18n.tr("Continuar")} ${prefix}${play.season}:E${play.num} · ${I18n.tr("faltam")} ${prog.remainingMin} min"
                        episode != null -> "${I18n.tr("Assistir")} ${prefix}${play.season}:E${play.num}"
                        else -> "${I18n.tr("Assistir")} ${prefix}${play.season}:E${play.num}"
                    }
                    // Plays the chosen episode through the view model with the whole episode list
                    // as the queue and a subtitle built from season, number and title.
                    BigPlay(
                        label = playLabel,
                        onClick = {
                            vm.playerPlaySeries(
                                play,
                                playback,
                                series.name,
                                "${play.season}:E${play.num} · ${play.title}",
                                episodes
                            )
                        }
                    )
                    // The bar appears only when there is resumable progress, using the same prog
                    // fraction that chose the resume label.
                    if (prog != null) {
                        ProgressBar(
                            fraction = prog.fraction,
                            modifier = Modifier
                                .padding(start = 34.dp, top = 8.dp, end = 34.dp)
                                .fillMaxWidth()
                                .height(3.dp)
                                .clip(RoundedCornerShape(2.dp)),
                            color = C.progressRed,
                            track = Color(0x26FFFFFF)
                        )
                    }
                } else if (info == null && trailerState.value == null) {
                    // Sem episódios nem detalhes: indicador de carregamento no lugar da pílula.
                    Row(
                        Modifier
                            .padding(start = 18.dp, top = 18.dp, end = 18.dp)
                            .fillMaxWidth()
                            .height(54.dp)
                            .clip(RoundedCornerShape(27.dp))
                            .background(Color(0x33FFFFFF)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) { MSpinner(size = 22f) }
                }
                // The favorite action is always present; its icon and label follow inList, which
                // is fixed for this instance, so they change only when the content is rebuilt with
                // a new value.
                DetailActions(buildList {
                    add(
                        DAct(
                            icon = if (inList) MobIc.HeartFill else MobIc.Heart,
                            label = if (inList) "Na lista" else "Minha lista",
                            onClick = { vm.toggleFavorite(series) }
                        )
                    )
                    // Restart skips the view model and saved progress and starts at the first
                    // episode of the list.
                    if (episodes.isNotEmpty()) {
                        add(
                            DAct(
                                icon = MobIc.Restart,
                                label = "Do início",
                                onClick = {
                                    playback.playSeries(episodes.first(), series.name, episodes)
                                }
                            )
                        )
                    }
                })
                // The second argument is true only while both meta and info are null, in which
                // case the text comes from series.plot.
                Synopsis(meta?.overview ?: info?.plot ?: series.plot, (info == null && meta == null))
            }
        }
    }
}
