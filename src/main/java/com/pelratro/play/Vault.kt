/*
 * Draws a TV-style movie or series browser: a hero banner for the focused title, a chip bar
 * (search, my list, categories, three filters, clear), and vertically stacked horizontal rows of
 * posters, plus the category picker and filter popups it opens. NetflixVod owns the screen state.
 * The search effect fills the hit lists, and the row effect turns catalog, hits, filters and
 * my-list ids into the row list nf. Focus callbacks push the focused title into hero state, which
 * NfHero renders, and push its position into prefetching of the next poster and backdrops. Row and
 * column positions live in ui, so a later visit resumes where it left off. nfRows and sortFiltered
 * are pure helpers that shape and filter the lists.
 */
@file:JvmName("Vault")
@file:JvmMultifileClass

package com.pelratro.play

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import coil.compose.AsyncImage
import coil.imageLoader
import coil.request.ImageRequest
import java.security.KeyStore
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Popup list of filter options shown under its chip. Focus starts on the selected option, and
 * choosing an entry reports its index through onPick.
 */
@Composable
fun FilterMenu(options: List<String>, selected: Int, onPick: (Int) -> Unit, onDismiss: () -> Unit) {
    // One requester per option, created on first composition and reused after that.
    val requesters = remember { List(options.size) { FocusRequester() } }
    LaunchedEffect(Unit) {
        // runCatching also covers a selected index outside the list or a requester not yet
        // attached, so the menu opens without initial focus instead of throwing.
        runCatching { requesters[selected].requestFocus() }
    }
    // The 28dp offset places the menu just below the 26dp chip. A focusable popup keeps D-pad
    // focus inside it until onDismiss runs.
    Popup(
        offset = IntOffset(0, with(LocalDensity.current) { 28.dp.roundToPx() }),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // Entries are white when focused or already selected and grey otherwise. onKey returns
        // false, so keys keep their default focus movement.
        Column(Modifier.background(C.surface, RoundedCornerShape(10.dp)).padding(6.dp)) {
            options.forEachIndexed { idx, label ->
                Focus(
                    Modifier,
                    onClick = { onPick(idx) },
                    requester = requesters[idx],
                    onKey = { false },
                    content = { focused ->
                        Txt(
                            label,
                            F.s(
                                12.sp,
                                if (focused || idx == selected) Color.White else Color(0xFF8C8C8C),
                                FontWeight.SemiBold,
                                F.outfit,
                            ),
                            Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        )
                    },
                )
            }
        }
    }
}

/**
 * Placeholder card for a locked category row, the same 110x165dp size as a poster. It carries a
 * key so focusKey and jump can target it by the "nf:<rowId>:lk" form.
 */
