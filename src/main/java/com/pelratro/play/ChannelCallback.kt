/*
 * Calls onOpen with the held channel on each invoke, and does nothing when that channel is null.
 */
package com.pelratro.play

import kotlin.jvm.functions.Function0

internal class ChannelCallback(
    private val ch: Channel?,
    private val onOpen: (Channel) -> Unit,
) : Function0<Unit> {
    override operator fun invoke() {
        val channel = this.ch
        if (channel != null) {
            onOpen(channel)
        }
    }
}
