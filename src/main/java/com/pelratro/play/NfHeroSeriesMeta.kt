/*
 * Runs a single suspending meta request for one Series, passing false as the second argument.
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

class NfHeroSeriesMeta(
    private val vm: Vm,
    private val it: Series,
    private val variant: Byte
) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        vm.requestMeta(it, false)
    }
}
