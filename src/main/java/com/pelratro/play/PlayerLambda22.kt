/*
 * Zero-argument action that moves playback from the track at index to the next one and then
 * increments the shared tick state. The constructor that is used decides whether the step wraps
 * around to the start or can run past the end.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState

class PlayerLambda22 : Function0<Any> {
    // Selects which of the merged bodies runs.
    val classId: Byte
    val tracks: ArrayList<Playback.Track>
    val index: Int
    val playback: Playback
    val tick: MutableIntState

    constructor(
        tracks: ArrayList<Playback.Track>,
        index: Int,
        playback: Playback,
        tick: MutableIntState,
    ) {
        classId = 1
        this.tracks = tracks
        this.index = index
        this.playback = playback
        this.tick = tick
    }

    constructor(
        tracks: ArrayList<Playback.Track>,
        playback: Playback,
        index: Int,
        tick: MutableIntState,
    ) {
        classId = 0
        this.tracks = tracks
        this.playback = playback
        this.index = index
        this.tick = tick
    }

    override fun invoke(): Any {
        when (classId.toInt()) {
            0 -> {
                // An empty list returns early, which also keeps the modulo below from dividing by
                // zero.
                if (tracks.isEmpty()) return Unit
                // Wraps around: with 3 tracks and index 2, (2 + 1) % 3 = 0, so the first track is
                // selected.
                playback.select(tracks[(index + 1) % tracks.size], 1)
                tick.intValue = tick.intValue + 1
            }
            else -> {
                if (tracks.isEmpty()) return Unit
                val next = index + 1
                // Does not wrap: with 3 tracks and index 2, next is 3, so null is passed instead
                // of a track.
                playback.select(if (next >= tracks.size) null else tracks[next], 3)
                tick.intValue = tick.intValue + 1
            }
        }
        return Unit
    }
}
