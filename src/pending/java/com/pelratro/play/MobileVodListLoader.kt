/*
 * Rebuilds the item list for the current category and query. It waits briefly only while a query
 * is present, then collects the visible category ids into a set. Finally it computes the new items
 * on Dispatchers.Default through SiteAddRes.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MobileVodListLoader(
    private val visibleCats: List<Cat>,
    private val query: MutableState<String>,
    private val movies: Boolean,
    private val vm: Vm,
    private val cat: String,
    private val items: MutableState<List<Any>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Debounce while the user is typing a search query
        delay(if (query.value.isNotEmpty()) 250L else 0L)
        // Duplicate category ids collapse into a single entry in this set.
        val vis = HashSet<String>()
        visibleCats.forEach { vis.add(it.id) }
        items.value = withContext(Dispatchers.Default, SiteAddRes(movies, vm, cat, query, vis))
    }
}
