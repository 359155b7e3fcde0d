package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Búsqueda diferida: con cada consulta nueva limpia los resultados;
 *  si la pestaña actual queda vacía, abre la primera que tenga datos. */
class SearchQueryEffect(
    private val ui: Ui,
    private val vm: Vm,
    private val resultsState: MutableState<Results?>,
    private val tabState: MutableState<String>,
) {
    suspend operator fun invoke() {
        val q = Names.norm(ui.query).lowercase()
        // Queries under two characters after normalizing clear the results and never start a
        // search.
        if (q.length < 2) { resultsState.value = null; return }
        resultsState.value = null
        // Results stay cleared during the wait; if this coroutine is cancelled within the 250 ms,
        // no search runs.
        delay(250)
        val chansAll = vm.allowedChannels()
        val mvPriv = vm.movieCats.filterNot { vm.catAllowed("vod", it) }.map { it.id }.toSet()
        val seBlock = vm.seriesCats.filterNot { vm.catAllowed("series", it) }.map { it.id }.toSet()
        val r = withContext(Dispatchers.Default) { vm.search(q) }
        // The tab changes only when the current one is empty; if every tab is empty, it stays put.
        if (size(r, tabState.value) == 0) {
            TABS.firstOrNull { (k, _) -> size(r, k) > 0 }?.let { tabState.value = it.first }
        }
        resultsState.value = r
    }

    // Cantidad de resultados de una pestaña: "mv" películas, "se" series, si no canales
    private fun size(r: Results, tab: String): Int =
        (if (tab == "mv") r.movies else if (tab == "se") r.series else r.channels).size
}
