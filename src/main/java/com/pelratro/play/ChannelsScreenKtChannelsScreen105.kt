/*
 * Function object that hands each picked channel to open, together with the captured playing id,
 * playback and list.
 */
package com.pelratro.play

class ChannelsScreenKtChannelsScreen105(
    private val playingId: String?,
    private val playback: Playback,
    private val list: List<Channel>
) : (Channel) -> Unit {

    override fun invoke(p1: Channel) {
        open(playingId, playback, list, p1)
    }

}
