package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

/** Clears the app's files and cache directories. */
class ClearCacheAction(private val vm: Vm) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ctx = vm.ctx
        // If clearing filesDir throws, cacheDir is left untouched.
        ctx.filesDir.clear(null)
        ctx.cacheDir.clear(null)
    }
}
