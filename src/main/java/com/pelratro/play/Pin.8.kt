package com.pelratro.play

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MobileMovieDetail(vm: Vm, playback: Playback, nav: MNav, movie: Movie) {
    val store = vm.store
    val id = movie.id
    LaunchedEffect(id) {
        vm.loadMovieInfo(movie)
    }
    val info: MovieInfo? = vm.movieInfos.slot(id).value
    val meta: Tmdb.Meta? = vm.metaOf(movie)
    // TMDB id: taken from the metadata when present, otherwise parsed from the movie's own field
    val tmdbId: Int? = if (meta != null) {
        meta.id
    } else {
        movie.tmdb?.trim()?.toIntOrNull()?.takeIf { it > 0 }
    }
    // Only resume when the movie is unfinished and past the first 30 seconds
    val progress = store.progress["mv:" + id]?.takeIf { !it.finished && it.pos > 30000L }
    val title = if (meta != null) meta.title else Tmdb.clean(movie.name).first
    val genres = meta?.genres ?: info?.genre

    val similar = remember { mutableStateOf(emptyList<MovieRec>()) }
    val versions = remember { mutableStateOf(emptyList<Movie>()) }
    // Keyed on vm.movies so the results refresh when the catalogue changes.
    LaunchedEffect(id, vm.movies) {
        loadSiteAdds(vm, movie, similar)
        versions.value = similar.value.map { it.movie }
    }

    // Seeded from the cache so a known cast can show on the first frame, before the fetch below
    // replaces it.
    val castState = remember {
        mutableStateOf(tmdbId?.let { Tmdb.cachedCast(it, false) } ?: emptyList())
    }
    LaunchedEffect(tmdbId) {
        loadCastWithRetry(tmdbId, castState)
    }
    // Falls back to the comma-separated cast of the movie info when TMDB has none
    val cast = remember(castState.value, info?.cast) {
        // A non-empty TMDB cast always wins. Otherwise the info string is split, blanks are
        // dropped and at most 12 names are kept, so "A, ,B" gives A and B, and a null cast gives
        // an empty list.
        castState.value.ifEmpty {
            (info?.cast ?: "").split(',')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .take(12)
                .map { Tmdb.Person(it, null, null) }
        }
    }

    val collection = remember { mutableStateOf(emptyList<Movie>()) }
    LaunchedEffect(tmdbId, vm.movies) {
        collection.value = vm.movieRecs(tmdbId, movie).map { it.movie }
    }

    val item = movieItem(movie, genres ?: "")
    val inList = store.myList.contains("m:" + id)
    val showVersions = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // derivedStateOf limits recomposition to when this flag flips, not every scroll offset.
    val showBar by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }

    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 28.dp),
        ) {
            movieDetailItems(
                cast, meta, movie, info, title, nav, genres, progress,
                playback, item, similar, inList, vm, collection,
            )
        }
        // Placed after the list in the Box so it draws on top of it.
        StickyBar(showBar, title ?: movie.name, { nav.pop() })
        if (showVersions.value) {
            val labels = versions.value.map { versionLabel(it.name) }
            VersionSheet(
                ArrayList(labels),
                { showVersions.value = false },
                { index: Int ->
                    showVersions.value = false
                    // The index matches versions.value because the labels are built from that same
                    // list in order.
                    nav.stack.add(MR.MovieD(versions.value[index]))
                },
            )
        }
    }
}
