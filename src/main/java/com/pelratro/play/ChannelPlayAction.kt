package com.pelratro.play

/**
 * Plays a channel from the panel and closes it. A channel that is already playing just closes the panel.
 * The queue is the shown list, or after a search the channels of the chosen channel's category (the
 * channel alone if that category is empty).
 */
internal class ChannelPlayAction(
    private val q: String?,
    private val vm: Vm,
    private val channel: Channel,
    private val list: List<Channel>,
    private val playing: Boolean,
    private val playback: Playback,
    private val onClose: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val searchList = q?.let { channelsOf(vm, channel.catId).ifEmpty { listOf(channel) } } ?: list
        if (!playing) playback.play(channel.liveItem(), searchList.map(Channel::liveItem))
        onClose()
    }
}
