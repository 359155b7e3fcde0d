package com.pelratro.play

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MovieDetailBody(vm: Vm, playback: Playback?, ui: Ui, movie: Movie) {
    // O cartaz do TMDB (título, logo, sinopse e o id dos recomendados) entra na frente da fila.
    LaunchedEffect(movie.id) { vm.loadMeta(movie); vm.loadMovieInfo(movie) }

    val similar = remember { mutableStateOf<List<MovieRec>>(emptyList()) }
    LaunchedEffect(movie.id, vm.movies) { loadSiteAdds(vm, movie, similar) }

    val info = vm.movieInfos.slot(movie.id).value
    val meta = vm.metaOf(movie)
    // A non-numeric, zero or negative tmdb string yields no id.
    val tmdbId = meta?.id ?: movie.tmdb?.trim()?.toIntOrNull()?.takeIf { it > 0 }
    // Only offer resume for unfinished progress past 30 s.
    val saved = vm.store.progress["mv:${movie.id}"]
        ?.takeIf { !it.finished && it.pos > 30_000L }
    // Without metadata, the first part of the cleaned name is shown.
    val shownTitle = if (meta != null) meta.title else Tmdb.clean(movie.name).first
    val genre = meta?.genres ?: info?.genre

    // Cast: cached TMDB cast first, refreshed once the TMDB id is known.
    val tmdbCast = remember {
        // The cached cast is shown immediately, and the effect below replaces it once fetched.
        mutableStateOf<List<Tmdb.Person>>(tmdbId?.let { Tmdb.cachedCast(it, false) } ?: emptyList())
    }
    LaunchedEffect(tmdbId) { tmdbId?.let { tmdbCast.value = Tmdb.cast(it, false) } }
    val castNames = info?.cast
    // Without TMDB cast, fall back to the comma-separated names from the movie info.
    val castPeople = remember(tmdbCast.value, castNames) {
        tmdbCast.value.ifEmpty {
            (castNames ?: "").split(',')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .take(12)
                .map { Tmdb.Person(it, null, null) }
        }
    }

    val recs = remember { mutableStateOf<List<MovieRec>>(emptyList()) }
    LaunchedEffect(tmdbId, vm.movies) { recs.value = vm.movieRecs(tmdbId, movie) }

    val hasCast = castPeople.isNotEmpty()
    val hasRecs = recs.value.isNotEmpty()
    val playFocus = remember { FocusRequester() }
    val castListState = rememberLazyListState()
    val recListState = rememberLazyListState()
    // Requesters and indices are keyed on their lists, so they match the current item count and
    // restart at 0 when a list changes.
    val castFocus = remember(castPeople) { castPeople.map { FocusRequester() } }
    val recFocus = remember(recs.value) { recs.value.map { FocusRequester() } }
    val castIndex = remember(castPeople) { mutableIntStateOf(0) }
    val recIndex = remember(recs.value) { mutableIntStateOf(0) }
    // 0 = hero, 1 = first row, 2 = last row; drives the animated page scroll.
    val focusZone = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()

    // Scrolls a row to the given item (clamped) and focuses it.
    fun enterRow(
        scope: CoroutineScope,
        rowState: LazyListState,
        row: List<FocusRequester>,
        target: Int,
    ) {
        // This guard is needed because coerceIn throws when the upper bound (size - 1) is below 0.
        if (row.isEmpty()) return
        val t = target.coerceIn(0, row.size - 1)
        // The scroll runs before the focus request so the target item is laid out and its
        // requester attached when focus is asked for.
        scope.launch {
            rowState.scrollToItem(t)
            row[t].requestFocus()
        }
    }

    InitialFocus(playFocus)

    val heroH = if (hasCast) 520f else 330f
    val zone = focusZone.intValue
    val scrollOffset = animateDpAsState(
        when (zone) {
            1 -> 160.dp
            // The last row scrolls the page by the hero height minus 190, which gives 330 dp with
            // cast or 140 dp without.
            2 -> (heroH - 190f).dp
            else -> 0.dp
        },
        tween(300, easing = FastOutSlowInEasing),
        label = "mdScroll",
    )
    // The page height is the hero plus the row heights and gaps: 520 + 240 = 760 with cast, or 330
    // + 240 = 570 without.
    val pageH = heroH + 30f + 190f + 20f
    val touch = rememberTouchDevice()

    // Extra touch-drag offset on top of the focus-driven scroll; reset when the zone changes.
    val dragY = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(focusZone.intValue) { dragY.floatValue = 0f }
    val density = LocalDensity.current
    val pageOffset = remember { mutableFloatStateOf(0f) }
    // The drag offset is stored relative to the focus-driven base, so the total never scrolls
    // above the top. For example, with a base of 420 px, no prior drag and dy = 500, y clamps to 0
    // and dragY becomes -420.
    val dragState = rememberDraggableState { dy ->
        val basePx = with(density) { scrollOffset.value.toPx() }
        val y = (basePx + dragY.floatValue - dy).coerceAtLeast(0f)
        dragY.floatValue = y - basePx
        pageOffset.floatValue = y
    }
    val backdrop = meta?.backdropUrl("w780") ?: info?.backdrop

    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(C.bg)
            .then(if (touch) Modifier.draggable(dragState, Orientation.Vertical) else Modifier),
    ) {
        MovieDetailContent(
            maxHeight = maxHeight,
            density = density,
            backdrop = backdrop,
            scrollOffset = scrollOffset.value,
            pageH = pageH,
            pageOffset = pageOffset,
            dragY = dragY,
            hasCast = hasCast,
            hasRecs = hasRecs,
            recListState = recListState,
            recFocus = recFocus,
            recIndex = recIndex,
            castListState = castListState,
            cast = castPeople,
            castFocus = castFocus,
            castIndex = castIndex,
            heroH = heroH,
            vm = vm,
            ui = ui,
            title = shownTitle,
            meta = meta,
            movie = movie,
            info = info,
            saved = saved,
            genre = genre,
            similar = similar.value,
            focusZone = focusZone,
            playFocus = playFocus,
            playback = playback,
            recs = recs.value,
            onEnterRecs = { enterRow(scope, recListState, recFocus, it) },
            onEnterCast = { enterRow(scope, castListState, castFocus, it) },
        )
    }
}
