/*
 * Three suspend watchers each read the shared focused state through snapshotFlow, keep the value
 * only when it is the expected type (otherwise null), and react with collectLatest, so a focus
 * change cancels any reaction still running. They run until their calling coroutine is cancelled.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

/** Watchers do foco na Home Premium. */
internal class PremiumFocusWatcher {
    suspend fun watchWallPosters(
        focused: MutableState<Any?>,
        vm: Vm,
    ) {
        // When focus is not a WallPoster, or its image is null or blank, prefetch receives an
        // empty list.
        snapshotFlow { focused.value as? WallPoster }.collectLatest { poster ->
            vm.prefetch(poster?.image?.takeIf(String::isNotBlank)?.let { listOf(it) }.orEmpty(), 260)
        }
    }

    suspend fun watchActivation(
        focused: MutableState<Any?>,
        vm: Vm,
    ) {
        snapshotFlow { focused.value as? ActivationCard }.collectLatest { card ->
            card ?: return@collectLatest
            // A focused ActivationCard triggers refreshAccountAccess only when its tone is Live;
            // other cards and non-card focus do nothing.
            if (card.tone != Tone.Live) return@collectLatest
            vm.refreshAccountAccess()
        }
    }

    suspend fun watchTitleFocus(
        focused: MutableState<Any?>,
        vm: Vm,
    ) {
        // Title is null whenever focus is not a PmTitle, and is passed on unchanged.
        snapshotFlow { focused.value as? PmTitle }.collectLatest { title ->
            vm.prefetchTitle(title)
        }
    }
}
