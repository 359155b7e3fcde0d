/*
 * Effects for the Premium Home and its related screens. loadRows builds the home rows, publishes
 * them to state and cache, then starts metadata warm-up. showLatest replays channel events through
 * a fading overlay. loadSeriesInfo fetches episodes once. prefetchVodRows follows row and item
 * focus to prefetch VOD content.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Efeitos da Home Premium e das telas ligadas a ela. */
internal class PremiumHomeLoader {
    suspend fun loadRows(
        vm: Vm,
        progress: List<Progress>,
        ui: Ui,
        movies: List<Movie>,
        series: List<Series>,
        rows: MutableState<List<PmRow>>,
    ) {
        // Both sets hold the ids of categories that catAllowed rejects, and both are handed to
        // mobileAppRows.
        val movieCats = buildSet { vm.movieCats.forEach { category -> if (!vm.catAllowed("vod", category)) add(category.id) } }
        val serCats = buildSet { vm.seriesCats.forEach { category -> if (!vm.catAllowed("series", category)) add(category.id) } }
        // Episode entries resolve to their series and other entries to a movie keyed without the
        // "mv:" prefix. Unmatched entries drop out. distinctBy keeps the first entry per key, so
        // two episodes of series 7 give a single "s7" poster, and at most 20 remain.
        val continuePosters = progress
            .mapNotNull { entry ->
                if (entry.kind == Kind.EPISODE) {
                    entry.seriesId?.let(vm.seriesById::get)?.let { series ->
                        PmTitle("s" + series.id, null, series, entry)
                    }
                } else {
                    vm.movieById[entry.key.removePrefix("mv:")]?.let { movie ->
                        PmTitle("m" + movie.id, movie, null, entry)
                    }
                }
            }
            .distinctBy(PmTitle::key)
            .take(20)
        // Row building runs on Dispatchers.Default. The results are written to rows and ui.pmCache
        // only after it returns.
        val loaded = withContext(Dispatchers.Default) {
            mobileAppRows(
                continuePosters,
                movies,
                series,
                movieCats,
                serCats,
            )
        }
        rows.value = loaded
        ui.pmCache = loaded

        // Warm-up candidates are the first 10 items of row "nv" and the first 7 of every other
        // row, each taken as its movie or, failing that, its series.
        val choices = loaded.flatMap { row ->
            row.items.take(if (row.id == "nv") 10 else 7).mapNotNull { poster -> poster.movie ?: poster.series }
        }
        if (Tmdb.enabled && choices.isNotEmpty()) {
            val tmdbItems = choices.mapNotNull { item ->
                when (item) {
                    is Movie -> Triple(item.name, false, item.tmdb)
                    is Series -> Triple(item.name, true, item.tmdb)
                    else -> null
                }
            }
            // warmMeta is launched in vm.scope, so loadRows returns without waiting for it.
            vm.scope.launch { vm.warmMeta(choices, tmdbItems) }
        }
    }

    suspend fun <T : Any> showLatest(
        scope: CoroutineScope,
        events: Channel<T>,
        fade: Animatable<Float, AnimationVector1D>,
        current: MutableState<T?>,
        visible: MutableState<Boolean>,
    ) {
        // The loop ends only when the channel is closed. Each event starts its own coroutine.
        for (event in events) {
            // Se já houver outro evento na fila, mostra esse no lugar deste.
            val latest = events.tryReceive().getOrNull() ?: event
            scope.launch {
                current.value = latest
                visible.value = true
                // Snapping to 1 restarts the fade from fully visible. visible is cleared only
                // after the fade reaches 0.
                fade.snapTo(1f)
                fade.animateTo(0f)
                visible.value = false
            }
        }
    }

    suspend fun loadSeriesInfo(
        info: SeriesInfo?,
        vm: Vm,
        series: Series,
        infoState: MutableState<SeriesInfo?>,
        error: MutableState<String?>,
    ) {
        // Any non-null info skips the fetch entirely.
        if (info != null) return
        runCatching { vm.seriesInfo(series) }
            .onSuccess { loaded ->
                infoState.value = loaded
                // Clearing error means a success after an earlier failure leaves no stale message.
                error.value = null
            }
            .onFailure { e -> error.value = e.message ?: "Erro ao carregar episódios." }
    }

    suspend fun prefetchVodRows(
        scope: CoroutineScope,
        focusedRow: MutableState<Int>,
        focusedItem: MutableState<Int>,
        context: Context,
        prefetched: LinkedHashSet<String>,
        vm: Vm,
    ) {
        // Pairing row and item re-runs the prefetch when either changes, and collectLatest cancels
        // an unfinished prefetchVod call.
        snapshotFlow { focusedRow.value to focusedItem.value }.collectLatest { (row, item) ->
            vm.prefetchVod(scope, context, prefetched, row, item)
        }
    }
}
