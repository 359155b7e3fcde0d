package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pasos de red del catálogo VOD: bajada en IO, firma del resultado y copia en disco
 * por cuenta. Devuelven null si la firma no cambió y el estado ya está listo.
 */
internal class NetCatalogFetch(private val vm: Vm, private val acc: String?, private val src: Source) {

    /** Películas: escribe `<cuenta>-vod` y devuelve la firma con los datos. */
    suspend fun fetchMovies(): Pair<Long, Vm.VodData>? {
        val (mo, pop) = withContext(Dispatchers.IO) { loadLive(src, LiveDom.MOVIES) }
        val sig = signature(mo, pop) { it.id.toString() }
        // Skips only when the signature matches and the state is READY; the same signature after a
        // failed or pending load still rebuilds the data.
        if (sig == vm.movieSig && vm.movieState == LoadState.READY) return null
        // The disk copy needs an account and is best-effort: write failures are swallowed, and the
        // data is still returned.
        acc?.let { try { write(vm.ctx.filesDir, "$it-vod", mo, pop) { item -> item.toJson() } } catch (_: Throwable) {} }
        return sig to Vm.movieData(mo, pop)
    }

    /** Series: escribe `<cuenta>-series` y devuelve la firma con los datos. */
    suspend fun fetchSeries(): Pair<Long, Vm.VodData>? {
        val (so, pop) = withContext(Dispatchers.IO) { loadLive(src, LiveDom.SERIES) }
        val sig = signature(so, pop) { it.id.toString() }
        if (sig == vm.seriesSig && vm.seriesState == LoadState.READY) return null
        acc?.let { try { write(vm.ctx.filesDir, "$it-series", so, pop) { item -> item.toJson() } } catch (_: Throwable) {} }
        return sig to Vm.seriesData(so, pop)
    }
}
