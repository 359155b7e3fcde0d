/*
 * Runs one guide fetch for a channel while holding a gate slot, then records the outcome on the
 * view model. A success stores the normalized guide and clears failure state, and a failure
 * schedules a backoff. Outcomes are dropped if the source changed meanwhile.
 */
package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

internal suspend fun runEpgJob(
    hot: Boolean,
    vm: Vm,
    source: Source?,
    channel: Channel,
    holder: Array<Vm.EpgJob?>,
    limit: Int,
) {
    try {
        val gate = if (hot) vm.epgHotGate else vm.epgGate
        gate.acquire()
        // Set only after a gate slot is taken.
        holder[0]?.started = true
        val items = try {
            withContext(Dispatchers.IO) { fetchEpgWithRetry(vm, source, channel, limit) }
        } finally {
            gate.release()
        }
        if (vm.source == source) {
            if (items != null) {
                vm.epgTime[channel.id] = System.currentTimeMillis()
                vm.epgFails.remove(channel.id)
                vm.epgRetryAt.remove(channel.id)
                vm.epgErr.delegate[channel.id]?.value = null
                val next = normalizeEpg(items)
                // An empty answer keeps the current guide while its last programme is still running.
                if (next.isEmpty() && vm.epg.slot(channel.id).value?.lastOrNull()?.let { it.end > System.currentTimeMillis() } == true) return
                vm.epg.set(next, channel.id)
            } else {
                val fails = (vm.epgFails[channel.id] ?: 0) + 1
                vm.epgFails[channel.id] = fails
                // Exponential backoff, capped at five minutes.
                vm.epgRetryAt[channel.id] = System.currentTimeMillis() + min(300_000L, 20_000L shl min(fails - 1, 4))
                vm.epgErr.set(System.currentTimeMillis(), channel.id)
            }
        }
    } finally {
        // This remove drops the entry only while it still maps to this job, so a newer job for the
        // channel stays.
        holder[0]?.let { vm.epgRunning.remove(channel.id, it) }
    }
}
