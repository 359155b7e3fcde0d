package com.pelratro.play

// Pedidos ao site: "use" devolve null em falha, "remove" mantem a falha no Result.
suspend fun siteUseRequest(vm: Vm, sid: Long): ActState? = runCatching { Activation.lists(vm.ctx, "use", sid) }.getOrNull()

/**
 * The failure stays in the Result so the caller can tell a 429 refusal apart.
 */
suspend fun siteRemoveRequest(vm: Vm, sid: Long): Result<ActState?> = runCatching { Activation.lists(vm.ctx, "remove", sid) }
