/*
 * Resolves movie and TV metadata from raw catalogue titles and keeps answers in one shared string
 * cache. find cleans the title with clean and builds a key with keyOf, then checks the cache. On a
 * cache miss it asks the app server through serverGet, and searches TMDB and calls details only
 * when serverGet gives no answer. Hits are stored as JSON, and misses are stored as an empty
 * string. Cast, recommendations, seasons and the poster wall all use the same get helper, with
 * session maps in front of the shared cache. warm(ctx) must run first: it sets the files and
 * releases the latch that awaitLoaded waits on for up to five seconds.
 */
package com.pelratro.play

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * TMDB: metadatos de títulos (título, sinopsis, backdrops, calificación, duración).
 * Cachea en memoria los mapeos por id.
 */
/**
 * Metadados de cartaz (TMDB). Primeiro pergunta ao servidor do app; se ele não souber,
 * busca direto na API do TMDB. Acertos e "não achei" ficam no `cache`.
 */
object Tmdb {
    /**
     * Base for image URLs: a size segment such as "w342" and a relative path starting with "/" are
     * appended to it.
     */
    private const val IMG = "https://image.tmdb.org/t/p/"

    /**
     * One resolved title. Image fields hold relative paths, which the *Url helpers join to IMG
     * with a size. runtimeMin, rating and seasons are 0 when unknown.
     */
    class Meta(
        val id: Int, val tv: Boolean, val title: String?, val overview: String?, val year: String?,
        val genres: String?, val runtimeMin: Int, val rating: Float,
        val backdrop: String?, val poster: String?, val logo: String?, val trailer: String?,
        val seasons: Int
    ) {
        /**
         * Example: poster "/abc.jpg" with posterUrl("w342") gives IMG + "w342/abc.jpg". A null
         * poster gives null.
         */
        fun posterUrl(size: String) = poster?.let { IMG + size + it }
        fun backdropUrl(size: String) = backdrop?.let { IMG + size + it }
        fun logoUrl(size: String = "w300") = logo?.let { IMG + size + it }
        /**
         * Uses short keys that of() reads back. Null strings are written as "" so str() restores
         * them as null. A null title is passed to put, which drops the "t" key, so it reads back
         * as "". put throws for a NaN or infinite rating.
         */
        @Throws(JSONException::class)
        fun json(): JSONObject = JSONObject()
            .put("id", id).put("tv", tv).put("t", title).put("o", overview ?: "").put("y", year ?: "")
            .put("g", genres ?: "").put("r", runtimeMin).put("v", rating)
            .put("b", backdrop ?: "").put("p", poster ?: "").put("l", logo ?: "")
            .put("tr", trailer ?: "").put("s", seasons)
    }

    /**
     * Recommendation entry built by recsPage. date is "" when missing, and backdrop is a full w780
     * URL.
     */
    class Rec(val title: String?, val orig: String?, val date: String?, val backdrop: String?)
    /**
     * Episode built by season. still is a full w500 URL.
     */
    class Ep(val name: String?, val overview: String?, val still: String?, val runtimeMin: Int, val date: String?, val rating: Float)

    /**
     * Cast member. photo is a full w185 URL or null.
     */
    class Person(val name: String, val character: String?, val photo: String?)
    /**
     * Poster wall read from disk. at is the millisecond time stored under "t", or 0.
     */
    class Wall(val urls: ArrayList<String>?, val at: Long)

    /**
     * Holds several key families: "m2:"/"t2:" for metadata, "c1:" for cast and "r1:" for
     * recommendations. An empty value means the title was searched and not found. Access order
     * makes even reads reorder the map, so every access locks on it.
     */
    val cache = Lru()
    /**
     * Counted down exactly once by the thread started in warm(ctx), even when reading the file
     * fails.
     */
    private val loaded = java.util.concurrent.CountDownLatch(1)

    // Caché LRU acotada (accessOrder): guarda hasta 600 mapeos id→tmdb; warm() la rellena
    // desde _tmdb_map.json al abrir.
    @Suppress("MAGIC_NUMBER")
    class Lru : LinkedHashMap<String, String>(256, 0.75f, true) {
        /**
         * Returning true after a put that brings size to 601 drops the least recently accessed
         * entry. This keeps all key families together at no more than 600 entries.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>): Boolean {
            return size > 600
        }
    }

    /**
     * Non-null after the first warm(ctx), so the file setup and load happen only once.
     */
    private var dir: File? = null

