package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Grade de filmes ou séries, com busca, atalhos ("Lançamentos", "Mais bem
 * avaliados", "Minha lista") e categorias.
 */
@Composable
fun MobileVodList(vm: Vm, nav: MNav, movies: Boolean) {
    val store = vm.store
    val q = remember { mutableStateOf("") }
    val cat = if (movies) nav.movieCat else nav.seriesCat
    val kind = if (movies) "vod" else "series"

    // Muda quando o modo adulto, o desbloqueio ou as categorias ocultas mudam.
    val adultKey = "${store.adultMode.value}${vm.adultUnlocked}${store.hiddenCats.size}"
    val allCats = if (movies) vm.movieCats else vm.seriesCats
    // The filter reruns only when the category list or adultKey changes.
    val cats = remember(allCats, adultKey) {
        allCats.filter { vm.catAllowed(kind, it) }
    }

    val items = remember { mutableStateOf(listOf<Any>()) }
    // Reruns whenever the pool, category, query or adult settings change. A non-empty search
    // ignores the selected category.
    LaunchedEffect(if (movies) vm.movies else vm.series, cat, q.value, adultKey) {
        // Matching is a case-insensitive substring on the name. A query of only spaces trims to
        // empty and falls through to the category branches.
        val term = q.value.trim().lowercase()
        items.value = when {
            term.isNotEmpty() -> if (movies) vm.movies.filter { it.name.lowercase().contains(term) } else vm.series.filter { it.name.lowercase().contains(term) }
            cat == "__mine" -> vm.queryMine(movies)
            // "__new" passes true and "__top" passes false to the same chart query.
            cat == "__new" || cat == "__top" -> vm.queryChart(movies, cat == "__new", null)
            // An empty category means the whole catalog, limited to the allowed categories.
            cat.isEmpty() -> {
                // Catálogo plano: só itens das categorias permitidas.
                val allowed = cats.map { it.id }.toSet()
                if (movies) vm.movies.filter { it.catId in allowed } else vm.series.filter { it.catId in allowed }
            }
            else -> vm.categoryItems(movies, cat)
        }
    }
    val state = if (movies) vm.movieState else vm.seriesState

    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start) {
        MobileTitle(if (movies) "Filmes" else "Séries")
        MobileSearchField(q.value, if (movies) "Buscar filme" else "Buscar série",
            Modifier.padding(horizontal = 18.dp).fillMaxWidth(), { q.value = it })
        Spacer(Modifier.height(10.dp))
        // Chips show only while the raw query is empty, so a query of only spaces hides them even
        // though the category still filters.
        if (q.value.isEmpty()) {
            val chips = listOf("__new" to "Lançamentos", "__top" to "Mais bem avaliados", "__mine" to "Minha lista")
            LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                mobileVodRowItems(chips, cats, cat, movies, nav)
            }
            Spacer(Modifier.height(10.dp))
        }
        when {
            // The empty list counts as loading until the state is READY, so an unfinished load
            // never shows "nothing found".
            items.value.isEmpty() && state != LoadState.READY ->
                MobileEmpty("Carregando…")
            items.value.isEmpty() -> MobileEmpty(
                if (q.value.isNotEmpty()) "Nada encontrado." else if (cat == "__mine") "Sua lista está vazia." else "Nada por aqui ainda.")
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 110.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                mobileVodGridItems(items.value, vm, nav)
            }
        }
    }
}

// ─── Detalhe ───

@Composable
fun MovieDetail(vm: Vm, playback: Playback, ui: Ui, movie: Movie) {
    // Chave por filme: trocar de filme recria o detalhe em vez de reaproveitar o estado.
    androidx.compose.runtime.key(movie.id) {
        MovieDetailBody(vm, playback, ui, movie)
    }
}

/** The grid's chips: the three lists, then the categories; a tap picks it as the grid's category. */
private fun androidx.compose.foundation.lazy.LazyListScope.mobileVodRowItems(
    chips: List<Pair<String, String>>, cats: List<Cat>, cat: String, movies: Boolean, nav: MNav) {
    items(chips + cats.map { it.id to it.name }) { (id, label) -> MobileChip(label, id == cat, MobileVodCatClick(id, movies, nav)) }
}

/** The grid's posters (movies or series); a tap opens the title's page. */
private fun androidx.compose.foundation.lazy.grid.LazyGridScope.mobileVodGridItems(items: List<Any>, vm: Vm, nav: MNav) {
    items(items) { t ->
        val title = if (t is Movie) PmTitle("m" + t.id, t, null, null) else PmTitle("s" + (t as Series).id, null, t, null)
        MobileGridPoster(vm, title) { nav.stack.add(if (t is Movie) MR.MovieD(t) else MR.SeriesD(t as Series)) }
    }
}