@Composable
fun LockedCard(
    key: String,
    requester: FocusRequester?,
    onFocus: () -> Unit,
    onKey: (KeyEvent) -> Boolean,
    onClick: () -> Unit,
) = Focus(
    Modifier.size(110.dp, 165.dp),
    onClick = onClick,
    onFocus = onFocus,
    requester = requester,
    onKey = onKey,
    key = key,
    content = { focused ->
        Box(
            Modifier.fillMaxSize().background(if (focused) Color(0x33FFFFFF) else C.surface, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Txt("\uD83D\uDD12", F.s(28.sp, Color.White))
        }
    },
)

/**
 * series selects which ui fields and store entries are used: seriesRows and seriesNf for series,
 * movieRows and movieNf for movies. Each kind therefore keeps its own scroll positions and cached
 * rows.
 */
@Composable
fun NetflixVod(vm: Vm, playback: Playback, ui: Ui, series: Boolean) {
    val store = vm.store
    val pm = LocalPm.current
    // lead is the left inset shared by the chip bar, row titles and row content padding.
    val lead = if (pm) PM_LEAD else 40.dp
    // The hint is shown as search text and also serves as the key into the VodFilters maps, so
    // movies and series keep separate filter choices.
    val hint = if (series) "Buscar série ou categoria" else "Buscar filme ou categoria"
    // Index 0 of each filter means no filter is applied, which is why it is also the fallback when
    // nothing is stored.
    val sortIdx = remember { mutableIntStateOf(VodFilters.sort[hint] ?: 0) }
    val yearIdx = remember { mutableIntStateOf(VodFilters.year[hint] ?: 0) }
    val rateIdx = remember { mutableIntStateOf(VodFilters.rate[hint] ?: 0) }
    // Filters are remembered per screen, keyed by the search hint.
    LaunchedEffect(sortIdx.intValue, yearIdx.intValue, rateIdx.intValue) {
        // Each change to any filter index is written back immediately, so reopening the screen
        // restores it.
        VodFilters.sort[hint] = sortIdx.intValue
        VodFilters.year[hint] = yearIdx.intValue
        VodFilters.rate[hint] = rateIdx.intValue
    }
    // Any non-zero index counts as active. That shows the Limpar chip and selects the
    // filter-specific empty message.
    val hasFilters = sortIdx.intValue != 0 || yearIdx.intValue != 0 || rateIdx.intValue != 0
    // ui keeps per-kind state across visits: the outer list state, one LazyListState per row id,
    // the saved column per row id and the last built rows.
    val rows = if (series) ui.seriesRows else ui.movieRows
    val rowStates = if (series) ui.seriesRowStates else ui.movieRowStates
    val rowPos = if (series) ui.seriesRowPos else ui.movieRowPos
    val warmNf = if (series) ui.seriesNf else ui.movieNf
    // Rows start from the cached list when there is one, and inited is true at once in that case.
    // Initial focus and the empty state then do not wait for a rebuild.
    val nf = remember { mutableStateOf(warmNf ?: emptyList()) }
    val inited = remember { mutableStateOf(warmNf != null) }
    val query = remember { mutableStateOf("") }
    // A null hit list means no search is active. A non-null list, even an empty one, switches the
    // screen into results mode.
    val movieHits = remember { mutableStateOf<List<Movie>?>(null) }
    val seriesHits = remember { mutableStateOf<List<Series>?>(null) }
    // String concatenation of adult mode, the unlock flag and the hidden-category count. Because
    // it is used as an effect key, a change to any of the three reruns both the search and the row
    // build.
    val filterKey = "" + store.adultMode.value + vm.adultUnlocked + store.hiddenCats.size
    val kind = if (series) "series" else "vod"
    // The search reruns whenever the query, either catalog or filterKey changes. Its results
    // arrive through movieHits and seriesHits.
    LaunchedEffect(query.value, vm.movies, vm.series, filterKey) {
        netflixVodSearch(series, vm, rowPos, rowStates, query, movieHits, seriesHits, kind)
    }
    val searching = movieHits.value != null || seriesHits.value != null
    val showMyList = remember { mutableStateOf(false) }
    // For series, the continue-watching episodes are mapped to their series ids, and distinct
    // drops repeated shows. For movies, the "mv:" prefix is stripped from each key, so "mv:123"
    // becomes "123".
    val recentIds =
        if (series) {
            store.continueWatching(Kind.EPISODE).mapNotNull { it.seriesId }.distinct()
        } else {
            store.continueWatching(Kind.MOVIE).map { it.key.removePrefix("mv:") }
        }
    // My-list entries carry a two-character kind prefix. For example, "m:42" is kept only on the
    // movie screen and becomes "42".
    val myIds = store.myList.filter { it.startsWith(if (series) "s:" else "m:") }.map { it.substring(2) }
    LaunchedEffect(
        vm.movies,
        vm.series,
        vm.movieCats,
        vm.seriesCats,
        filterKey,
        recentIds,
        myIds,
        movieHits.value,
        seriesHits.value,
        sortIdx.intValue,
        yearIdx.intValue,
        rateIdx.intValue,
        showMyList.value,
    ) {
        // Sets nf, then inited, and stores the rows in ui so the next visit starts from them.
        loadNetflixRows(
            series, vm, ui, showMyList.value, movieHits.value, seriesHits.value, kind, query,
            sortIdx.intValue, yearIdx.intValue, rateIdx.intValue, ArrayList(myIds), recentIds, nf, inited,
        )
    }
    // rememberUpdatedState gives jump, onItem and the prefetch collector the current rows even
    // though their lambdas were created in an earlier composition.
    val scope = rememberCoroutineScope()
    val latestRows = rememberUpdatedState(nf.value)
    // hero is set on every focus change. heroShown is the state NfHero actually renders.
    val hero = remember { mutableStateOf<Any?>(null) }
    val heroShown = remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(Unit) {
        // collectLatest copies each hero value into heroShown. A newer value cancels the handling
        // of the previous one.
        snapshotFlow { hero.value }.collectLatest { heroShown.value = it }
    }
    LaunchedEffect(Unit) {
        // Calls ensureMeta for each focused title. If the call suspends, moving focus again
        // cancels it and starts one for the new title.
        snapshotFlow { hero.value }.collectLatest { item ->
            when (item) {
                is Movie -> vm.ensureMeta(item)
                is Series -> vm.ensureMeta(item)
            }
        }
    }
    val context = LocalContext.current
    // Holds the focused (row, column). The initial -1 row makes the first lookup find no row, so
    // nothing is prefetched before focus lands.
    val posBridge = remember { mutableStateOf(-1 to 0) }
    // The set is shared by poster and backdrop prefetching. Each URL is therefore enqueued at most
    // once while this screen stays composed.
    val warmed = remember { LinkedHashSet<String>() }
    // Prefetches the poster next to the focused title.
    LaunchedEffect(Unit) {
        snapshotFlow { posBridge.value }.collectLatest { (r, c) ->
            val row = latestRows.value.getOrNull(r) ?: return@collectLatest
            // Looks at the title one column to the right in the same row, checking the movie list
            // before the series list.
            val next: Any? = row.movies?.getOrNull(c + 1) ?: row.series?.getOrNull(c + 1)
            val url = when (next) {
                is Movie -> next.poster
                is Series -> next.cover
                else -> null
            } ?: return@collectLatest
            // add returns false for a URL already in the set, so repeated focus on the same spot
            // does not enqueue it again.
            if (warmed.add(url)) context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).build())
        }
    }
    // The backdrops of the next titles after the focused one.
    LaunchedEffect(posBridge.value, nf.value) { warmNetflixBackdrops(context, warmed, vm, posBridge.value to nf.value) }
    // Resets the hero to the first title of the first unlocked row, but only when no hero exists
    // yet or a search is active, so new results show their first hit. Both states are set here, so
    // the banner changes without waiting for the collector.
    LaunchedEffect(nf.value) {
        if (hero.value == null || searching) {
            val first = nf.value.firstOrNull { !it.locked }
            val item: Any? = first?.movies?.firstOrNull() ?: first?.series?.firstOrNull()
            hero.value = item
            heroShown.value = item
        }
    }
    // rowIdx is the focused row index. openFilter holds the index of the open filter menu, 0 to 2,
    // or -1 when none is open.
    val rowIdx = remember { mutableIntStateOf(0) }
    val catsOpen = remember { mutableStateOf(false) }
    val openFilter = remember { mutableIntStateOf(-1) }
    val railFocus = remember { FocusRequester() }
    val searchFocus = remember { FocusRequester() }
    val catsFocus = remember { FocusRequester() }
    // Initial focus waits until rows are known. It then goes to the first card of the first row,
    // or to the search chip when there are no rows.
    if (inited.value) InitialFocus(if (nf.value.isNotEmpty()) railFocus else searchFocus)

    // Moves focus to row i at its saved column. An index outside the rows, such as -1 from
    // ChannelUp on the first row, returns without doing anything.
    fun jump(i: Int) {
        val row = latestRows.value.getOrNull(i) ?: return
        // Locked rows always use column 0. Otherwise the saved column is clamped to the row: a
        // saved 12 in a 5-title row becomes 4, and an empty row gives 0.
        val col = if (row.locked) 0 else (rowPos[row.id] ?: 0).coerceIn(0, (row.size - 1).coerceAtLeast(0))
        // The key has the same "nf:<rowId>:<itemId>" or "nf:<rowId>:lk" form that the cards are
        // built with, so focusKey can find the card.
        val key =
            if (row.locked) {
                "nf:${row.id}:lk"
            } else {
                "nf:${row.id}:${row.movies?.getOrNull(col)?.id ?: row.series?.getOrNull(col)?.id ?: ""}"
            }
        // Both lists scroll before focusKey runs, because lazy lists only compose items near the
        // viewport and the target card must exist to take focus.
        scope.launch {
            runCatching { rows.scrollToItem(i) }
            rowStates[row.id]?.let { runCatching { it.scrollToItem(col) } }
            focusKey(key)
        }
    }

    // Called when a card gains focus. A locked card passes null, which keeps the previous hero.
    // The column is saved per row id for jump and later visits, and both lists animate so the
    // focused card moves to the start.
    fun onItem(i: Int, row: NfRow, col: Int, rowState: LazyListState, item: Any?) {
        if (item != null) hero.value = item
        rowIdx.intValue = i
        rowPos[row.id] = col
        posBridge.value = i to col
        scope.launch { runCatching { rowState.animateScrollToItem(col) } }
        scope.launch { runCatching { rows.animateScrollToItem(i) } }
    }

    // Channel keys jump between rows.
    val onKey: (KeyEvent) -> Boolean = { e ->
        if (e.type != KeyEventType.KeyDown) {
            // Only KeyDown is handled, so the matching KeyUp of a channel press is not consumed.
            false
        } else {
            when (e.key) {
                Key.ChannelDown -> {
                    jump(rowIdx.intValue + 1)
                    true
                }
                Key.ChannelUp -> {
                    jump(rowIdx.intValue - 1)
                    true
                }
                else -> false
            }
        }
    }
    Box(Modifier.fillMaxSize().background(C.bg)) {
        // The hero is drawn first, so the chip bar and rows are painted over it.
        NfHero(vm, heroShown, pm)
        Row(
            modifier = Modifier.padding(start = lead, top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While searching, the chip shows the trimmed query and hides its icon. Clicking it
            // clears the query, which ends the search, leaves my list and returns focus to the
            // chip.
            NfChip(
                if (searching) query.value.trim() else "Buscar",
                null,
                searching,
                searchFocus,
                Ic.Search,
                onKey,
                !searching,
                Modifier.kbSemantics(query.value, onChange = { query.value = it }),
                onClick = {
                    if (query.value.isNotEmpty()) query.value = ""
                    showMyList.value = false
                    runCatching { searchFocus.requestFocus() }
                },
            )
            // Toggling my list changes every row's content. It therefore clears the query, the
            // focused row and all saved columns, and scrolls every remembered row back to 0.
            NfChip(
                "Minha lista",
                null,
                showMyList.value,
                null,
                if (showMyList.value) Ic.Check else Ic.Add,
                onKey,
                onClick = {
                    showMyList.value = !showMyList.value
                    query.value = ""
                    rowIdx.intValue = 0
                    rowPos.clear()
                    scope.launch { rowStates.values.forEach { runCatching { it.scrollToItem(0) } } }
                },
            )
            // The picker opens only when there is at least one row to list.
            NfChip(
                "Categorias",
                null,
                false,
                catsFocus,
                Ic.Sort,
                onKey,
                onClick = { if (latestRows.value.isNotEmpty()) catsOpen.value = true },
            )
            // Each filter chip is built from its label, its option list and the current index. Its
            // position, 0 to 2, later decides which index the menu writes.
            listOf(
                Triple("Ordenar", VodFilters.SORT, sortIdx.intValue),
                Triple("Ano", VodFilters.YEAR, yearIdx.intValue),
                Triple("Nota", VodFilters.RATE, rateIdx.intValue),
            ).forEachIndexed { idx, (label, options, sel) ->
                Box {
                    NfChip(
                        label,
                        options[sel],
                        sel != 0,
                        null,
                        null,
                        onKey,
                        onClick = { openFilter.intValue = idx },
                    )
                    // Only the chip whose position equals openFilter shows its menu. Picking
                    // writes the new index and closes the menu, which also triggers the persisting
                    // effect and a row rebuild.
                    if (openFilter.intValue == idx) {
                        FilterMenu(
                            options,
                            sel,
                            { v ->
                                when (idx) {
                                    0 -> sortIdx.intValue = v
                                    1 -> yearIdx.intValue = v
                                    else -> rateIdx.intValue = v
                                }
                                openFilter.intValue = -1
                            },
                            { openFilter.intValue = -1 },
                        )
                    }
                }
            }
            // Shown only while a filter is active. Resetting all three to 0 removes the chip
            // again.
            if (hasFilters) {
                NfChip(
                    "Limpar",
                    null,
                    false,
                    null,
                    null,
                    onKey,
                    onClick = {
                        sortIdx.intValue = 0
                        yearIdx.intValue = 0
                        rateIdx.intValue = 0
                    },
                )
            }
        }
        ClockBlock(Modifier.align(Alignment.TopEnd).padding(top = 14.dp, end = 30.dp))
        // Before inited is true, nothing is drawn in the row area, so an empty message does not
        // flash while the first rows load.
        if (nf.value.isEmpty()) {
            if (inited.value) {
                // Checked in order: a search, then my list, then filters, then the plain catalog.
                // A search with filters active therefore reports "Nada encontrado".
                val headline = when {
                    searching -> "Nada encontrado"
                    showMyList.value -> "Sua lista está vazia"
                    hasFilters -> "Nenhum título com esses filtros"
                    series -> "Nenhuma série"
                    else -> "Nenhum filme"
                }
                val subline = when {
                    searching -> "Tente outro nome."
                    showMyList.value ->
                        if (series) {
                            "Abra uma série e escolha Minha lista para guardar aqui."
                        } else {
                            "Abra um filme e escolha Minha lista para guardar aqui."
                        }
                    hasFilters -> "Mude os filtros ou escolha Limpar."
                    else -> ""
                }
                EmptyState(headline, subline, Modifier.fillMaxWidth().padding(top = 300.dp))
            }
        } else {
            CompositionLocalProvider(LocalBringIntoViewSpec provides NoAutoScroll) {
                val shown = nf.value
                // Card key handler. Up on the first row jumps to the search chip, while Up on
                // other rows is left to default focus movement. The channel keys behave as in
                // onKey.
                val keys: (KeyEvent) -> Boolean = { e ->
                    if (e.type != KeyEventType.KeyDown) {
                        false
                    } else {
                        when (e.key) {
                            Key.DirectionUp ->
                                if (rowIdx.intValue == 0) {
                                    runCatching { searchFocus.requestFocus() }
                                    true
                                } else {
                                    false
                                }
                            Key.ChannelDown -> {
                                jump(rowIdx.intValue + 1)
                                true
                            }
                            Key.ChannelUp -> {
                                jump(rowIdx.intValue - 1)
                                true
                            }
                            else -> false
                        }
                    }
                }
                // The 300dp top padding leaves the upper part of the screen to the hero banner.
                LazyColumn(Modifier.fillMaxSize().padding(top = 300.dp), state = rows) {
                    // Items are keyed by row id, so a row keeps its composed state when rows are
                    // reordered or filtered.
                    items(shown.size, key = { shown[it].id }) { r ->
                        val row = shown[r]
                        // A row's LazyListState is created the first time that row is shown,
                        // starting at its saved column. It is then kept in ui for later visits.
                        val rowState = rowStates.getOrPut(row.id) { LazyListState(rowPos[row.id] ?: 0) }
                        Column {
                            Txt(
                                row.name,
                                F.s(14.sp, Color.White, FontWeight.SemiBold, F.outfit),
                                Modifier.padding(start = lead, bottom = 8.dp),
                            )
                            LazyRow(
                                state = rowState,
                                contentPadding = PaddingValues(horizontal = lead),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                // A locked row holds a single card. Clicking it asks
                                // ui.unlockAdult with an empty callback, and focusing it reports
                                // column 0 with no hero item.
                                if (row.locked) {
                                    item {
                                        LockedCard(
                                            "nf:${row.id}:lk",
                                            if (r == 0) railFocus else null,
                                            { onItem(r, row, 0, rowState, null) },
                                            keys,
                                            { ui.unlockAdult(vm) {} },
                                        )
                                    }
                                } else {
                                    // Each cell takes its title from whichever list the row has.
                                    // Only the first card of the first row gets railFocus, the
                                    // target of initial focus.
                                    items(row.size) { c ->
                                        val movie = row.movies?.getOrNull(c)
                                        val show = row.series?.getOrNull(c)
                                        val item: Any? = movie ?: show
                                        NfTitle(
                                            vm,
                                            movie,
                                            show,
                                            "nf:${row.id}:${movie?.id ?: show?.id ?: ""}",
                                            if (r == 0 && c == 0) railFocus else null,
                                            { onItem(r, row, c, rowState, item) },
                                            keys,
                                            { item?.let(ui::openDetails) },
                                            c,
                                            { item?.let(vm::toggleFavorite) },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (catsOpen.value) {
            // Picking a category closes the picker and jumps to that row. Closing without a pick
            // returns focus to the Categorias chip.
            NfCatPicker(
                nf.value,
                rowIdx.intValue,
                { i ->
                    catsOpen.value = false
                    jump(i)
                },
                {
                    catsOpen.value = false
                    runCatching { catsFocus.requestFocus() }
                },
            )
        }
    }
}

/** Full-screen two-column list of every row, opened by the "Categorias" chip. */
@Composable
fun NfCatPicker(rows: List<NfRow>, selected: Int, onPick: (Int) -> Unit, onClose: () -> Unit) {
    // Back closes the picker instead of leaving the screen.
    BackHandler { onClose() }
    val selectedFocus = remember { FocusRequester() }
    val firstFocus = remember { FocusRequester() }
    // Row indexes are grouped two per line. For example, 5 rows give [0,1], [2,3], [4].
    val pairs = remember(rows) { (0 until rows.size).chunked(2) }
    val listState = rememberLazyListState((selected / 2 - 3).coerceAtLeast(0))
    // Tracks the last focused cell for the edge checks below. It starts at the selected row.
    val cursor = remember { mutableIntStateOf(selected) }
    LaunchedEffect(Unit) {
        runCatching { selectedFocus.requestFocus() }
    }
    val n = rows.size
    Box(
        Modifier
            .fillMaxSize()
            .background(C.bg.copy(alpha = 0.78f))
            .onPreviewKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown || n <= 0) return@onPreviewKeyEvent false
                // Clamping keeps the checks valid if the row count changed after the cursor was
                // set.
                val cur = cursor.intValue.coerceIn(0, n - 1)
                when (e.key) {
                    // Keep focus inside the panel at its edges.
                    Key.DirectionUp -> cur < 2
                    // Down is consumed only on the last line. With n=5, cur=4 passes both tests.
                    // With cur=3, the line test fails (4/2=2 versus 3/2=1), so focus may move down
                    // to row 4.
                    Key.DirectionDown -> cur >= n - 2 && (n - 1) / 2 == cur / 2
                    Key.DirectionLeft -> cur % 2 == 0
                    // Right is consumed in the right column, and also on a lone last cell: with
                    // n=5, cur=4 gives 4+1>=5.
                    Key.DirectionRight -> cur % 2 == 1 || cur + 1 >= n
                    Key.MoveHome -> {
                        // When selected is 0 the first cell holds selectedFocus instead, so
                        // that requester is used for it.
                        runCatching { (if (selected == 0) selectedFocus else firstFocus).requestFocus() }
                        true
                    }
                    else -> false
                }
            },
        contentAlignment = Alignment.TopCenter,
    ) {
        val shape = RoundedCornerShape(14.dp)
        Column(
            Modifier
                .padding(vertical = 36.dp)
                .width(640.dp)
                .fillMaxHeight()
                .clip(shape)
                .background(C.surface)
                .border(1.dp, Color(0x14FFFFFF), shape),
        ) {
            Row(Modifier.padding(22.dp, 18.dp, 22.dp, 12.dp), verticalAlignment = Alignment.Bottom) {
                Txt("Categorias", F.s(18.sp, Color.White, FontWeight.SemiBold, F.outfit))
                Spacer(Modifier.width(10.dp))
                // Uses the singular form only for exactly one category.
                Txt(
                    if (n == 1) "1 categoria" else "$n categorias",
                    F.s(11.sp, Color(0xFF8C8C8C)),
                    Modifier.padding(bottom = 2.dp),
                )
            }
            // One-pixel divider between the header and the list.
            Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x14FFFFFF)))
            LazyColumn(
                modifier = Modifier.weight(1f).padding(horizontal = 18.dp),
                state = listState,
                contentPadding = PaddingValues(top = 10.dp, bottom = 14.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                items(pairs.size) { r ->
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        pairs[r].forEach { idx ->
                            val current = idx == selected
                            // The selected row's cell gets selectedFocus and row 0 gets
                            // firstFocus, unless row 0 is itself selected. Focusing a cell updates
                            // cursor.
                            Focus(
                                Modifier.weight(1f),
                                onClick = { onPick(idx) },
                                onFocus = { cursor.intValue = idx },
                                requester = if (current) selectedFocus else if (idx == 0) firstFocus else null,
                                onKey = { false },
                                content = { focused ->
                                    Row(
                                        Modifier
                                            .fillMaxWidth()
                                            .background(
                                                if (focused) Color.White.copy(alpha = 0.12f) else Color.Transparent,
                                                RoundedCornerShape(8.dp),
                                            )
                                            .padding(horizontal = 14.dp, vertical = 9.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // The check mark is always laid out but transparent except
                                        // on the current row, so all names stay aligned.
                                        Image(
                                            Ic.Check,
                                            null,
                                            Modifier.size(15.dp).alpha(if (current) 1f else 0f),
                                            colorFilter = ColorFilter.tint(Color.White),
                                        )
                                        Spacer(Modifier.width(6.dp))
                                        Txt(
                                            rows[idx].name,
                                            F.s(
                                                12.sp,
                                                if (focused || current) Color.White else Color(0xFF8C8C8C),
                                                FontWeight.SemiBold,
                                                F.outfit,
                                            ),
                                            maxLines = 1,
                                        )
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Pill-shaped button, 26dp tall. When focused it turns white with black content. Otherwise it is a
 * brighter translucent fill when on and a faint one when off.
 */
@Composable
fun NfChip(
    label: String,
    sub: String?,
    on: Boolean,
    requester: FocusRequester?,
    icon: ImageVector?,
    onKey: (KeyEvent) -> Boolean,
    showIcon: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Focus(
        modifier.height(26.dp),
        onClick = onClick,
        requester = requester,
        onKey = onKey,
        content = { focused ->
            val fg = if (focused) Color.Black else Color.White
            Row(
                Modifier
                    .fillMaxHeight()
                    .background(
                        if (focused) Color.White else if (on) Color(0x33FFFFFF) else Color(0x14FFFFFF),
                        RoundedCornerShape(13.dp),
                    )
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon shows only when one is given and showIcon is true. The search chip uses
                // this to hide it while a search is active.
                if (icon != null && showIcon) {
                    Image(icon, null, Modifier.size(14.dp), colorFilter = ColorFilter.tint(fg))
                }
                Txt(label, F.s(12.sp, fg, FontWeight.SemiBold, F.outfit), maxLines = 1)
                // The optional sub text, such as a filter's current option, is drawn in the same
                // color at 70 percent alpha.
                if (sub != null) Txt(sub, F.s(12.sp, fg.copy(alpha = 0.7f)), maxLines = 1)
            }
        },
    )
}

/**
 * Renders the banner for the item in state, a Movie or a Series, and renders nothing for any other
 * value. Each field prefers fetched metadata, then the list's info, then the item's own values.
 */
@Composable
fun NfHero(vm: Vm, state: State<Any?>, pm: Boolean) {
    val data = when (val item = state.value) {
        is Movie -> {
            LaunchedEffect(item.id) { vm.ensureMeta(item) }
            val meta = vm.metaOf(item)
            val info = vm.movieInfos.slot(item.id).value
            // Uses a positive duration in seconds from info first, and otherwise a positive
            // runtime in minutes converted to seconds.
            val seconds = info?.durationSec?.takeIf { it > 0 } ?: meta?.runtimeMin?.takeIf { it > 0 }?.let { it * 60 }
            val title = meta?.title ?: Tmdb.clean(item.name).first
            val logo = meta?.logoUrl()
            val backdrop = meta?.backdropUrl("w780") ?: info?.backdrop ?: item.poster
            val year = meta?.year ?: info?.year
            val duration = seconds?.let { sec ->
                if (sec <= 0) {
                    ""
                } else {
                    // For example, 5400 seconds gives h=1 and m=30, shown as "1h 30min". 2700
                    // seconds gives "45 min", and minutes are zero-padded only after an hour.
                    val h = sec / 3600
                    val m = sec % 3600 / 60
                    if (h > 0) "${h}h " + String.format("%02d", m) + "min" else "$m min"
                }
            }
            // The first positive rating wins: metadata, then info, then the item's own rating,
            // which may be 0.
            val rating = meta?.rating?.takeIf { it > 0f } ?: info?.rating?.takeIf { it > 0f } ?: item.rating
            HeroData(
                item.id,
                "FILME",
                title,
                logo,
                backdrop,
                listOfNotNull(year, duration, info?.age),
                rating,
                meta?.genres ?: info?.genre,
                meta?.overview ?: info?.plot,
            )
        }
        is Series -> {
            LaunchedEffect(item.id) { vm.ensureMeta(item) }
            val meta = vm.metaOf(item)
            val seasons = meta?.seasons ?: 0
            // Adds the season count when known: 1 gives "SÉRIE · 1 TEMPORADA", and 3 gives "SÉRIE
            // · 3 TEMPORADAS".
            val label = if (seasons > 0) "SÉRIE · " + seasons + " TEMPORADA" + (if (seasons > 1) "S" else "") else "SÉRIE"
            val title = meta?.title ?: Tmdb.clean(item.name).first
            val year = meta?.year ?: item.year
            HeroData(
                item.id,
                label,
                title,
                meta?.logoUrl(),
                meta?.backdropUrl("w780") ?: item.backdrop ?: item.cover,
                if (year != null) listOf(year) else emptyList(),
                meta?.rating?.takeIf { it > 0f } ?: item.rating,
                meta?.genres ?: item.genre,
                meta?.overview ?: item.plot,
            )
        }
        else -> null
    }
    // Nothing is drawn when the state holds no Movie or Series.
    if (data == null) return
    val rating = data.rating
    val pending = when (val v = state.value) {
        is Movie -> vm.metaPending(v)
        is Series -> vm.metaPending(v)
        else -> false
    }
    // The chips row and plot are hidden with alpha 0 rather than removed until ready, so the
    // layout does not jump when they appear.
    val ready = heroReady(data.logo, pending)
    // The backdrop URL is rewritten to the w780 size before loading.
    val image = data.backdrop?.let { bdW780(it) }
    // The backdrop sits right of a fixed inset. The horizontal gradient fades it into the
    // background on the left, and the vertical gradient does so toward the bottom where the rows
    // begin.
    Box(Modifier.fillMaxSize().padding(start = if (pm) 276.dp else 300.dp)) {
        if (image != null) {
            AsyncImage(
                model = image,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = 0.85f,
            )
        }
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    0f to C.bg,
                    0.22f to C.bg.copy(alpha = 0.75f),
                    0.6f to C.bg.copy(alpha = 0.2f),
                    1f to C.bg.copy(alpha = 0f),
                ),
            ),
        )
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    0.4f to C.bg.copy(alpha = 0f),
                    0.68f to C.bg.copy(alpha = 0.8f),
                    0.82f to C.bg,
                    1f to C.bg,
                ),
            ),
        )
    }
    Column(Modifier.padding(start = if (pm) 32.dp else 40.dp, top = 62.dp).width(470.dp)) {
        HeroTitle(data.title, data.logo, 70.dp, 330.dp, 30.sp, 1, pending)
        Spacer(Modifier.height(10.dp))
        Row(
            Modifier.height(18.dp).alpha(if (ready) 1f else 0f),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every non-null chip value, whether year, duration or age, is shown through its
            // string form.
            data.chips.forEach { MetaChip("$it") }
            if (rating > 0f) RatingChip(rating)
            // Keeps only the first genre before a comma or slash, so "Drama, Crime" shows as
            // "DRAMA". Locale.ROOT keeps the uppercase mapping independent of the device language.
            val genre = data.genre?.split(',', '/')?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
            if (genre != null) {
                Txt(
                    "• " + genre.uppercase(Locale.ROOT),
                    F.s(8.sp, Color(0xB3FFFFFF), FontWeight.Bold, letterSpacing = 0.6.sp),
                )
            }
        }
        Spacer(Modifier.height(9.dp))
        Txt(
            data.plot ?: "",
            F.s(13.sp, Color(0xD9FFFFFF)).copy(lineHeight = 19.sp),
            Modifier.alpha(if (ready) 1f else 0f),
            maxLines = 3,
        )
    }
}

/**
 * One poster card in a row. Its key and requester come from NetflixVod, and focus, click and long
 * click are passed through to NfPoster.
 */
@Composable
fun NfTitle(
    vm: Vm,
    movie: Movie?,
    series: Series?,
    key: String,
    requester: FocusRequester?,
    onFocus: () -> Unit,
    onKey: (KeyEvent) -> Boolean,
    onClick: () -> Unit,
    index: Int,
    onLongClick: () -> Unit,
) {
    // Only the first titles of a row fetch their metadata up front.
    val early = index < 8
    LaunchedEffect(key) {
        if (early) {
            if (movie != null) vm.ensureMeta(movie) else if (series != null) vm.ensureMeta(series)
        }
    }
    // Uses the list's own poster or cover first, and falls back to a w342 metadata poster only
    // when neither exists.
    val poster = movie?.poster
        ?: series?.cover
        ?: (movie?.let { vm.metaOf(it) } ?: series?.let { vm.metaOf(it) })?.posterUrl("w342")
    // Watch progress is shown only for movies and is read under the same "mv:" key form that the
    // continue-watching list strips.
    val fraction = movie?.let { vm.store.progress["mv:" + it.id] }?.fraction
    val name = if (movie != null) movie.name else series?.name ?: ""
    val rating = if (movie != null) movie.rating else series?.rating ?: 0f
    NfPoster(name, poster, key, requester, fraction, rating, onFocus, onKey, onLongClick, onClick)
}

/** Rewrites TMDB image URLs to the w780 size. */
fun bdW780(url: String): String =
    url.replace("/t/p/w300/", "/t/p/w780/")
        .replace("/t/p/w1280/", "/t/p/w780/")
        .replace("/t/p/original/", "/t/p/w780/")


/**
 * Builds the rows: a single results row while searching, otherwise the special rows followed by one
 * row per category (locked categories become empty locked rows).
 */
fun <T, R> nfRows(
    hits: List<T>?,
    query: String,
    specials: List<Triple<String, String, List<T>>>,
    cats: List<Pair<Cat, Boolean>>,
    byCat: Map<String, List<T>>,
    shape: (List<T>) -> List<T>,
    row: (String, String, Boolean, Boolean, List<T>) -> R,
): List<R> {
    // A non-null hit list replaces every other row. An empty result after shaping gives no rows at
    // all, which the screen reports as nothing found.
    if (hits != null) {
        val shown = shape(hits)
        if (shown.isEmpty()) return emptyList()
        return listOf(row("__res", "Resultados para \"$query\"", true, false, shown))
    }
    val out = ArrayList<R>()
    // Special rows are kept only when shaping leaves at least one item.
    for ((id, title, items) in specials) {
        val shown = shape(items)
        if (shown.isNotEmpty()) out.add(row(id, title, true, false, shown))
    }
    for ((cat, locked) in cats) {
        // Locked categories are always added as empty locked rows, without shaping and whatever
        // their contents.
        if (locked) {
            out.add(row(cat.id, cat.name, false, true, emptyList()))
            continue
        }
        // A category missing from byCat counts as empty, and empty categories are left out.
        val shown = shape(byCat[cat.id] ?: emptyList())
        if (shown.isNotEmpty()) out.add(row(cat.id, cat.name, false, false, shown))
    }
    return out
}

/** The rows' order and filters ([VodFilters.applyTo]) over movies: rating, date added, the year in the title, the folded name. */
fun sortFiltered(items: List<Movie>, sort: Int, year: Int, rate: Int): List<Movie> =
    VodFilters.applyTo(items, sort, year, rate, { it.rating }, { it.added }, { VodFilters.yearOf(it.name, null) }, { it.folded })

/** The same over series, whose year comes from the list's own field when the title has none. */
@JvmName("sortFilteredSeries")
fun sortFiltered(items: List<Series>, sort: Int, year: Int, rate: Int): List<Series> =
    VodFilters.applyTo(items, sort, year, rate, { it.rating }, { it.added }, { VodFilters.yearOf(it.name, it.year) }, { it.folded })