    /** Carga en background el mapa persistido sin pisar los mapeos ya cacheados. */
    fun warm(ctx: Context) {
        // If warm(ctx) is never called, file and wallFile stay null and the latch is never
        // released. Every awaitLoaded then waits the full five seconds.
        if (dir == null) {
            dir = ctx.applicationContext.filesDir
            val f = File(ctx.applicationContext.filesDir, "_tmdb_map.json")
            file = f; wallFile = File(f.parentFile, "_tmdb_wall.json")
            Thread {
                try {
                    if (f.exists()) {
                        val o = JSONObject(f.readText()); val it = o.keys()
                        // Entries added by lookups that ran before the file finished loading win
                        // over persisted ones. These inserts do not set dirty.
                        synchronized(cache) { while (it.hasNext()) { val k = it.next(); if (!cache.containsKey(k)) cache[k] = o.optString(k) } }
                    }
                } catch (_: Throwable) {}
                // Placed after the try/catch so a corrupt or unreadable file still releases the
                // waiters.
                loaded.countDown()
            }.start()
        }
    }

    /**
     * Captures the size segment of a TMDB image URL, such as "w500" or "original".
     */
    private val SIZE_RX = Regex("/t/p/([a-z0-9_]+)/")
    /**
     * Captures the width digits of a size that starts with "w".
     */
    private val WIDTH_RX = Regex("^w([0-9]+)")

    /** Encolhe a URL do pôster TMDB para w342 se for grande demais. Não-TMDB passa reto. */
    fun thumb(url: String?): String? {
        if (url == null || !url.contains("image.tmdb.org/t/p/")) return url
        val m = SIZE_RX.find(url) ?: return url
        val size = m.groupValues[1]                      // w92 w154 w185 w342 w500 original
        // Sizes without a width, such as "original", get Int.MAX_VALUE so they are always shrunk.
        val w = WIDTH_RX.find(size)?.groupValues?.get(1)?.toIntOrNull() ?: Int.MAX_VALUE
        // Example: ".../t/p/w500/x.jpg" has 500 > 342 and becomes ".../t/p/w342/x.jpg", while w185
        // is kept. Only the first size segment is replaced.
        return if (w > 342) url.replaceRange(m.range, "/t/p/w342/") else url
    }
    private const val THEATER_KEY = "YOUR_TMDB_API_KEY"

    /**
     * Checked by find, recs, wallFetch and warm(items). get, cast and season do not check it.
     */
    val enabled: Boolean get() = THEATER_KEY.isNotBlank()



    /**
     * Matches scheme, host and size segment, so only the relative path remains after replacement.
     */
    private val IMG_RX = Regex("^https?://image\\.tmdb\\.org/t/p/[^/]+")

    /** Tira o prefixo de host/tamanho: o servidor pode mandar URL completa ou path relativo. */
    private fun imgPath(u: String?): String? = u?.replace(IMG_RX, "")?.ifBlank { null }

    /** Parseia um Meta vindo do servidor, ou null. Paths ficam relativos. */
    private fun fromSite(j: JSONObject?): Meta? {
        // A missing or non-positive id gives null. serverGet then reports this as a "not found"
        // answer.
        if (j == null || j.optInt("id") <= 0) return null
        // title is read with optString, so a missing title becomes "" rather than null, unlike the
        // fields read through str.
        return Meta(
            id = j.optInt("id"), tv = j.optBoolean("tv"), title = j.optString("title"),
            overview = j.str("overview"), year = j.str("year"), genres = j.str("genres"),
            runtimeMin = j.optInt("runtime"), rating = j.optDouble("rating", 0.0).toFloat(),
            backdrop = imgPath(j.str("backdrop")), poster = imgPath(j.str("poster")), logo = imgPath(j.str("logo")),
            trailer = j.str("trailer"), seasons = j.optInt("seasons")
        )
    }

