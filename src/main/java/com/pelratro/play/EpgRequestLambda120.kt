/*
 * Coroutine body that waits 120 ms, then calls vm.requestEpg for the channel with an extra
 * argument of 6.
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class EpgRequestLambda120(private val vm: Vm, private val channel: Channel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // If the coroutine is cancelled during this wait, no request is made.
        delay(120)
        vm.requestEpg(channel, 6)
    }
}
