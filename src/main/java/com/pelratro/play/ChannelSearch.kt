package com.pelratro.play

import androidx.compose.runtime.MutableState

/**
 * Channel search over the allowed channels. The query is normalised, lower-cased and trimmed; an empty
 * query clears the results. Otherwise, after a short debounce, the matches are computed off the main
 * thread, published to [found] and the list is scrolled back to the top.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun channelSearch(
    q: String?,
    vm: Vm,
    chState: androidx.compose.foundation.lazy.LazyListState,
    found: MutableState<List<Channel>>
) {
    if (q == null) return                        // only when a query is active
    val nq = com.pelratro.play.Names.norm(q).lowercase().trim()
    if (nq.isEmpty()) { found.value = emptyList(); return }
    kotlinx.coroutines.delay(150)                // debounce so fast typing doesn't re-run the search on every keystroke
    val src = vm.allowedChannels()
    found.value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) { src.filterTop(nq) as List<Channel> }
    chState.scrollToItem(0)
}
