package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

class NetLiveLoadAction(private val source: Source) : suspend CoroutineScope.() -> List<Channel> {
    /**
     * Ignores scope; runs source.loadLive in the caller's coroutine context.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Channel> = source.loadLive()
}