    /**
     * TMDB client: it gives up connecting after 4 s but allows slow responses up to 60 s.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }
    // Timeout curto para o servidor do app: se ele estiver fora, desiste logo e cai no TMDB direto.
    private val siteClient: OkHttpClient by lazy {
        // Used by serverGet and by the batch warm(items).
        OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build()
    }

    // Marca que há novidade no cache ainda não gravada.
    @Volatile var dirty = false
    /**
     * Location of _tmdb_map.json, set by warm(ctx). It is null until then.
     */
    var file: File? = null
    /**
     * Null until warm(ctx), so wallCached returns null and wallFetch skips writing.
     */
    var wallFile: File? = null
    /**
     * The lock is needed because get on an access-ordered LinkedHashMap moves the entry.
     */
    private fun cGet(k: String): String? = synchronized(cache) { cache[k] }
    /**
     * Every write sets dirty, including "" misses.
     */
    private fun cPut(k: String, v: String) { synchronized(cache) { cache[k] = v }; dirty = true }
    /**
     * Returns after five seconds even if loading has not finished. Lookups then run against a
     * partial cache.
     */
    fun awaitLoaded() { try { loaded.await(5, TimeUnit.SECONDS) } catch (_: Throwable) {} }

    // Enquanto for maior que agora, o servidor do app é ignorado (respondeu com versão antiga).
    @Volatile private var siteOffUntil = 0L

    /** Lê de volta o que Meta.json() gravou no cache. */
    private fun of(j: JSONObject) = Meta(
        j.optInt("id"), j.optBoolean("tv"), j.optString("t"), j.str("o"), j.str("y"), j.str("g"), j.optInt("r"),
        j.optDouble("v", 0.0).toFloat(), j.str("b"), j.str("p"), j.str("l"), j.str("tr"), j.optInt("s"))

    /**
     * optString yields "" for a missing key. The text "null" is also treated as absent.
     */
    private fun JSONObject.str(k: String): String? =
        optString(k).let { if (it.isBlank() || it == "null") null else it }

    /**
     * The base URL can be overridden by the system property "orbita.tmdb". A 404 returns null, so
     * callers treat it as "not found". Other non-2xx responses throw IOException, and an
     * unparseable body gives null.
     */
    @Throws(IOException::class)
    fun get(path: String): JSONObject? {
        // Example: "/tv/1?language=pt-BR" already has a query, so the key is appended with "&".
        val sep = if ('?' in path) "&" else "?"
        val req = Request.Builder().url((System.getProperty("orbita.tmdb") ?: "https://api.themoviedb.org/3") + "$path${sep}api_key=$THEATER_KEY").build()
        client.newCall(req).execute().use { r ->
            if (r.code == 404) return null
            if (!r.isSuccessful) throw IOException("TMDB ${r.code}")
            return runCatching { JSONObject(r.body?.string() ?: "") }.getOrNull()
        }
    }

    /**
     * Matches a whole-word year from 1930 to 2049, optionally wrapped in parentheses or brackets.
     */
    private val yearRx = Regex("[(\\[]?\\b(19[3-9]\\d|20[0-4]\\d)\\b[)\\]]?")
    /**
     * Release and quality tags, removed case-insensitively.
     */
    private val junk = Regex("(?i)\\b(dublado|dub|legendado|leg|dual(\\s?audio)?|nacional|4k|uhd|fhd|hd|sd|1080p|720p|480p|2160p|hdr|h\\.?265|hevc|x264|x265|web-?dl|bluray|cam|ts|remux|imax|completo|completa|temporada\\s*\\d+|t\\d+|s\\d{1,2})\\b")
    /**
     * One or more leading tags of 2–3 uppercase letters, each followed by |, : or -.
     */
    private val prefix = Regex("^\\s*([A-Z]{2,3}\\s*[|:\\-]\\s*)+")

    /** Título limpo para busca + último ano encontrado no nome (ou null). */
    fun clean(raw: String): Pair<String, String?> {
        // The last year wins: in "Duna (1984) 2021" the year is "2021".
        val year = yearRx.findAll(raw).lastOrNull()?.groupValues?.get(1)
        // Order matters: the prefix is removed while it is still at the start. Example: "BR |
        // Matrix.1999.1080p.DUAL" loses "BR | ", then 1999, then 1080p and DUAL. Dots then become
        // spaces, and the result trims to "Matrix" with year "1999".
        val t = raw.replace(prefix, "")
            .replace(Regex("\\[.*?\\]|\\{.*?\\}"), " ")
            .replace(yearRx, " ")
            .replace(Regex("\\(.*?\\)"), " ")
            .replace(junk, " ")
            .replace(Regex("[_.]+"), " ")
            .replace(Regex("\\s*[-|:]\\s*$"), "")
            .replace(Regex("\\s{2,}"), " ")
            .trim()
        // If cleaning removes everything, as for a name that is only "4K", the raw trimmed text is
        // used instead.
        return (if (t.isBlank()) raw.trim() else t) to year
    }

