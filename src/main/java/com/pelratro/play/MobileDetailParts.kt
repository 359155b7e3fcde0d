/*
 * Builds the lazy-list items of the phone's movie and series pages, and finds a series' other
 * versions. Each builder receives state the page already computed and adds items in a fixed order.
 * The first item is always a header column, and each later row appears only when its list is
 * non-empty. Metadata from Tmdb is preferred, then the provider's info, then the catalog entry.
 * Opening another title pushes a route on nav.stack, and the hero's back action pops it.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// As partes das páginas de filme (MobileMovieDetail) e de série (MobileSeriesDetail) do celular
// que nenhum arquivo traz: os itens da lista de cada página e as outras versões da série.

/** Página do filme: herói, selos, Assistir/Continuar, Minha lista, sinopse, outras versões, elenco e recomendados. */
fun LazyListScope.movieDetailItems(
    cast: List<Tmdb.Person>, meta: Tmdb.Meta?, movie: Movie, info: MovieInfo?, title: String?, nav: MNav,
    genres: String?, progress: Progress?, playback: Playback, item: PlayItem, similar: MutableState<List<MovieRec>>,
    inList: Boolean, vm: Vm, collection: MutableState<List<Movie>>,
) {
    // The whole header sits in one item, so it scrolls and composes as a single unit.
    item {
        Column {
            DetailHero(meta?.posterUrl("w780") ?: movie.poster, movie.poster, title ?: movie.name, meta?.logoUrl(), { nav.pop() })
            // Each takeIf drops ratings of 0 or below, so the chain falls through. E.g. a meta
            // rating of 0f and an info rating of 7.2f show 7.2f. The empty list and null sit where
            // the series page passes its version labels and season count.
            DetailMeta(title, emptyList(), null, meta?.year ?: info?.year,
                meta?.rating?.takeIf { it > 0f } ?: info?.rating?.takeIf { it > 0f } ?: movie.rating, genres)
            Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.Center) {
                // Com progresso salvo, continua de onde parou.
                MobilePill(if (progress != null) "Continuar" else "Assistir", Ic.play, true) {
                    // Playback starts at the saved position, or at 0 without progress. The queue
                    // holds only this item.
                    openFull(playback, item, listOf(item), progress?.pos ?: 0L)
                }
            }
            if (progress != null) ProgressBar(progress.fraction, Modifier.padding(start = 34.dp, top = 8.dp, end = 34.dp).fillMaxWidth().height(3.dp), track = Color(0x26FFFFFF))
            // The "m:" key is the one FavoritesScreen reads from store.myList to find the movie by
            // movieById. inList comes from the caller, so the label changes only when the page
            // recomputes it.
            DetailActions(listOf(DAct(if (inList) MobIc.HeartFill else MobIc.Heart, if (inList) "Na lista" else "Minha lista") { vm.toggleMyList("m:${movie.id}") }))
            // The second argument is true only when neither info nor meta has arrived.
            Synopsis(meta?.overview ?: info?.plot, info == null && meta == null)
        }
    }
    // Outras versões do título na lista: cada uma abre a sua página.
    if (similar.value.isNotEmpty()) item {
        LazyRow(Modifier.padding(top = 14.dp), contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip pushes a new MovieD route on top of this page, so back returns here. MR
            // routes compare by identity, so opening the same movie twice stacks two routes.
            items(similar.value) { v -> MobileChip(versionLabel(v.movie.name), false) { nav.stack.add(MR.MovieD(v.movie)) } }
        }
    }
    if (cast.isNotEmpty()) item {
        SectionTitle(I18n.tr("Elenco"))
        LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) { itemsIndexed(cast) { i, p -> CastRowItem(i, p) } }
    }
    if (collection.value.isNotEmpty()) item {
        SectionTitle(I18n.tr("Títulos semelhantes"))
        LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(collection.value) { m -> Box(Modifier.width(110.dp)) { MobileGridPoster(vm, PmTitle("m" + m.id, m, null, null)) { nav.stack.add(MR.MovieD(m)) } } }
        }
    }
}

