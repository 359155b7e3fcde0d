/*
 * Builds the TV movie page and finds the other versions of a movie. loadSiteAdds compares
 * normalized name keys on a background dispatcher and writes the matches into the caller's similar
 * state. MovieDetailContent layers the backdrop and two gradients, then one column shifted up by
 * the scroll offset plus the touch drag. That column holds the hero (title, chips, synopsis,
 * action buttons, cast row) and the recommendations row below it. All scroll and focus state
 * belongs to the caller. This composable writes focusZone, castIndex and recIndex from focus
 * events. Its key handlers pass the remembered index to onEnterCast or onEnterRecs, so moving back
 * into a row returns to the item focused last.
 */
package com.pelratro.play

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.math.roundToInt

/** As outras versões de [movie] na lista (mesmo título e ano, outro id), em [similar]. */
suspend fun loadSiteAdds(vm: Vm, movie: Movie, similar: MutableState<List<MovieRec>>) {
    // The key is computed once and compared against every movie with the same second argument.
    val key = Tmdb.keyOf(movie.name, false)
    // Scanning every loaded movie runs on Dispatchers.Default. The state is assigned after
    // withContext returns, back on the caller's context.
    similar.value = withContext(Dispatchers.Default) {
        // The movie itself is excluded by id. Each match is wrapped as a MovieRec with no extra
        // data and an empty string.
        vm.movies.filter { it.id != movie.id && Tmdb.keyOf(it.name, false) == key }.map { MovieRec(it, null, "") }
    }
}
/**
 * Página do filme (TV): fundo, título, metadados, sinopse, Assistir/Continuar e Minha lista; o
 * elenco no herói e os recomendados numa fileira abaixo. Baixo/Cima andam entre as zonas
 * ([focusZone]: 0 herói, 1 primeira fileira, 2 última), que rolam a página.
 */