    /**
     * Movie and TV keys are kept apart by their "m2:" or "t2:" prefix. "Matrix (1999)" as a movie
     * gives "m2:" plus the normalized lowercase title plus "|1999". With no year the key ends in
     * "|".
     */
    fun keyOf(title: String, isTv: Boolean): String {
        val (t, y) = clean(title)
        return (if (isTv) "t2:" else "m2:") + Names.norm(t).lowercase(Locale.ROOT) + "|" + (y ?: "")
    }

    /** Resolve o Meta de um título. Cache vazio ("") = já buscado e não achado. */
    @Throws(IOException::class, JSONException::class)
    fun find(rawTitle: String, tmdbHint: String?, isTv: Boolean): Meta? {
        if (!enabled) return null
        // Waits so persisted entries are consulted before deciding to fetch.
        awaitLoaded()
        val (title, year) = clean(rawTitle)
        val key = keyOf(rawTitle, isTv)
        val cached = cGet(key)
        if (cached != null) {
            // An empty value is a remembered miss, returned as null without any request.
            if (cached.isEmpty()) return null
            // A corrupt entry gives null and is not fetched again.
            return runCatching { of(JSONObject(cached)) }.getOrNull()
        }
        // The hint is used only if it parses to a positive integer.
        var id = tmdbHint?.trim()?.toIntOrNull()?.takeIf { it > 0 }
        // A network failure in serverGet becomes null and falls through to TMDB. A non-null Result
        // means the server answered, so its answer, even "not found", is cached and TMDB is
        // skipped.
        val fromServer = runCatching { serverGet(title, year, isTv, id) }.getOrNull()
        if (fromServer != null) {
            val meta = fromServer.getOrNull()
            cPut(key, meta?.json()?.toString() ?: "")
            return meta
        }
        // Searches with the year first. If that finds nothing and a year was given, it retries
        // without the year.
        if (id == null) id = search(title, year, isTv) ?: if (year != null) search(title, null, isTv) else null
        // A 404 from details also gives null. Either way the outcome is cached, so a miss is not
        // retried while its entry stays.
        val meta = id?.let { details(it, isTv) }
        cPut(key, meta?.json()?.toString() ?: "")
        return meta
    }

    private fun details(id: Int, isTv: Boolean): Meta? {
        val kind = if (isTv) "tv" else "movie"
        // Makes one request with images and videos appended. The image languages cover the pt, en
        // and language-less logos that bestLogo chooses from.
        val j = get("/$kind/$id?language=pt-BR&append_to_response=images,videos&include_image_language=pt,en,null")
            ?: return null
        // Up to three genre names joined with a middle dot, such as "Ação · Drama".
        val genres = j.optJSONArray("genres")?.let { g ->
            (0 until g.length()).mapNotNull { g.optJSONObject(it)?.optString("name") }.take(3).joinToString(" \u00b7 ")
        }
        // Series use the first episode_run_time entry, or 0 when the list is empty.
        val runtime = if (isTv) {
            val a = j.optJSONArray("episode_run_time")
            if (a != null && a.length() > 0) a.optInt(0) else 0
        } else j.optInt("runtime")
        val date = j.optString(if (isTv) "first_air_date" else "release_date")
        // Sem sinopse em português: tenta a inglesa.
        val overview = j.optString("overview").ifBlank { null }
            ?: runCatching { get("/$kind/$id?language=en-US") }.getOrNull()?.optString("overview")?.ifBlank { null }
        val title = j.optString(if (isTv) "name" else "title")
        // The year is the first four characters of the date. A blank date gives null.
        val year = date.take(4).ifBlank { null }
        val rating = j.optDouble("vote_average", 0.0).toFloat()
        val backdrop = j.optString("backdrop_path").ifBlank { null }
        val poster = j.optString("poster_path").ifBlank { null }
        val logo = bestLogo(j.optJSONObject("images")?.optJSONArray("logos"))
        // Prefers a YouTube video of type "Trailer", otherwise the first YouTube video. The stored
        // value is its key.
        val trailer = j.optJSONObject("videos")?.optJSONArray("results")?.let { v ->
            val yt = (0 until v.length()).mapNotNull { v.optJSONObject(it) }.filter { it.optString("site") == "YouTube" }
            (yt.firstOrNull { it.optString("type") == "Trailer" } ?: yt.firstOrNull())?.optString("key")
        }
        // Blank genres become null. number_of_seasons is 0 for movies.
        return Meta(id, isTv, title, overview, year, genres?.ifBlank { null }, runtime, rating,
            backdrop, poster, logo, trailer, j.optInt("number_of_seasons"))
    }

