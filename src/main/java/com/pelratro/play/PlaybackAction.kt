/*
 * Wraps player controls as no-argument actions. The id picks stop, a seek, a play/pause toggle,
 * leaving fullscreen or a retry, and callback runs once the action returns.
 */
package com.pelratro.play

import androidx.media3.common.Player

/** Player controls; each runs its action on [playback] and then [callback]. */
class PlaybackAction(val playback: Playback, val callback: () -> Unit, val id: Byte) : Function0<Any?> {

    /** PlaybackAction.2's form (merged in): kind 0 retries playback, any other kind leaves fullscreen. */
    constructor(playback: Playback, kind: Byte) : this(playback, {}, if (kind.toInt() == 0) 6 else 7)

    override fun invoke(): Any? {
        val unit = Unit
        when (id.toInt()) {
            0 -> {
                playback.stop()
                callback.invoke()
                return unit
            }
            1 -> {
                playback.stop()
                callback.invoke()
                return unit
            }
            2 -> {
                playback.stop()
                callback.invoke()
                return unit
            }
            3 -> {
                // Back 10 s, not before the start.
                val exo: Player = playback.exo
                // Example: at 4000 ms the target is -6000, which is clamped to 0; at 25000 it
                // becomes 15000.
                val l = exo.currentPosition - 10000L
                exo.seekTo(if (l < 0L) 0L else l)
                callback.invoke()
                return unit
            }
            4 -> {
                // isPlaying is read once, so a paused or buffering player gets play() and a
                // playing one gets pause().
                val playing = playback.exo.isPlaying
                val exo: Player = playback.exo
                if (playing) {
                    exo.pause()
                } else {
                    exo.play()
                }
                callback.invoke()
                return unit
            }
            5 -> {
                // Forward 10 s.
                val exo: Player = playback.exo
                // Example: at 25000 ms the player seeks to 35000.
                exo.seekTo(exo.currentPosition + 10000L)
                callback.invoke()
                return unit
            }
            // Id 7 leaves fullscreen; id 6 and every id not listed fall through to retry.
            7 -> {
                playback.fullscreen = false
                callback.invoke()
                return unit
            }
            else -> {
                playback.retry()
                callback.invoke()
                return unit
            }
        }
    }
}
