/*
 * Runs [source].loadSeries() as a suspend action, returning its result as Any.
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

class NetSeriesLoadAction(private val source: Source) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any = source.loadSeries()
}
