package com.pelratro.play

// Any failure is swallowed and reported as null.
internal suspend fun Vm.statusActivationOrNull() =
    runCatching { Activation.status(ctx) }.getOrNull()

// Any failure is swallowed and reported as null.
internal suspend fun Vm.registerActivationOrNull() =
    runCatching { Activation.register(ctx) }.getOrNull()

/**
 * A null channel is ignored, so no request is made.
 */
internal fun Vm.loadEpg(channel: Channel?) {
    channel?.let { requestEpg(it) }
}
