package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestFullEpg(
    channel: Channel,
    source: Source?,
    vm: Vm,
) {
    val id = channel.id
    vm.epgHotGate.acquire()
    val items = try {
        withContext(Dispatchers.IO) { loadFullEpg(channel, source, vm) }
    } finally {
        vm.epgHotGate.release()
    }
    // A null or empty result drops the fullTime entry and leaves fullEpg unchanged.
    if (items.isNullOrEmpty()) vm.fullTime.remove(id) else vm.fullEpg.set(normalizeEpg(items), id)
}

/** The whole day's guide from the source; null when there is no source or the call fails. */
internal fun loadFullEpg(channel: Channel, source: Source?, vm: Vm): List<Prog>? =
    if (vm.source !== source) null else runCatching { source?.epgFull(channel) }.getOrNull()