    /** Logo não-SVG: português, inglês, sem idioma, senão a primeira; a mais votada de cada idioma. */
    private fun bestLogo(logos: JSONArray?): String? {
        if (logos == null) return null
        val list = (0 until logos.length()).mapNotNull { logos.optJSONObject(it) }
            .filter { !it.optString("file_path").endsWith(".svg") }
        // pick(null) matches entries whose language is missing or blank.
        fun pick(lang: String?) = list.filter { it.optString("iso_639_1").ifBlank { null } == lang }
            .maxByOrNull { it.optDouble("vote_average") }
        // Example: with no pt logo and en logos voted 5.2 and 5.4, the 5.4 one is chosen.
        val best = pick("pt") ?: pick("en") ?: pick(null) ?: list.firstOrNull()
        return best?.optString("file_path")?.ifBlank { null }
    }

    /** null = servidor indisponível; Result com null = servidor respondeu que não achou. */
    @Throws(UnsupportedEncodingException::class)
    private fun serverGet(title: String, year: String?, isTv: Boolean, id: Int?): Result<Meta?>? {
        // During the ten-minute backoff this returns null, so find goes straight to TMDB.
        if (System.currentTimeMillis() < siteOffUntil) return null
        // Only the title is URL-encoded. A missing year or id is sent as an empty value.
        val url = Activation.site.trimEnd('/') + "/api/app/meta?t=" + URLEncoder.encode(title, "UTF-8") +
            "&y=" + (year ?: "") + "&tv=" + (if (isTv) 1 else 0) + "&id=" + (id ?: "")
        siteClient.newCall(Request.Builder().url(url).build()).execute().use { r ->
            if (!r.isSuccessful) return null
            val j = runCatching { JSONObject(r.body?.string() ?: "") }.getOrNull() ?: return null
            // A missing "v" or one below 2 disables the server for 600_000 ms, which is ten
            // minutes.
            if (j.optInt("v") < 2) {
                siteOffUntil = System.currentTimeMillis() + 600_000
                return null
            }
            // A missing or id-less meta becomes Result.success(null), which find caches as "".
            return Result.success(fromSite(j.optJSONObject("meta")))
        }
    }

    /** Melhor resultado entre os 8 primeiros: nome exato, ano próximo, nome parcial, posição. */
    @Throws(IOException::class)
    private fun search(title: String, year: String?, isTv: Boolean): Int? {
        val q = URLEncoder.encode(title, "UTF-8")
        // The year filter uses first_air_date_year for series and year for movies.
        val path = if (isTv) "/search/tv?language=pt-BR&query=$q" + (year?.let { "&first_air_date_year=$it" } ?: "")
                   else "/search/movie?language=pt-BR&query=$q" + (year?.let { "&year=$it" } ?: "")
        val res = get(path)?.optJSONArray("results") ?: return null
        if (res.length() == 0) return null
        val want = Names.norm(title).lowercase(Locale.ROOT)
        var best: JSONObject? = null
        var bestScore = -1
        // Only the first eight results are scored.
        for (i in 0 until min(res.length(), 8)) {
            val o = res.optJSONObject(i) ?: continue
            val names = listOf("title", "name", "original_title", "original_name")
                .map { Names.norm(o.optString(it)).lowercase(Locale.ROOT) }
            val date = o.optString("release_date").ifBlank { o.optString("first_air_date") }
            val y = date.take(4).toIntOrNull()
            val exact = names.any { it == want }
            // year comes from clean, so it is always four digits. A release year one off either
            // way still counts.
            val yearOk = year != null && y != null && abs(y - year.toInt()) <= 1
            val partial = names.any { it.isNotBlank() && (it.contains(want) || want.contains(it)) }
            // An exact name also counts as partial. Example: an exact name with a matching year at
            // position 4 scores 4+3+1−1=7. Ties keep the earlier result because the comparison is
            // strict.
            val score = (if (exact) 4 else 0) + (if (yearOk) 3 else 0) + (if (partial) 1 else 0) - i / 3
            if (score > bestScore) { best = o; bestScore = score }
        }
        // With a year, the best score must reach 3, which needs an exact name or a matching year.
        // A partial-only hit at position 0 scores 1 and is rejected. Without a year, the first
        // readable result always beats the initial −1.
        if (year != null && bestScore < 3 || best == null) return null
        // A non-positive id gives null.
        return best.optInt("id").takeIf { it > 0 }
    }

