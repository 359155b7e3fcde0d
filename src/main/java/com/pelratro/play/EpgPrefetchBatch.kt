package com.pelratro.play

import kotlinx.coroutines.delay

/** Prefetch do EPG para uma janela de canais: espera 250 ms e pede 12 entradas por canal,
 *  da posição atual até os visíveis (mínimo 8) mais 8 à frente. */
suspend fun epgPrefetchBatch(window: Pair<Int, Int>, list: List<Channel>, vm: Vm) {
    val (pos, vis) = window
    delay(250)
    if (list.isEmpty()) return
    val from = pos.coerceIn(0, list.size)
    // Example: pos 20, vis 5 gives channels 20 until 36. Both ends are clamped to list size, so
    // subList never throws.
    val to = (pos + vis.coerceAtLeast(8) + 8).coerceIn(from, list.size)
    val targets = list.subList(from, to)
    val src = vm.source
    if (src is XtreamSource) targets.forEach { vm.requestEpg(it, limit = 12) } // Xtream: só o que é visto
}
