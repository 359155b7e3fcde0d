package com.pelratro.play

import kotlin.ranges.coerceIn

data class Prog(val title: String, val desc: String, val start: Long, val end: Long) {
    fun isNow(now: Long) = now in start until end
    fun progress(now: Long = System.currentTimeMillis()): Float {
        // An empty or inverted span gives 0 rather than dividing by zero. Otherwise, start 0, end
        // 100, now 25 gives 0.25.
        if (end <= start) return 0f
        return ((now - start).toFloat() / (end - start).toFloat()).coerceIn(0f, 1f)
    }
}