    /** Elenco, ordem de créditos do TMDB. Série usa aggregate_credits. */
    @Throws(IOException::class)
    fun cast(tmdbId: Int, isTv: Boolean): List<Person> {
        // Key example: "true/123" for series 123.
        val key = "$isTv/$tmdbId"
        awaitLoaded()
        // Checks the session map first, then the persisted "c1:" entry.
        cachedCast(tmdbId, isTv)?.let { return it }
        // aggregate_credits puts the character under roles[0], which the mapper tries first.
        val (path, epath) = if (isTv) "/tv/" to "/aggregate_credits?language=pt-BR"
                            else      "/movie/" to "/credits?language=pt-BR"
        // A 404 or missing cast returns an empty list that is not cached, so it is fetched again
        // next time.
        val j = get(path + tmdbId + epath) ?: return emptyList()
        val raw = j.optJSONArray("cast") ?: return emptyList()
        // Takes the first 20 credits, drops nameless ones, puts people with photos first and keeps
        // 10.
        val list = (0 until minOf(raw.length(), 20)).mapNotNull { raw.optJSONObject(it) }
            .map { o ->
                val role = o.optJSONArray("roles")?.optJSONObject(0)?.str("character") ?: o.str("character")
                Person(o.str("name") ?: "", role, o.str("profile_path")?.let { "https://image.tmdb.org/t/p/w185$it" })
            }
            .filter { it.name.isNotBlank() }
            .sortedBy { it.photo == null }        // quem tem foto primeiro; ordenação estável
            .take(10)
        // Stored both in the session map and as a short-array "c1:" entry that cachedCast parses.
        castCache[key] = list
        // persiste já filtrado, no formato curto [nome, papel, foto]
        val out = JSONArray()
        list.forEach { out.put(JSONArray().put(it.name).put(it.character ?: "").put(it.photo ?: "")) }
        cPut("c1:$key", out.toString())
        return list
    }

    /**
     * Session-only and unbounded, keyed by "isTv/id".
     */
    val castCache = ConcurrentHashMap<String, List<Person>>()
    /**
     * Keyed "false/id", since recommendations are fetched only for movies.
     */
    val recCache = ConcurrentHashMap<String, List<Rec>>()

    /**
     * On a persisted hit it rebuilds the Person list and promotes it into castCache. Corrupt JSON
     * gives null.
     */
    fun cachedCast(tmdbId: Int, isTv: Boolean): List<Person>? {
        val key = "$isTv/$tmdbId"
        castCache[key]?.let { return it }
        return cGet("c1:$key")?.let { raw ->
            runCatching { val a = JSONArray(raw); (0 until a.length()).mapNotNull { a.optJSONArray(it) }.map { Person(it.optString(0), it.optString(1).ifBlank { null }, it.optString(2).ifBlank { null }) } }
                .getOrNull()?.also { castCache[key] = it }
        }
    }
    /**
     * Same pattern as cachedCast, for the "r1:" entries written by mergeRecs.
     */
    fun cachedRecs(tmdbId: Int): List<Rec>? {
        val key = "false/$tmdbId"
        recCache[key]?.let { return it }
        return cGet("r1:$key")?.let { raw ->
            runCatching { val a = JSONArray(raw); (0 until a.length()).mapNotNull { a.optJSONArray(it) }.map { Rec(it.optString(0), it.optString(1).ifBlank { null }, it.optString(2), it.optString(3).ifBlank { null }) } }
                .getOrNull()?.also { recCache[key] = it }
        }
    }

