package com.pelratro.play

import android.content.Context
import coil.ImageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/** Pré-carrega os posters em paralelo e espera todos terminarem. */
internal suspend fun prefetchImages(
    urls: List<String>,
    loader: ImageLoader,
    context: Context
) {
    // Returns only after every child finishes; if one request throws, the others are cancelled and
    // the exception propagates.
    coroutineScope {
        val deferred = urls.map { url ->
            async {
                loader.execute(ImageRequest.Builder(context).data(url).build())
            }
        }
        deferred.forEach { it.await() }
    }
}

/** Busca o EPG; se não veio resultado (sem fonte ou erro) e a fonte ainda é a mesma,
 * espera 1,5 s e tenta de novo, no máximo duas vezes. Para no primeiro resultado ou se a
 * fonte mudou. Devolve null se nenhuma tentativa trouxe resultado. */
internal suspend fun loadEpgWithRetry(
    source: Source?,
    channel: Channel,
    vm: Vm
): List<Prog>? {
    var eps: List<Prog>? = null
    repeat(3) { attempt ->
        if (attempt > 0) delay(1_500)
        // A thrown exception and a null source both give null.
        eps = runCatching { source?.epgFull(channel) }.getOrNull()
        // repeat is inline, so this returns from the function; the source is compared by identity.
        if (eps != null || vm.source !== source) return eps
    }
    return eps
}
