/*
 * Fetches the football camps on the IO dispatcher and replaces the shared order state with their
 * ids, in the order they were returned; the scope argument is unused.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CampOrderLoader(private val context: Context, private val order: MutableState<List<String>>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // On failure the current order is left unchanged.
        runCatching {
            // invoke suspends until Football.camps returns, then resumes in the caller's context,
            // so the state write below happens there.
            withContext(Dispatchers.IO) { Football.camps(context) }
        }.onSuccess { camps ->
            order.value = camps.map { it.id }
        }
    }
}