    /** Junta as páginas na ordem, sem repetir id. Só grava se alguma página veio. */
    fun mergeRecs(tmdbId: Int, pages: List<List<Pair<Int, Rec>>?>): ArrayList<Rec> {
        // The first occurrence of an id wins, so pages earlier in the list take priority.
        val seen = HashSet<Int>(); val out = ArrayList<Rec>()
        for (page in pages) for ((id, rec) in page.orEmpty()) if (seen.add(id)) out.add(rec)
        // If every page is null because all fetches failed, nothing is cached and a later call
        // retries. An empty merge from pages that succeeded is cached.
        if (pages.any { it != null }) {
            val key = "false/$tmdbId"
            recCache[key] = out
            // persiste no formato curto que cachedRecs lê
            val a = JSONArray()
            // Only the first 40 are persisted, while the session map keeps them all.
            out.take(40).forEach { a.put(JSONArray().put(it.title).put(it.orig ?: "").put(it.date).put(it.backdrop ?: "")) }
            cPut("r1:$key", a.toString())
        }
        return out
    }

    /**
     * Returns nothing. Callers read the result afterwards through cachedRecs.
     */
    fun recs(tmdbId: Int) {
        if (!enabled || tmdbId <= 0) return
        awaitLoaded(); if (cachedRecs(tmdbId) != null) return
        // "recommendations" comes before "similar", so its entries win duplicates. A failure on
        // one page does not stop the other.
        mergeRecs(tmdbId, listOf("recommendations", "similar").map { runCatching { recsPage(tmdbId, it) }.getOrNull() })
    }

    @Throws(IOException::class)
    internal fun recsPage(tmdbId: Int, which: String): List<Pair<Int, Rec>>? {
        val raw = get("/movie/$tmdbId/$which?language=pt-BR")?.optJSONArray("results") ?: return null
        return (0 until raw.length()).mapNotNull { raw.optJSONObject(it)?.let { o ->
            val id = o.optInt("id"); if (id <= 0) return@let null
            Rec(o.str("title") ?: "", o.str("original_title"), o.str("release_date") ?: "",
                o.str("backdrop_path")?.let { "https://image.tmdb.org/t/p/w780$it" }).let { id to it }
        } }
    }

    /** Temporada inteira em 1 chamada, cacheada na sessão. */
    private val seasonCache = ConcurrentHashMap<String, Map<Int, Ep>>()
    @Throws(IOException::class)
    fun season(tmdbId: Int, n: Int): Map<Int, Ep> {
        // The session cache is keyed by "id/season".
        val key = "$tmdbId/$n"
        seasonCache[key]?.let { return it }
        // A 404 or missing episodes gives an empty map, which is also cached for the session. An
        // IOException propagates and is not cached.
        val raw = get("/tv/$tmdbId/season/$n?language=pt-BR")?.optJSONArray("episodes")
        val map = HashMap<Int, Ep>()
        if (raw != null) for (i in 0 until raw.length()) {
            val o = raw.optJSONObject(i) ?: continue
            // A missing episode_number maps to 0, and a repeated number keeps the later episode.
            map[o.optInt("episode_number")] = Ep(
                o.optString("name").ifBlank { null }, o.optString("overview").ifBlank { null },
                o.optString("still_path").ifBlank { null }?.let { "https://image.tmdb.org/t/p/w500$it" },
                o.optInt("runtime"), o.str("air_date"),
                o.optDouble("vote_average", 0.0).toFloat().let { if (it.isNaN()) 0f else it })
        }
        seasonCache[key] = map
        return map
    }

    /** Pôsteres do mural gravados em disco, só URLs do TMDB. */
    fun wallCached(): Wall? {
        // Returns null before warm(ctx), or when the file is absent or unreadable.
        val f = wallFile ?: return null
        if (!f.exists()) return null
        return runCatching {
            val j = JSONObject(f.readText())
            val a = j.optJSONArray("u") ?: JSONArray()
            // Only URLs that start with the TMDB image prefix are kept.
            val urls = (0 until a.length()).mapNotNull { i ->
                a.optString(i).takeIf { it.startsWith("https://image.tmdb.org/t/p/") }
            }
            // t is the time written by wallFetch, or 0 when absent.
            Wall(ArrayList(urls), j.optLong("t"))
        }.getOrNull()
    }

