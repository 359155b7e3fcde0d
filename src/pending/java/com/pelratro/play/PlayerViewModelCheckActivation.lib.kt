/*
 * Suspend helpers over Compose foundation internals, reached through the suppressed visibility
 * checks. receiveMouseWheelEvents drains the wheel channel while its scope is active and clears
 * receivingMouseWheelEventsJob when it stops. resetAfter resets the press scope once another job
 * ends. observeStylusHandwriting waits one frame, then collects the handwriting trigger.
 * blinkCursor stops the previous blink, then toggles cursorAlpha every 500 ms.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import android.view.View
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.platform.WeakCache
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun MouseWheelScrollingLogic.receiveMouseWheelEvents(
    scope: CoroutineScope
) {
    try {
        while (scope.coroutineContext.isActive) {
            val scrollDelta = channel.receive()
            // The thresholds are converted from dp to pixels for each delta: at density 2, 6.dp is
            // 12 px and 1.dp is 2 px.
            val threshold = with(density) { 6.dp.toPx() }
            val speedThreshold = with(density) { 1.dp.toPx() }
            with(scrollingLogic) {
                dispatchMouseWheelScroll(scrollDelta, threshold, speedThreshold)
            }
        }
    } finally {
        // This also runs on cancellation, so the job field is cleared however the loop ends.
        receivingMouseWheelEventsJob = null
    }
}

suspend fun PressGestureScopeImpl.resetAfter(second: Job) {
        second.join()
        reset()
}

suspend fun AndroidLegacyPlatformTextInputServiceAdapter.observeStylusHandwriting(view: WeakCache<View>) {
        withFrameMillis { }
        // With no trigger, the function returns after that one frame.
        stylusHandwritingTrigger?.collect(stylusHandwritingCollector(view)) ?: return
}

suspend fun CursorAnimationState.blinkCursor(handle: Job?) {
    // Cancelling and joining the old blink first keeps two loops from writing cursorAlpha at once.
    handle?.cancelAndJoin()
    try {
        cursorAlpha = 1f // Cursor is initially VISIBLE.
        // A cursor that doesn't animate stays at 1 until cancelled, then finally sets it to 0.
        if (!animate) {
            // Wait for cancellation when not animating, blink otherwise.
            awaitCancellation()
        }
        delay(500L)
        while (true) {
            cursorAlpha = 0f // HIDE
            delay(500L)
            cursorAlpha = 1f // SHOW
            delay(500L)
        }
    } finally {
        cursorAlpha = 0f // Finally also hidden.
    }
}
