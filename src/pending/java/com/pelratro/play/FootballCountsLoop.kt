/*
 * Refreshes each tab's game count in a loop until the calling coroutine is cancelled. Tabs are
 * fetched one after another on the IO dispatcher, then the loop waits 30 seconds and stamps now
 * with the current time.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Atualiza a contagem de jogos de cada aba a cada 30 s. */
internal suspend fun footballCountsLoop(
    tabs: List<Pair<String, String>>,
    ctx: Context,
    counts: MutableState<Map<String, Int?>>,
    now: MutableLongState,
) {
    while (true) {
        for (t in tabs) {
            // A failed fetch is swallowed, leaving that tab's earlier count in counts.
            runCatching { withContext(Dispatchers.IO) { mobileFootballLive(ctx, t.first) } }
                .onSuccess { footballScreenSetCount(counts, t.first, it.size) }
        }
        delay(30_000)
        now.longValue = System.currentTimeMillis()
    }
}
