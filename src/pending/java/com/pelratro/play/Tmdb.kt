package com.pelratro.play

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * TMDB: metadatos de títulos (título, sinopsis, backdrops, calificación, duración).
 * Cachea en memoria los mapeos por id.
 */
object Tmdb {
    private const val IMG = "https://image.tmdb.org/t/p/"

    class Meta(
        val id: Int, val tv: Boolean, val title: String?, val overview: String?, val year: String?,
        val genres: String?, val runtimeMin: Int, val rating: Float,
        val backdrop: String?, val poster: String?, val logo: String?, val trailer: String?,
        val seasons: Int
    ) {
        /**
         * For example, "w500" and "/x.jpg" give ".../t/p/w500/x.jpg". Returns null when there is
         * no path.
         */
        fun posterUrl(size: String) = poster?.let { IMG + size + it }
        fun backdropUrl(size: String) = backdrop?.let { IMG + size + it }
        fun logoUrl(size: String = "w300") = logo?.let { IMG + size + it }
        @Throws(JSONException::class)
        fun json(): JSONObject = JSONObject()
            .put("id", id).put("tv", tv).put("t", title).put("o", overview ?: "").put("y", year ?: "")
            .put("g", genres ?: "").put("r", runtimeMin).put("v", rating)
            .put("b", backdrop ?: "").put("p", poster ?: "").put("l", logo ?: "")
            .put("tr", trailer ?: "").put("s", seasons)
    }

    class Rec(val title: String?, val orig: String?, val date: String?, val backdrop: String?)
    class Ep(val name: String?, val overview: String?, val still: String?, val runtimeMin: Int, val date: String?, val rating: Float)

    class Person(val name: String, val character: String?, val photo: String?)
    class Wall(val urls: ArrayList<String>?, val at: Long)

    private val cache = Lru()
    private val loaded = java.util.concurrent.CountDownLatch(1)

    // Caché LRU acotada (accessOrder): guarda hasta 600 mapeos id→tmdb; warm() la rellena
    // desde _tmdb_map.json al abrir.
    @Suppress("MAGIC_NUMBER")
    class Lru : LinkedHashMap<String, String>(256, 0.75f, true) {
        /**
         * Checked after each insert, so the map holds at most 600 entries. The least recently
         * accessed entry is dropped.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>): Boolean {
            return size > 600
        }
    }

    private var dir: File? = null

    /** Carga en background el mapa persistido sin pisar los mapeos ya cacheados. */
    fun warm(ctx: Context) {
        // Set before the thread starts, so later calls do not start another load.
        if (dir == null) {
            dir = ctx.applicationContext.filesDir
            val f = File(ctx.applicationContext.filesDir, "_tmdb_map.json")
            Thread {
                try {
                    if (f.exists()) {
                        val o = JSONObject(f.readText()); val it = o.keys()
                        // Keys already cached are skipped, so mappings added before this load
                        // finishes are kept. The lock is needed because an access-ordered map
                        // reorders itself even on reads.
                        synchronized(cache) { while (it.hasNext()) { val k = it.next(); if (!cache.containsKey(k)) cache[k] = o.optString(k) } }
                    }
                } catch (_: Throwable) {}
                // This is reached even when the file is missing or unreadable, so threads waiting
                // on loaded are released either way.
                loaded.countDown()
            }.start()
        }
    }
}