    /** Top rated de filmes e séries (2 páginas cada), intercalados, até 40; grava em disco. */
    fun wallFetch(): List<String>? {
        if (!enabled) return null
        // Two top_rated pages are fetched per kind. A failed page contributes nothing.
        val (movies, shows) = listOf("movie", "tv").map { kind ->
            val posters = ArrayList<String>()
            for (page in 1..2) {
                val a = runCatching { get("/$kind/top_rated?language=pt-BR&include_adult=false&page=$page") }
                    .getOrNull()?.optJSONArray("results")
                posters += if (a != null) (0 until a.length()).mapNotNull { a.optJSONObject(it) }
                    .filter { !it.optBoolean("adult", false) }
                    .mapNotNull { it.str("poster_path") } else emptyList()
            }
            posters
        }
        val mixed = ArrayList<String>()
        // Interleaves the lists as movie0, show0, movie1, and so on. The longer list's tail is
        // appended at the end.
        for (i in 0 until max(movies.size, shows.size)) {
            movies.getOrNull(i)?.let { mixed.add(it) }
            shows.getOrNull(i)?.let { mixed.add(it) }
        }
        // Removes duplicates, keeps the first 40 and turns them into full w185 URLs.
        val urls = mixed.distinct().take(40).map { "https://image.tmdb.org/t/p/w185$it" }
        // If every request failed, the result is null and the file stays untouched.
        if (urls.isEmpty()) return null
        wallFile?.let { f ->
            try {
                // grava num .tmp e renomeia; se o rename falhar, copia o conteúdo
                val tmp = File(f.parentFile, f.name + ".tmp")
                tmp.writeText(JSONObject().put("t", System.currentTimeMillis()).put("u", JSONArray(urls)).toString())
                // The rename can fail when the target exists, so the contents are copied instead.
                // Write errors are ignored, and the urls are still returned.
                if (!tmp.renameTo(f)) {
                    f.writeText(tmp.readText())
                    tmp.delete()
                }
            } catch (_: Throwable) {}
        }
        return urls
    }

    /** Pré-aquece o cache pedindo ao servidor, em lotes de 12, os títulos ainda não resolvidos.
     *  Cada item: (título cru, é série, id TMDB opcional). */
    fun warm(items: List<Triple<String, Boolean, String?>>) {
        // Does nothing during the server backoff.
        if (!enabled || System.currentTimeMillis() < siteOffUntil) return
        awaitLoaded()
        val seen = HashSet<String>()
        // Removes duplicate keys, then skips anything already cached, including remembered misses.
        val todo = items.filter { seen.add(keyOf(it.first, it.second)) }
            .filter { cGet(keyOf(it.first, it.second)) == null }
        // Sends one POST per batch of 12.
        for (chunk in todo.chunked(12)) {
            val arr = JSONArray()
            for ((title, isTv, hint) in chunk) {
                val (t, y) = clean(title)
                // id is "" when the hint is not a positive integer.
                arr.put(JSONObject().put("t", t).put("y", y ?: "").put("tv", if (isTv) 1 else 0)
                    .put("id", hint?.trim()?.toIntOrNull()?.takeIf { it > 0 } ?: ""))
            }
            val body = JSONObject().put("items", arr).toString().toRequestBody("application/json".toMediaType())
            val req = Request.Builder().url(Activation.site.trimEnd('/') + "/api/app/meta").post(body).build()
            val j = runCatching {
                siteClient.newCall(req).execute().use { r ->
                    if (r.isSuccessful) JSONObject(r.body?.string() ?: "") else null
                }
            }.getOrNull() ?: return
            if (j.optInt("v") < 2) {
                siteOffUntil = System.currentTimeMillis() + 600_000
                return
            }
            val out = j.optJSONArray("items") ?: return
            // Answers are matched to requests by index. Items without a "meta" key stay uncached
            // so find resolves them later, and an id-less meta is cached as "".
            chunk.forEachIndexed { i, (title, isTv, _) ->
                val o = out.optJSONObject(i)
                if (o != null && o.has("meta")) {
                    cPut(keyOf(title, isTv), fromSite(o.optJSONObject("meta"))?.json()?.toString() ?: "")
                }
            }
        }
    }
}
