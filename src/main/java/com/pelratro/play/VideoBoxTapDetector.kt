/*
 * Handles pointer input on the video box with Compose tap detection. Double taps go to a
 * VideoTapAction built from the same flags, playback and tapNow state. Single taps run whatever
 * lambda tapNow holds.
 */
package com.pelratro.play

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class VideoBoxTapDetector(private val live: Boolean, private val locked: Boolean,
                                  private val playback: Playback, private val onPoke: () -> Unit,
                                  private val tapNow: MutableState<() -> Unit>) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // tapNow.value is read when the tap happens, so replacing the lambda in the state changes
        // single-tap behaviour without rebuilding this handler.
        detectTapGestures(onDoubleTap = VideoTapAction(live, locked, this,
            playback, onPoke, tapNow), onTap = tapHandler { tapNow.value() })
    }
}