/** Página da série: herói, selos, Assistir/Continuar o próximo episódio, Minha lista, sinopse, temporadas, os episódios da aberta e o elenco. */
fun LazyListScope.seriesDetailItems(
    info: SeriesInfo?, allEps: List<Episode>, people: List<Tmdb.Person>, meta: Tmdb.Meta?, series: Series, backdrop: String?,
    cleanName: String?, nav: MNav, nextEp: Episode?, vm: Vm, serLabel: String, playback: Playback, dup: MutableState<List<String>>,
    seasonsUI: MutableState<SeriesInfo?>, inList: Boolean, letterbox: MutableIntState, seasons: List<Int>, sel: MutableIntState,
    eps: List<Episode>, eRatings: MutableState<Map<Int, Tmdb.Ep>>,
) {
    // Same header layout as the movie page. Here the catalog cover is the fallback poster, and
    // backdrop is the second image.
    item {
        Column {
            DetailHero(meta?.posterUrl("w780") ?: series.cover, backdrop, cleanName ?: series.name, meta?.logoUrl(), { nav.pop() })
            // The year and genre also fall through meta, then info, then the series entry.
            // dup.value supplies the version labels.
            DetailMeta(cleanName, dup.value, seasons.size, meta?.year ?: info?.year ?: series.year,
                meta?.rating?.takeIf { it > 0f } ?: info?.rating?.takeIf { it > 0f } ?: series.rating, meta?.genres ?: info?.genre ?: series.genre)
            Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.Center) {
                // With no next episode, the pill plays the first of all episodes. The spinner
                // shows only when allEps is empty too. E.g. with serLabel "S" and next episode
                // season 2, number 5, the label reads "Continuar S2:E5".
                val first = nextEp ?: allEps.firstOrNull()
                if (first == null) MSpinner(22.dp)
                else MobilePill(if (nextEp != null) "${I18n.tr("Continuar")} $serLabel${first.season}:E${first.num}" else I18n.tr("Assistir"), Ic.play, true) {
                    `MobileSeriesDetail$play`(first, vm, playback, series, allEps)
                }
            }
            // Same toggle as the movie page, under the "s:" prefix that FavoritesScreen resolves
            // through seriesById.
            DetailActions(listOf(DAct(if (inList) MobIc.HeartFill else MobIc.Heart, if (inList) "Na lista" else "Minha lista") { vm.toggleMyList("s:${series.id}") }))
            Synopsis(meta?.overview ?: info?.plot ?: series.plot, info == null && meta == null)
        }
    }
    if (seasons.isNotEmpty()) item {
        // The count is eps.size, the episodes of the open season, not allEps.
        SectionTitle("${I18n.tr("Episódios")} · ${eps.size}")
        LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            @Suppress("UNCHECKED_CAST")
            items(seasons.size) { i -> MobileFootballItemContent(seasons, sel as MutableState<String?>, 2)(this, i) }
        }
        Spacer(Modifier.height(8.dp))
    }
    // Os episódios da temporada aberta em cartões (EpisodeCard); o esqueleto enquanto a série carrega.
    if (info == null) item { EpisodesSkeleton() }
    else if (eps.isEmpty()) item { MobileEmpty("Nenhum episódio disponível") }
    else item {
        LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each card gets its index into eps, with allEps and eRatings passed along.
            items(eps.size) { i -> SeriesEpisodeItem(eps, vm, series.cover ?: "", serLabel, playback, series, allEps, eRatings).invoke(this, i, currentComposer, 0) }
        }
    }
    if (people.isNotEmpty()) item {
        SectionTitle(I18n.tr("Elenco"))
        LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) { itemsIndexed(people) { i, p -> CastRowItem(i, p) } }
    }
}

/** As outras versões de [s] na lista (mesmo título, outro id): os selos em [labels], as séries em [others]. */
fun Vm.loadVersions(s: Series, labels: MutableState<List<String>>, others: MutableState<List<Series>>) {
    // Two series count as versions of one title when their keyOf keys match.
    val key = Tmdb.keyOf(s.name, true)
    // The labels come from seriesEpisodes(s), not from the other series found below.
    labels.value = seriesEpisodes(s)
    // s itself is excluded by id, and every series is scanned. The list is empty when no other
    // entry shares the key.
    others.value = series.filter { it.id != s.id && Tmdb.keyOf(it.name, true) == key }
}
