/*
 * Uses the channel's cached EPG slot if non-empty, else fetches from the source on IO.
 */
package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun epgOf(vm: Vm, src: Source?, c: Channel): List<Prog> =
    vm.epg.slot(c.id).value?.takeIf { it.isNotEmpty() } ?: withContext(Dispatchers.IO) { epgFetch(src, c) }
