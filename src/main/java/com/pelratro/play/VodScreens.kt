/*
 * Renders the movie and series catalog screens by choosing a loading, retry, empty or full view
 * from the view model's load state and list contents, and passes the full view to NetflixVod.
 * BigPoster draws one focusable 2:3 poster card that scales up when selected and shows generated
 * art when there is no poster or the image fails to load. tvPivot decides how far to scroll so a
 * focused item stays a small margin inside its container. TvScroll applies that rule to the
 * content it wraps.
 */
package com.pelratro.play

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/* ─────── VOD screens: 2:3 posters; TV scroll pivot. ─────── */

@Composable
fun MoviesScreen(vm: Vm, playback: Playback, ui: Ui){
    // LaunchedEffect keyed on Unit runs once each time the screen enters composition, so
    // recompositions do not log extra uses.
    LaunchedEffect(Unit){ Prefs.logUse(vm.ctx, "movies") }
    when {
        // Load state is checked before the list. While the list is loading or has failed, the list
        // is never read. On error, the retry button relaunches loadMovies on the view model's
        // scope.
        vm.movieState != LoadState.READY -> { ScreenBackground(); if(vm.movieState == LoadState.ERROR) StateRetry("Não foi possível carregar os filmes.") { vm.scope.launch { vm.loadMovies() } } else Loading("Carregando filmes…", Modifier.fillMaxSize()) }
        // Reached only when the state is READY, so an empty list shows the empty message instead
        // of NetflixVod.
        vm.movies.isEmpty() -> { ScreenBackground(); EmptyState("Sua lista não tem filmes", "", Modifier.fillMaxSize()) }
        else -> NetflixVod(vm, playback, ui, series = false)
    }
}

@Composable
fun SeriesScreen(vm: Vm, playback: Playback, ui: Ui){
    LaunchedEffect(Unit){ Prefs.logUse(vm.ctx, "series") }
    when {
        // Same order as the movie screen: first state, then emptiness, then the full view.
        vm.seriesState != LoadState.READY -> { ScreenBackground(); if(vm.seriesState == LoadState.ERROR) StateRetry("Não foi possível carregar as séries.") { vm.scope.launch { vm.loadSeries() } } else Loading("Carregando séries…", Modifier.fillMaxSize()) }
        vm.series.isEmpty() -> { ScreenBackground(); EmptyState("Sua lista não tem séries", "", Modifier.fillMaxSize()) }
        else -> NetflixVod(vm, playback, ui, series = true)
    }
}

/**
 * The id is prefixed with "mv:". The trailing nulls and 0 are passed as they stand.
 */
fun movieItem(m: Movie, src: String) = PlayItem(Kind.MOVIE, "mv:${m.id}", m.name, src, m.url, m.poster, null, null, null, 0)

@Composable
fun BigPoster(e: VodEntry, src: String?, part: Dp, backdrop: String?, requester: FocusRequester? = null, onOpen: () -> Unit) {
    val cardW = part
    // Height is 1.5 × width to give the 2:3 shape. For example, part = 120dp gives a 180dp tall
    // card.
    val cardH = part * 1.5f
    // A long-press handler is attached only when e.longPress is non-null.
    Focus(Modifier.width(cardW), onClick = { e.open.invoke() }, onLongClick = e.longPress?.let { f -> { f.invoke() } }, requester = requester) { sel ->
        val rating = e.rating
        val sc by animateFloatAsState(if (sel) 1.07f else 1f, tween(140), label = "s")
        val shape = RoundedCornerShape(9.dp)
        Column{
            // Scaling in graphicsLayer enlarges the drawn card by up to 7% without changing its
            // layout size, so neighbouring cards do not shift.
            Box(Modifier.graphicsLayer { scaleX = sc; scaleY = sc }.width(cardW).height(cardH).clip(shape), contentAlignment = Alignment.TopStart) {
                // true shows the generated art (no poster, or the poster failed to load)
                var isScrolling by remember(src) { mutableStateOf(src == null) }
                
                // The flag is remembered per src, so a new src resets it. While the image loads, a
                // plain surface box sits underneath it.
                if(isScrolling) GeneratedArt(e.title, Modifier.fillMaxSize(), true) else Box(Modifier.fillMaxSize().background(C.surface, RectangleShape))
                
                // A successful load hides the generated art, and a failed load brings it back.
                if(src != null){ 
                    coil.compose.AsyncImage(
                        model = Tmdb.thumb(src), 
                        contentDescription = null, 
                        modifier = Modifier.fillMaxSize(),
                        onSuccess = { isScrolling = false },
                        onError = { isScrolling = true },
                        contentScale = ContentScale.Crop
                    ) 
                }
                // The badge appears only for a rating above zero.
                if(rating > 0f) RatingBadge(rating, Modifier.align(Alignment.TopEnd).padding(5.dp))
                SubBadge(e.title, Modifier.align(Alignment.BottomStart).padding(5.dp))
            }
            // The gap grows with the card: part = 120dp gives 7.2 + 6 = 13.2dp.
            Spacer(Modifier.height(part * 0.06f + 6.dp))
            Txt(e.title, F.s(8.5.sp, if (sel) C.white else C.dim, if (sel) FontWeight.SemiBold else FontWeight.Normal), Modifier.width(cardW))
        }
    }
}

@Composable
fun StateRetry(msg: String, retry: () -> Unit){
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // One remembered requester is shared by the button and InitialFocus, so it survives
        // recomposition.
        EmptyState(msg); val rq = remember { FocusRequester() }; ActionButton("Tentar de novo", focusRequester = rq, onClick = { retry() }); InitialFocus(rq)
    }
}

// Keeps the focused item a small margin (3.5% of the container) away from the edges.
val tvPivot = object : BringIntoViewSpec {
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        // With containerSize 1000, desired is 35. Offset 20 and size 200 returns −15. Offset 900
        // and size 200 ends at 1100 > 965 and returns 135. Size 950 ≥ 930 returns offset − 35.
        val desired = (containerSize * 0.035f)
        val itemEnd = offset + size
        return when {
            // Item does not fit between the margins: align its start with the leading margin
            size >= containerSize - desired * 2f -> offset - desired
            // Item starts before the leading margin
            offset < desired -> offset - desired
            // Item ends past the trailing margin
            itemEnd > containerSize - desired -> itemEnd - (containerSize - desired)
            // Already inside the margins: no scroll
            else -> 0f
        }
    }
}

/**
 * Only scrollables composed inside content pick up tvPivot through LocalBringIntoViewSpec.
 */
@Composable
fun TvScroll(content: @Composable () -> Unit) { CompositionLocalProvider(LocalBringIntoViewSpec provides tvPivot) { content() } }
