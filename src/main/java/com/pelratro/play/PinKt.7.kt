package com.pelratro.play

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MobileSeriesDetail(
    vm: Vm,
    playback: Playback,
    nav: MNav,
    series: Series
) {
    val s = vm.store
    val sid = series.id
    val fetched = remember { mutableStateOf<SeriesInfo?>(null) }
    val info = vm.seriesInfos[sid] ?: fetched.value
    val seasonsUI = remember { mutableStateOf<SeriesInfo?>(null) }
    val letterbox = remember { mutableIntStateOf(0) }

    // carico le info della serie (stagioni/episodi)
    LaunchedEffect(sid) {
        vm.loadSeriesInfo(series)
    }
    // aggiorna le stagioni mostrate al cambio di serie o di letterbox
    LaunchedEffect(sid, letterbox.intValue) {
        seasonsUI.value = info
    }
    val meta = vm.metaOf(series)
    // Without metadata, only a positive integer in the series' own tmdb field counts. A blank or
    // non-numeric value gives null, which skips the ratings and cast lookups.
    val tmdbId = if (meta != null) meta.id else series.tmdb?.trim()?.toIntOrNull()?.takeIf { it > 0 }
    var showSheet by remember { mutableStateOf(false) }
    var dup = remember { mutableStateOf<List<String>>(emptyList()) }
    val allSeries2 = remember { mutableStateOf<List<Series>>(emptyList()) }
    val vmSeriesList = vm.series
    LaunchedEffect(sid, vmSeriesList) {
        vm.loadVersions(series, dup, allSeries2)
    }
    val lastRef = s.lastEpisodeOf(sid)
    val seasons = info?.seasons?.keys?.map { it as Int } ?: emptyList<Int>()
    // Keyed on info, so new info resets the choice: the last watched season if it still exists,
    // else the first season key, else 1.
    val sel = remember(info) {
        mutableIntStateOf(
            lastRef?.season?.takeIf { it in seasons } ?: seasons.firstOrNull() ?: 1
        )
    }
    val allEps = remember(info) { info?.seasons?.values?.flatMap { it as List<Episode> } ?: emptyList() }
    val eps = info?.seasons?.get(sel.intValue) as List<Episode>? ?: emptyList()
    val eRatings = remember { mutableStateOf<Map<Int, Tmdb.Ep>>(emptyMap()) }
    LaunchedEffect(tmdbId, sel.intValue) {
        seriesDetailEpisodesLoad(tmdbId, sel, eRatings)
    }
    // Seeded from the cache so the first frame has a cast. A null network result keeps the cached
    // list.
    val peopleState = remember { mutableStateOf(tmdbId?.let { Tmdb.cachedCast(it, true) } ?: emptyList()) }
    LaunchedEffect(tmdbId) {
        tmdbId?.let { id -> castResult(id, true).getOrNull()?.let { peopleState.value = it } }
    }
    // When the cast list is empty, falls back to at most 12 names from the series info.
    val people = peopleState.value.ifEmpty {
        (info?.cast ?: emptyList<Any>()).take(12).map { Tmdb.Person(it as String, null, null) }
    }
    // episodio da riprendere: il successivo se quello visto è finito, altrimenti lo stesso
    val kidIdx = lastRef?.let { lr -> allEps.indexOfFirst { "ep:${it.id}" == lr.key } } ?: -1
    // Steps through the flattened list of all seasons, so a finished season finale leads into the
    // next season. A finished last episode falls back to itself.
    val nextEp = if (lastRef == null || kidIdx < 0) null else if (lastRef.finished)
        (allEps.getOrNull(kidIdx + 1) ?: allEps[kidIdx]) else allEps[kidIdx]
    val backdrop = meta?.backdropUrl("w1280") ?: info?.backdrop ?: series.backdrop ?: series.cover
    val cleanName = if (meta != null) meta.title else Tmdb.clean(series.name).first
    val inList = s.myList.contains("s:$sid")
    val listState = rememberLazyListState()
    val atTop = remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    val serLabel = if (I18n.lang == "en") "S" else "T"

    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 28.dp)
        ) {
            seriesDetailItems(info, allEps, people, meta, series, backdrop, cleanName, nav, nextEp, vm, serLabel, playback, dup, seasonsUI, inList, letterbox, seasons, sel, eps, eRatings)
        }
        // barretta sticky: sempre montata
        StickyBar(atTop.value, cleanName ?: series.name, { nav.pop() })
        if (showSheet) VersionSheet(
            ArrayList(allSeries2.value.map { versionLabel(it.name) }),
            { showSheet = false },
            { showSheet = false; nav.stack.add(MR.SeriesD(allSeries2.value[it])) }
        )
    }
}

/** Riproduzione diretta di un episodio. */
fun `MobileSeriesDetail$play`(ep: Episode, vm: Vm, playback: Playback, series: Series, eps: List<Episode>) {
    // resume automatico: entro i primi 30s si riparte dall'inizio
    val p = vm.store.progress["ep:${ep.id}"]
    // A finished episode also restarts at 0. For example, pos 25_000 gives 0 and pos 45_000
    // resumes at 45_000.
    val resume = if (p != null && !p.finished && p.pos > 30_000L) p.pos else 0L
    openFull(playback, episodeItem(series, ep), eps.map { episodeItem(series, it) }, resume)
}
