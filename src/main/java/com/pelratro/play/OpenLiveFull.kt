package com.pelratro.play

// Ouvre le full player sur une chaîne d'un rail live, avec tout le rail en file.
internal class OpenLiveFull(
    private val ch: Channel, private val pb: Playback, private val rail: List<Channel>,
) : () -> Unit {
    override fun invoke() {
        val first = ch.liveItem()
        // The whole rail is mapped, so ch appears again here if it belongs to the rail.
        val rest = rail.map(Channel::liveItem)
        pb.openFull(first, rest)
    }
}
