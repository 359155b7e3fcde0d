/*
 * Tracks usage time per calendar day and stores it in SharedPreferences as a JSON map from day
 * string to seconds. While `since` is nonzero, `tick` reschedules itself on the main looper and
 * calls flush every minute. flush adds elapsed seconds to today's entry. Each day is capped at
 * 86400 seconds, and only the 15 latest days are kept. sent removes days that have already been
 * reported.
 */
package com.pelratro.play

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import org.json.JSONObject

object Usage {
    val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Start time from elapsedRealtime. Zero means tracking is off, which stops both flush and the
     * tick from rescheduling itself.
     */
    var since = 0L
    var app: Context? = null

    // enregistre le temps écoulé chaque minute tant que le suivi est actif
    val tick = object : Runnable {
        override fun run() {
            app?.let { flush(it) }
            if (since != 0L) handler.postDelayed(this, 60_000)
        }
    }

    @Synchronized fun flush(c: Context) {
        if (since == 0L) return
        val now = SystemClock.elapsedRealtime()
        // If the start time is ahead of the clock, counting restarts from now and nothing is
        // recorded.
        if (now < since) { since = now; return }
        val sec = ((now - since) / 1000).toInt()
        if (sec <= 0) return
        // Only whole seconds are consumed: with 2.7 s elapsed, 2 are recorded and 0.7 s carries
        // over to the next flush.
        since += sec * 1000L
        val p = c.getSharedPreferences("orbita", Context.MODE_PRIVATE)
        val map = decode(p.getString("useTime", null))
        // All counted seconds go to today's key, even if the interval crossed midnight.
        add(map, day(), sec)
        p.edit().putString("useTime", encode(map)).apply()
    }

    // on retire les entrées envoyées (par jour)
    @Synchronized fun sent(c: Context, ids: ArrayList<String>) {
        if (ids.isEmpty()) return
        val p = c.getSharedPreferences("orbita", Context.MODE_PRIVATE)
        val map = decode(p.getString("useTime", null))
        for (id in ids) map.remove(id)
        p.edit().putString("useTime", encode(map)).apply()
    }

    // jours antérieurs à `today` avec du temps, les 15 plus récents, plafonnés à 86400 s
    fun pending(map: LinkedHashMap<String, Int>, today: String): List<Pair<String, Int>> =
        map.entries
            .filter { it.key < today && it.value > 0 }
            .sortedBy { it.key }
            .takeLast(15)
            .map { it.key to min(86400, it.value) }

    private fun add(map: LinkedHashMap<String, Int>, k: String, sec: Int) {
        if (sec <= 0) return
        // The per-day cap keeps the total at or below a full day: 86000 stored plus 600 gives
        // 86400.
        map[k] = min(86400, (map[k] ?: 0) + sec)
        // yyyy-MM-dd strings sort chronologically, so the oldest days are the ones dropped.
        val keys = map.keys.sorted()
        if (keys.size > 15) keys.take(keys.size - 15).forEach { map.remove(it) }
    }

    fun decode(raw: String?): LinkedHashMap<String, Int> {
        val map = LinkedHashMap<String, Int>()
        if (raw.isNullOrBlank()) return map
        runCatching {
            val o = JSONObject(raw)
            val it = o.keys()
            // Non-positive or non-numeric values are skipped. Malformed JSON keeps whatever
            // entries were read before the error.
            while (it.hasNext()) { val k = it.next(); val v = o.optInt(k, 0); if (v > 0) map[k] = v }
        }
        return map
    }

    private fun encode(map: LinkedHashMap<String, Int>): String {
        val o = JSONObject()
        for ((k, v) in map) o.put(k, v)
        return o.toString()
    }

    fun day(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis()))
}
