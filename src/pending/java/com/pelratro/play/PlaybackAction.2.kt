package com.pelratro.play

import kotlin.jvm.functions.Function0

internal class PlaybackAction(
    private val playback: Playback,
    private val kind: Byte,
) : Function0<Unit> {
    override operator fun invoke() {
        // Kind 0 retries playback, and any other kind leaves fullscreen.
        when (kind.toInt()) {
            0 -> playback.retry()
            else -> playback.setFullscreen(false)
        }
    }
}
