package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Prefetch en segundo plano: espera (hasta 4 s, sondeo de 200 ms) a que llegue la
 * ficha de TMDB de [key] o a que se marque sin match; con ficha, y solo la primera
 * vez, aplica el logo y, fuera de TV, precalienta la ficha en IO.
 */
internal class PrefetchExtrasTask(private val vm: Vm, private val key: String, private val tv: Boolean) {
    suspend fun run() {
        var hit = vm.meta.slot(key).value
        var w = 0
        // Stops early once the key is in metaMiss; after 20 polls (4000 ms) hit may still be null.
        while (hit == null && w < 4000 && key !in vm.metaMiss) { delay(200); w += 200; hit = vm.meta.slot(key).value }
        // The add result gates the work, so a key already recorded is skipped.
        if (hit != null && vm.prefetched.add(key)) { vm.prefetchLogo(hit); if (!tv) withContext(Dispatchers.IO) { hit.warmMeta() } }
    }
}
