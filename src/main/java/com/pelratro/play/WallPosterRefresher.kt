package com.pelratro.play

import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest

import kotlinx.coroutines.delay

/**
 * Prefetches diferidos. Posters del wall: tras 5 s usa el wall en caché si tiene
 * como mucho 7 días y no está vacío; si no, lo baja (con el de caché como respaldo).
 * Los posters que no estén ya en la caché de disco de Coil se encolan a 185×278 y
 * sin caché de memoria. Fichas: tras 300 ms precarga el detalle del título o ítem.
 */
internal class WallPosterRefresher(private val vm: Vm) {

    suspend fun refreshWall() {
        delay(5_000)
        val cached = try { Tmdb.wallCached() } catch (_: Throwable) { null }
        // Age must fall in 0..604,800,000 ms (7 days); a timestamp in the future counts as stale.
        val fresh = cached?.let { System.currentTimeMillis() - it.at in 0..7 * 24 * 3_600_000L && it.urls?.isNotEmpty() == true } ?: false
        val urls = if (fresh) cached!!.urls!!
                   else try { Tmdb.wallFetch() } catch (_: Throwable) { null } ?: cached?.urls ?: emptyList()
        if (urls.isNotEmpty()) {
            val loader = Coil.imageLoader(vm.ctx)
            val disk = loader.diskCache
            urls.forEach { poster ->
                val cachedOnDisk = disk != null && try { disk.openSnapshot(poster)?.let { it.close(); true } ?: false } catch (_: Throwable) { false }
                if (!cachedOnDisk) try {
                    // With memory caching disabled, these prefetches stay out of memory.
                    loader.enqueue(ImageRequest.Builder(vm.ctx).data(poster).memoryCachePolicy(CachePolicy.DISABLED).size(185, 278).build())
                } catch (_: Throwable) {}
            }
        }
    }

    suspend fun prefetchTitle(title: PmTitle?) {
        if (title == null) return
        delay(300)
        title.movie?.let { prefetchHeroDetails(vm, it, null) }
        title.series?.let { prefetchHeroDetails(vm, null, it) }
    }

    suspend fun prefetchItem(item: Any?) {
        delay(300)
        when (item) { is Movie -> prefetchHeroDetails(vm, item, null); is Series -> prefetchHeroDetails(vm, null, item); else -> Unit }
    }
}
