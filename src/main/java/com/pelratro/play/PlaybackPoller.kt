package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Polls position/duration out of the player; saves progress every 20 polls (10 s).
internal suspend fun pollPlayback(target: Playback, position: MutableLongState, duration: MutableLongState) {
    var t = 0
    while (true) {
        position.longValue = target.exo.currentPosition
        // A negative duration is shown as 0.
        duration.longValue = target.exo.duration.coerceAtLeast(0L)
        // Pre-increment, so the first save comes on the 20th poll, about 10 s in, not at start.
        if ((++t) % 20 == 0) target.saveProgress()
        delay(500)
    }
}

// After a short pause, stores the index and clears the text input and the counter.
internal suspend fun selectAfterDelay(
    index: Int,
    selected: MutableIntState,
    input: MutableState<String>,
    counter: MutableIntState,
) {
    delay(250)
    selected.intValue = index
    input.value = ""
    counter.intValue = 0
}
