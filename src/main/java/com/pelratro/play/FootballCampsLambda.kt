/*
 * Coroutine body that returns Football.camps for the stored context on the caller's dispatcher,
 * ignoring its scope argument.
 */
package com.pelratro.play

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class FootballCampsLambda(private val context: Context) : suspend (CoroutineScope) -> List<Football.Camp> {
    override suspend fun invoke(p1: CoroutineScope) = Football.camps(context)
}
