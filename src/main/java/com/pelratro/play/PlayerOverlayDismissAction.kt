/*
 * Builds the back-press handler for the player overlay. The checks run in a fixed order, so each
 * press undoes only the first open layer it finds: side panel, pending index, search text,
 * overlay, and finally the player itself.
 */
package com.pelratro.play

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun rememberOverlayDismissAction(
    panelState: MutableState<PPanel>,
    overlayVisible: MutableState<Boolean>,
    pendingIndex: MutableIntState,
    anchorOffset: MutableLongState,
    searchQuery: MutableState<String>,
    playback: Playback,
    scope: CoroutineScope,
    expandedState: MutableState<Boolean>,
    animate: Boolean,
    slideAnimatable: Animatable<Float, *>,
): () -> Unit = {
    // Back handling: each press closes the innermost open layer;
    // when nothing is open any more, the player itself is closed.
    if (panelState.value != PPanel.NONE) {
        // Closing the panel also hides the overlay, so a later press will not stop at the overlay
        // branch.
        panelState.value = PPanel.NONE
        overlayVisible.value = false
    } else if (pendingIndex.intValue >= 0) {
        // The value -1 stands for no pending index, which the check above relies on; the overlay
        // is then shown again with anchorOffset instead of being hidden.
        pendingIndex.intValue = -1
        showOverlay(overlayVisible, anchorOffset)
    } else if (searchQuery.value.isNotEmpty()) {
        searchQuery.value = ""
    } else if (overlayVisible.value) {
        overlayVisible.value = false
    } else {
        close(
            playback, scope, expandedState, overlayVisible,
            panelState, animate, slideAnimatable,
        )
    }
}
