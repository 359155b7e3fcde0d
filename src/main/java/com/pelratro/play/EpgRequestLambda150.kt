/*
 * Coroutine body that waits 150 ms, then calls vm.requestEpg with only the channel.
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class EpgRequestLambda150(private val vm: Vm, private val channel: Channel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // If the coroutine is cancelled during this wait, no request is made.
        delay(150)
        vm.requestEpg(channel)
    }
}