@Composable
fun MovieDetailContent(
    maxHeight: Dp, density: Density, backdrop: String?, scrollOffset: Dp, pageH: Float,
    pageOffset: MutableFloatState, dragY: MutableFloatState, hasCast: Boolean, hasRecs: Boolean,
    recListState: LazyListState, recFocus: List<FocusRequester>, recIndex: MutableIntState,
    castListState: LazyListState, cast: List<Tmdb.Person>, castFocus: List<FocusRequester>, castIndex: MutableIntState,
    heroH: Float, vm: Vm, ui: Ui, title: String?, meta: Tmdb.Meta?, movie: Movie, info: MovieInfo?,
    saved: Progress?, genre: String?, similar: List<MovieRec>, focusZone: MutableIntState,
    playFocus: FocusRequester, playback: Playback?, recs: List<MovieRec>,
    onEnterRecs: (Int) -> Unit, onEnterCast: (Int) -> Unit,
) {
    // The backdrop is drawn only when present, at 62% opacity, beneath both gradients.
    if (backdrop != null) AsyncImage(backdrop, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.62f)
    // The left 18% is solid background, and the gradient thins to 35% opacity at the right edge.
    // This keeps the left-aligned text readable over the image.
    Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(0f to C.bg, 0.18f to C.bg, 0.52f to C.bg.copy(alpha = 0.72f), 1f to C.bg.copy(alpha = 0.35f))))
    // The top 35% stays clear, and from 72% down the page is solid background behind the lower
    // rows.
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to C.bg.copy(alpha = 0f), 0.35f to C.bg.copy(alpha = 0f), 0.72f to C.bg, 1f to C.bg)))
    // Rolagem do foco mais o arrasto do toque; pageOffset guarda o total durante o arrasto.
    val y = with(density) { scrollOffset.toPx() } + dragY.floatValue
    // The unbounded wrapContentHeight lets the column be taller than the screen. Its height is
    // pageH read as dp, but never less than maxHeight. It is moved up by y pixels. For example, a
    // 100dp scroll at density 2 with dragY −30 gives y = 170, so the page moves up 170px.
    Column(Modifier.fillMaxWidth().wrapContentHeight(Alignment.Top, unbounded = true).offset { IntOffset(0, -y.roundToInt()) }.height(max(pageH.dp, maxHeight))) {
        // The hero has a fixed height of heroH dp and also contains the cast row.
        Column(Modifier.height(heroH.dp).padding(start = 40.dp, top = 36.dp)) {
            // The title falls back to the movie's own name.
            HeroTitle(title ?: movie.name, meta?.logoUrl(), 64.dp, 300.dp, 30.sp, 2, vm.metaPending(movie))
            Spacer(Modifier.height(11.dp))
            Row(Modifier.height(21.dp), horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.CenterVertically) {
                (meta?.year ?: info?.year)?.takeIf { it.isNotBlank() }?.let { MetaChip(it) }
                // The TMDB runtime is preferred. Otherwise seconds are divided by 60 with integer
                // division, so 5400 gives 90. A duration under 60 seconds gives 0 and the chip is
                // dropped.
                val dur = meta?.runtimeMin?.takeIf { it > 0 } ?: info?.durationSec?.div(60)?.takeIf { it > 0 }
                if (dur != null) MetaChip("$dur min")
                // The first positive rating wins: TMDB, then the info rating, then the movie's
                // own. The chip shows only if the result is positive.
                val nota = meta?.rating?.takeIf { it > 0f } ?: info?.rating?.takeIf { it > 0f } ?: movie.rating
                if (nota > 0f) RatingChip(nota)
                genre?.takeIf { it.isNotBlank() }?.let { MetaChip(it) }
            }
            Spacer(Modifier.height(10.dp))
            // The fixed 56dp height with three lines keeps the buttons in the same place whatever
            // the length of the synopsis.
            Txt(meta?.overview ?: info?.plot ?: "", F.s(12.5.sp, Color(0xFFF0F0F2)).copy(lineHeight = 18.5.sp),
                Modifier.widthIn(max = 540.dp).height(56.dp), maxLines = 3, translate = false)
            Spacer(Modifier.height(14.dp))
            // Down from the buttons goes to the cast if there is any, otherwise to the
            // recommendations. With neither, the event is not consumed. Only KeyDown events are
            // acted on.
            Row(Modifier.onPreviewKeyEvent {
                if (it.type != KeyEventType.KeyDown || it.key != Key.DirectionDown) false
                else if (hasCast) { onEnterCast(castIndex.intValue); true }
                else if (hasRecs) { onEnterRecs(recIndex.intValue); true } else false
            }, horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                // Com progresso salvo, continua de onde parou, em tela cheia.
                ActionButton(if (saved != null) "Continuar" else "Assistir", icon = Ic.Play, focusRequester = playFocus,
                    onFocus = { focusZone.intValue = 0 }) {
                    val item = movieItem(movie, genre ?: "")
                    // With a null playback, nothing plays. The queue is this single item, starting
                    // at the saved position or at 0.
                    playback?.play(item, listOf(item), saved?.pos ?: 0L)
                    // The player is switched to full screen after play has been called.
                    playback?.fullscreen = true
                }
                // "m:" plus the id is the same key format that queryMine strips to list the movies
                // in My list.
                val inList = "m:${movie.id}" in vm.store.myList
                ActionButton(if (inList) "Na minha lista" else "Minha lista", icon = if (inList) Ic.Check else Ic.Add,
                    onFocus = { focusZone.intValue = 0 }) { vm.toggleMyList("m:${movie.id}") }
                // Outras versões do título na lista: cada uma abre o seu detalhe.
                for (v in similar) ActionButton(versionLabel(v.movie.name), onFocus = { focusZone.intValue = 0 }) { ui.openDetails(v.movie) }
            }
            // The cast sits inside the hero's fixed height, above the recommendations.
            if (hasCast) {
                Spacer(Modifier.height(30.dp))
                Txt("Elenco", F.s(10.sp, C.dim))
                Spacer(Modifier.height(8.dp))
                // Up always returns to the play button. Down moves to the recommendations only
                // when they exist. Other keys pass through.
                LazyRow(Modifier.onPreviewKeyEvent {
                    if (it.type != KeyEventType.KeyDown) false
                    else if (it.key == Key.DirectionUp) { playFocus.requestFocus(); true }
                    else if (it.key == Key.DirectionDown && hasRecs) { onEnterRecs(recIndex.intValue); true } else false
                }, state = castListState, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // An index beyond castFocus gets no requester. Focusing an item records its
                    // index, and the zone becomes 2 when there are no recommendations, because the
                    // cast is then the last row.
                    itemsIndexed(cast) { i, p ->
                        Focus(focusRequester = castFocus.getOrNull(i),
                            onFocus = { castIndex.intValue = i; focusZone.intValue = if (hasRecs) 1 else 2 }) { hov ->
                            val kFac = animateFloatAsState(if (hov) 1.08f else 1f, tween(150), label = "mdcp")
                            // Each cast card is 120dp wide. When hovered, the 92dp photo circle
                            // grows to 1.08 scale over 150ms.
                            Column(modifier = Modifier.width(120.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                // The ring radius of 46dp is half the 92dp circle.
                                Box(
                                    modifier = Modifier.size(92.dp)
                                        .graphicsLayer { scaleX = kFac.value; scaleY = kFac.value }.sdRing(hov, 46.dp).clip(CircleShape).background(C.surfaceItem),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // initials stay shown until the photo has loaded
                                    var miss by remember(p.photo) { mutableStateOf(p.photo == null) }
                                    // Drawn first, so a loaded photo covers the initials. With no photo, miss starts
                                    // true and the initials are the only content.
                                    if (miss) Txt(Names.initials(p.name), F.s(20.sp, Color(0x80FFFFFF), FontWeight.Bold, F.outfit), shadow = false)
                                    // A failed load sets miss back to true, so the initials show again.
                                    if (p.photo != null) AsyncImage(model = p.photo, contentDescription = p.name, modifier = Modifier.fillMaxSize(),
                                        onError = { miss = true }, onSuccess = { miss = false }, contentScale = ContentScale.Crop)
                                }
                                Spacer(Modifier.height(8.dp))
                                Txt(p.name, F.s(12.sp, Color.White, FontWeight.SemiBold), shadow = false)
                                // The character line is left out entirely when there is none, rather than shown empty.
                                if (p.character != null) Txt(p.character!!, F.s(10.5.sp, Color(0x99FFFFFF)), shadow = false)
                            }
                        }
                    }
                }
            }
        }
        // The recommendations sit outside the hero's fixed height, so they are only reached by
        // scrolling.
        if (hasRecs) {
            Spacer(Modifier.height(30.dp))
            Txt("Recomendados", F.s(10.sp, C.dim), Modifier.padding(start = 40.dp))
            Spacer(Modifier.height(8.dp))
            // Up from the recommendations always consumes the event. It goes to the cast at its
            // last index if there is a cast, otherwise to the play button. Down is not handled
            // here.
            LazyRow(Modifier.height(182.dp).onPreviewKeyEvent {
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
                    if (hasCast) onEnterCast(castIndex.intValue) else playFocus.requestFocus(); true
                } else false
            }, state = recListState, contentPadding = PaddingValues(horizontal = 40.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // An index with no requester in recFocus gets a new FocusRequester that the caller
                // does not hold.
                itemsIndexed(recs) { i, r ->
                    Box(Modifier.width(110.dp).focusRequester(recFocus.getOrElse(i) { FocusRequester() }).onFocusChanged {
                        // hasFocus is also true when the poster inside has focus. It records the
                        // index and marks zone 2.
                        if (it.hasFocus) { recIndex.intValue = i; focusZone.intValue = 2 }
                    }) { PosterTile(r.movie) { ui.openDetails(r.movie) } }
                }
            }
        }
    }
}
