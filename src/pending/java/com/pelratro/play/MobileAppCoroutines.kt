package com.pelratro.play

import androidx.compose.runtime.MutableState

// Adds a rail of movie titles; an empty list adds nothing.
internal fun addMovieRow(rows: MutableList<PmRow>, key: String, rail: String, items: List<Movie>) {
    if (items.isEmpty()) return
    val out = ArrayList<PmTitle>(items.size)
    // The "m" and "s" prefixes keep a movie and a series with the same id from sharing a title
    // key.
    for (m in items) out.add(PmTitle("m${m.id}", movie = m))
    rows.add(PmRow(key, rail, out))
}

// Adds a rail of series titles; an empty list adds nothing.
internal fun addSeriesRow(rows: MutableList<PmRow>, key: String, rail: String, items: List<Series>) {
    if (items.isEmpty()) return
    val out = ArrayList<PmTitle>(items.size)
    for (s in items) out.add(PmTitle("s${s.id}", series = s))
    rows.add(PmRow(key, rail, out))
}

// On a new close request: drop the PIN prompt, leave fullscreen, stop playback and go home.
internal suspend fun watchCloseRequest(
    vm: Vm,
    closeSeen: IntArray,
    ui: Ui,
    playback: Playback,
    nav: MNav,
) {
    // closeSeen[0] holds the last handled request count. Recording it before acting means each new
    // request is handled once, however often this runs.
    if (vm.closeReq != closeSeen[0]) {
        closeSeen[0] = vm.closeReq
        ui.setPinPrompt(null)
        if (playback.fullscreen) playback.fullscreen = false
        playback.stop()
        nav.go(MTab.HOME)
    }
}

// On a new close request: close overlays and the keyboard, stop playback and reset to home.
internal suspend fun resetOnCloseRequest(vm: Vm, closeSeen: IntArray, ui: Ui, playback: Playback, pinOpen: MutableState<Boolean>) {
    if (vm.closeReq != closeSeen[0]) {
        closeSeen[0] = vm.closeReq
        ui.setPinPrompt(null)
        pinOpen.value = false
        Kb.close(false)
        if (playback.fullscreen) playback.fullscreen = false
        playback.stop()
        // Clearing the stack and the saved focus sends the reset to home with nothing left to
        // return to.
        ui.stack.clear()
        FocusMem.restore = null
        ui.setHome(true)
    }
}

// Builds the home rails: continue watching, new releases and top rated.
internal suspend fun buildHomeRows(
    cwList: List<PmTitle>,
    movies: List<Movie>,
    series: List<Series>,
    vis: HashSet<String>,
    kidModeState: HashSet<String>,
): List<PmRow> {
    // One rating function is shared by both top-rated rails.
    val rate = homeKey(2)
    val r = ArrayList<PmRow>()
    // Continue watching comes first, and only when it has entries.
    if (cwList.isNotEmpty()) r.add(PmRow("cw", "Continuar assistindo", cwList))
    addMovieRow(r, "nv", "Lançamentos", topOf(movies, movieInSet(vis), homeKey(12), homeKey(3), homeKey(4)))
    addSeriesRow(r, "ns", "Séries novas", topOf(series, seriesInSet(kidModeState), homeKey(5), homeKey(6), homeKey(7)))
    addMovieRow(r, "tv", "Filmes mais bem avaliados",
        topOf(movies, movieInSet(vis), homeKey(8), homeKey(9), movieRating(rate)))
    addSeriesRow(r, "ts", "Séries mais bem avaliadas",
        topOf(series, seriesInSet(kidModeState), homeKey(10), homeKey(11), seriesRating(rate)))
    return r
}

// Search results: up to 120 live matches and up to 240 movies and 240 series.
internal fun searchResults(
    q: String,
    live: List<String>,
    vm: Vm,
    vis: Set<String>,
    hidden: Set<String>,
): Results {
    // The sequence stops filtering once the cap is reached, so the 121st live match is never
    // tested.
    val lv = live.asSequence().filter { titleMatches(it, q) }.take(120).toList()
    val mv = vm.movies.asSequence().filter { movieMatches(vis, q, it) }.take(240).toList()
    val sr = vm.series.asSequence().filter { seriesMatches(hidden, q, it) }.take(240).toList()
    return Results(lv, mv, sr)
}
