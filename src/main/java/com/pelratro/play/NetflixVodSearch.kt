/*
 * Filters the loaded movies or series by a normalized, case-insensitive name substring, skipping
 * those in disallowed categories, and writes up to 150 hits into resM or resS. It then resets the
 * "__res" row position and scrolls that list to the top.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun netflixVodSearch(
    isSer: Boolean, vm: Vm,
    pos: HashMap<String, Int>, rowStates: HashMap<String, LazyListState>,
    q: MutableState<String>, resM: MutableState<List<Movie>?>, resS: MutableState<List<Series>?>,
    kind: String,
) {
    val s = q.value.trim()
    // Queries shorter than two characters clear both results, so no result list is shown.
    if (s.length < 2) { resM.value = null; resS.value = null; return }
    delay(300)                                             // debounce
    val needle = Names.norm(s).lowercase()
    val cats = if (isSer) vm.seriesCats else vm.movieCats
    // ids of the categories that are not allowed for this kind
    val hid = cats.filterNot { vm.catAllowed(kind, it) }.mapTo(HashSet()) { it.id }
    if (!isSer) {
        // Matching runs off the main thread, and take(150) stops the lazy sequence at the 150th
        // hit.
        resM.value = withContext(Dispatchers.Default) {
            vm.movies.asSequence()
                .filter { it.catId !in hid && Names.norm(it.name).lowercase().contains(needle) }
                .take(150)
                .toList()
        }
    } else {
        resS.value = withContext(Dispatchers.Default) {
            vm.series.asSequence()
                .filter { it.catId !in hid && Names.norm(it.name).lowercase().contains(needle) }
                .take(150)
                .toList()
        }
    }
    pos["__res"] = 0
    rowStates["__res"]?.scrollToItem(0)
}
