package com.pelratro.play

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Pide en segundo plano el detalle de las series que aún no lo tienen,
 * como mucho dos a la vez y una sola vez por cuenta y serie en cada sesión.
 */
object SeriesPrefetch {

    // Ámbito propio en el hilo principal; el semáforo limita a dos peticiones a la vez.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val gate = Semaphore(2)
    // Claves cuenta|serie ya pedidas en esta sesión; las que fallan se quitan para
    // poder reintentarlas.
    private val asked = HashSet<String>()

    fun ask(vm: Vm, series: Series) {
        val own = series.id
        // Server, user and playlist URL are in the key, so the same series id under another
        // account is asked for again.
        val account = vm.account?.let { "${it.server}|${it.user}|${it.m3uUrl}" }.orEmpty()
        val mark = "$account|$own"
        // Ya tiene detalle o ya se pidió en esta sesión.
        if (vm.seriesInfos[own] != null || !asked.add(mark)) return
        scope.launch {
            gate.withPermit {
                // Mientras esperaba turno pudo haberse cargado: no se repite.
                if (vm.seriesInfos[own] == null) {
                    // Si falla, se olvida para poder volver a probarla después.
                    runCatching { vm.seriesInfo(series) }.onFailure { asked.remove(mark) }
                }
            }
        }
    }
}
