package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Ativa a lista no site e libera a marca de pedido em andamento ao terminar.
suspend fun siteUseAction(vm: Vm, sid: Long) {
    try {
        val result = withContext(Dispatchers.IO) { siteUseRequest(vm, sid) }
        result?.let {
            vm.act = it
            vm.store.setSiteActive(sid)
        }
    } finally {
        // Cleared only if it still holds this sid, so a newer use request keeps its mark; runs on
        // failure too.
        if (vm.useInFlight == sid) vm.useInFlight = 0
    }
}

// So marca a remocao como enviada se o site respondeu ou a recusou por motivo
// que nao seja excesso de pedidos (429).
suspend fun siteRemoveAction(vm: Vm, sid: Long) {
    val removing = vm.removing
    try {
        val result = withContext(Dispatchers.IO) { siteRemoveRequest(vm, sid) }
        val response = result.getOrNull()
        val error = result.exceptionOrNull()
        // A 429 refusal or any non-refusal error leaves the sid out of removeSent.
        if (response != null || (error is SiteRefused && error.code != 429)) vm.removeSent.add(sid)
        response?.let { vm.act = it }
    } finally {
        removing.remove(sid)
    }
}
