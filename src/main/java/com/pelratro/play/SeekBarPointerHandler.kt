/*
 * Turns taps and drags on a seek bar into a fraction of its width, written to shared state.
 */
package com.pelratro.play

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal fun seekTapHandler(seekTo: MutableState<Float>) = PointerInputEventHandler {
    detectTapGestures(onTap = { offset ->
        val w = size.width.toFloat()
        if (w > 0f) seekTo.value = (offset.x / w).coerceIn(0f, 1f)
    })
}

internal fun seekDragHandler(seekTo: MutableState<Float>) = PointerInputEventHandler {
    detectDragGestures { change, _ ->
        val w = size.width.toFloat()
        // On a 200 px bar, x = 50 gives 0.25. Past either edge the value clamps to 0 or 1, and
        // zero width leaves it unchanged.
        if (w > 0f) seekTo.value = (change.position.x / w).coerceIn(0f, 1f)
    }
}
