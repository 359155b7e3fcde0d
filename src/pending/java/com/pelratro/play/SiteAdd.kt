package com.pelratro.play

/** Adiciona um site via `Activation.lists` e devolve o resultado, com qualquer falha capturada. */
suspend fun Vm.addSite(account: Account, name: String, front: Boolean) = runCatching {
    // Any exception thrown here, cancellation included, becomes a failed Result.
    Activation.lists(ctx, "add", json = Vm.siteJson(account, name), front = front)
}
