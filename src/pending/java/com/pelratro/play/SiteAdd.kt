package com.pelratro.play

import kotlin.coroutines.cancellation.CancellationException

/** Adiciona um site via `Activation.lists` e devolve o resultado, com qualquer falha capturada. */
suspend fun Vm.addSite(account: Account, name: String, front: Boolean) = runCatching {
    // Any exception thrown here becomes a failed Result; cancellation is rethrown.
    Activation.lists(ctx, "add", json = Vm.siteJson(account, name), front = front)
}.onFailure { if (it is CancellationException) throw it }
