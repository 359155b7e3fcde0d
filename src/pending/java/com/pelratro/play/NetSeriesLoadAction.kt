package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

class NetSeriesLoadAction(private val source: Source) : suspend CoroutineScope.() -> List<Series> {
    /**
     * Ignores scope; source.loadSeries runs in the caller's coroutine context.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Series> = source.loadSeries()
}
