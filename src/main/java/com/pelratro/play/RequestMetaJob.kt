/*
 * Runs one metadata lookup for a key under a shared concurrency gate, records the result or a
 * retry backoff, removes the job from the registry, and schedules a delayed flush of the metadata.
 */
package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

internal suspend fun Vm.requestMetaJob(gate: Semaphore, key: String, holder: Array<Vm.MetaJob?>, name: String, tv: Boolean, hint: String?) {
    try {
        gate.acquire()
        holder[0]?.started = true
        // The permit is released in finally, so a lookup that throws still frees its slot for
        // other jobs.
        val r = try { withContext(Dispatchers.IO) { warmMeta(name, tv, hint) } } finally { gate.release() }
        // Failure f=0 waits 5 s; each failure doubles it, up to 80 s from f=4.
        if (r.isFailure) { val f = metaFails[key] ?: 0; metaFails[key] = f + 1; metaRetryAt[key] = System.currentTimeMillis() + minOf(120_000L, 5_000L shl minOf(f, 4)) } else { metaRetryAt.remove(key); metaFails.remove(key)
            val m = r.getOrNull()
            if (m != null) { meta.set(m, key); if (logoWanted.remove(key)) prefetchLogo(m) } else { metaMiss += key; metaNone.set(true, key); logoWanted.remove(key) } }
    } finally {
        // The job leaves the registry whether the lookup finished or threw.
        holder[0]?.let { metaJobs.remove(key, it) }
    }
    // A still-active flush is left alone, so results arriving within the 4 s window share one
    // write.
    if (flushJob?.isActive != true) flushJob = scope.launch { delay(4_000); withContext(
        Dispatchers.IO) { flushMeta() } }
}
