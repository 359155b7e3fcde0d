/*
 * Restarts the camp live refresh. Each call cancels the job stored in campJob, launches
 * campLiveRefresh in scope, and stores the new job so the next call can cancel it.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CampRelaunchAction(
    private val scope: CoroutineScope,
    private val campJob: MutableState<Job?>,
    private val id: String,
    private val camp: MutableState<CampPayload?>,
    private val lastGame: MutableIntState,
    private val gameState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        // Stops the running camp refresh before a new one starts
        campJob.value?.cancel()
        // Cancellation is cooperative, so the old job may keep running until its next suspension
        // point while the new one starts.
        campJob.value = scope.launch {
            campLiveRefresh(
                id,
                scope,
                camp,
                lastGame,
                gameState,
            )
        }
    }
}
