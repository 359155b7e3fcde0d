/*
 * Models a timed guide entry and turns raw lists into sorted entries with unique start times,
 * non-overlapping spans and no blank titles.
 */
package com.pelratro.play

import kotlin.ranges.coerceIn

data class Prog(val title: String, val desc: String, val start: Long, val end: Long) {
    fun isNow(now: Long) = now in start until end
    fun progress(now: Long = System.currentTimeMillis()): Float {
        if (end <= start) return 0f
        // Example: start 1000, end 2000 and now 1500 give 0.5; times outside the span clamp to 0
        // or 1.
        return ((now - start).toFloat() / (end - start).toFloat()).coerceIn(0f, 1f)
    }
}

fun normalizeEpg(raw: List<Prog>): ArrayList<Prog> {
    val out = ArrayList<Prog>()
    for (p in raw) if (p.end > p.start && p.title.isNotBlank()) out.add(p)
    out.sortBy { it.start }
    val uniq = ArrayList<Prog>()
    val seenStart = HashSet<Long>()
    for (p in out) if (seenStart.add(p.start)) uniq.add(p)
    return ArrayList(uniq.mapIndexed { i, p ->
        val next = uniq.getOrNull(i + 1)
        // Overlaps are trimmed, so 0–100 followed by 50–150 becomes 0–50.
        if (next != null && next.start < p.end) Prog(p.title, p.desc, p.start, next.start) else p
    }.filter { it.end > it.start })
}
