/*
 * Handles a double tap on the video. When live or locked, it only runs the current tapNow
 * callback. Otherwise it seeks ten seconds by tap side, then calls onPoke.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class VideoTapAction(private val live: Boolean, private val locked: Boolean,
                             private val scope: PointerInputScope, private val playback: Playback,
                             private val onPoke: () -> Unit, private val tapNow: MutableState<() ->
                             Unit>) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        if (live || locked) tapNow.value()
        else {
            // Right half seeks forward, left half seeks back
            val forward = offset.x > scope.size.width / 2
            // The max with 0 keeps back seeks from going negative: at position 4000 ms, 4000 -
            // 10000 = -6000, so the seek lands on 0.
            playback.exo.seekTo(Math.max(playback.exo.getCurrentPosition() + if (forward) 10_000
            else -10_000, 0L))
            onPoke()
        }
    }
}
