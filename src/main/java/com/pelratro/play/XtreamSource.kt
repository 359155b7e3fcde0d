/*
 * Connects one account to a panel that speaks the player_api JSON protocol and turns its replies
 * into the app's catalog, detail and EPG types. Every API URL is built by api() from the
 * normalized server and the form-encoded credentials, while playable stream URLs use the path form
 * held in cred. The large live, movie and series lists are streamed through each() and flat(),
 * which reduce each array element to a flat string map before the loaders pick fields. Categories,
 * detail calls and EPG replies are parsed whole with org.json. verify() is where bad credentials
 * or an inactive subscription become thrown errors.
 */
package com.pelratro.play

import android.net.Uri
import android.util.Base64
import android.util.JsonReader
import android.util.JsonToken
import java.io.IOException
import java.net.URLEncoder
import java.util.TreeMap
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

/**
 * Xtream Codes (player_api JSON).
 *
 * Os catálogos grandes são lidos em streaming, objeto a objeto.
 */
class XtreamSource(private val account: Account, private val liveExt: () -> String) : Source {

    /**
     * Computed once at construction, and every API and stream URL starts with it.
     */
    private val server = Net.normalizeServer(account.server)
    // The user and password as the stream paths carry them, encoded once for every URL.
    private val cred = "${Uri.encode(account.user)}/${Uri.encode(account.pass)}"

    /**
     * With no action this builds the bare account request that verify() uses. The caller must pass
     * extra already starting with "&", e.g. api("get_vod_info", "&vod_id=42") ends in
     * "&action=get_vod_info&vod_id=42". URLEncoder form-encodes the query (a space becomes "+"),
     * unlike the Uri.encode path form in cred.
     */
    private fun api(action: String? = null, extra: String = ""): String {
        val u = URLEncoder.encode(account.user, "UTF-8")
        val p = URLEncoder.encode(account.pass, "UTF-8")
        val a = if (action != null) "&action=$action" else ""
        return "$server/player_api.php?username=$u&password=$p$a$extra"
    }

    /**
     * Either returns the status or throws IllegalStateException through error(), checked in this
     * order: a non-JSON body (OP-212), missing user_info (OP-210), auth off (OP-210), then a
     * non-active status (OP-211).
     */
    fun verify(): AccountStatus? {
        val body = Net.text(api())
        val root = runCatching { JSONObject(body) }.getOrNull()
            ?: error("O servidor não respondeu como um painel Xtream. Confira o endereço (ex.: http://servidor:8080). (Código OP-212)")
        val u = root.optJSONObject("user_info")
            ?: error("Usuário ou senha incorretos. (Código OP-210)")
        // auth can arrive as a number, string or boolean, and toString lets 0, "0" and false all
        // match below.
        val auth = u.opt("auth")?.toString()
        if (auth == "0" || auth == "false") error("Usuário ou senha incorretos. (Código OP-210)")
        val status = u.optString("status")
        // A blank status is accepted, and the comparison ignores case, so "active" passes.
        if (status.isNotBlank() && !status.equals("Active", true)) {
            error("Assinatura não está ativa (status: $status). (Código OP-211)")
        }
        // exp_date is in seconds and is converted to milliseconds, e.g. "1700000000" becomes
        // 1700000000000. A missing or non-numeric value gives null.
        val expiry = u.optString("exp_date").toLongOrNull()?.times(1000)
        return AccountStatus(
            status.ifBlank { null }, expiry,
            u.optString("max_connections").ifBlank { null },
            u.optString("active_cons").ifBlank { null },
        )
    }

    // Categorias: parsing simples do JSON inteiro.
    private fun cats(action: String): List<Cat> {
        // The network call sits inside runCatching, so a failed request or a non-array body gives
        // an empty list instead of an exception.
        val arr = runCatching { JSONArray(Net.text(api(action))) }.getOrNull() ?: return emptyList()
        val out = ArrayList<Cat>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            // category_id may be a number or a string, so it is read with opt and toString.
            // Entries lacking either the id or the name are dropped.
            val id = o.opt("category_id")?.toString()?.trim().orEmpty()
            val name = o.optString("category_name").trim()
            if (id.isNotEmpty() && name.isNotEmpty()) out += Cat(id, name)
        }
        return out
    }

    override fun loadLive(): Pair<List<Cat>, List<Channel>> {
        val cats = cats("get_live_categories")
        val chans = ArrayList<Channel>()
        // Read once per load, so every channel from one load shares the same extension.
        val ext = liveExt()
        each(api("get_live_streams")) { o ->
            val id = o["stream_id"] ?: return@each
            val name = o["name"]?.trim().orEmpty()
            val cat = o["category_id"] ?: ""
            var logo = o["stream_icon"]
            // Only icons starting with "http" are kept, which also covers https.
            if (logo != null && !logo.startsWith("http")) logo = null
            val number = o["num"]?.toIntOrNull() ?: 0
            val tvId = o["epg_channel_id"]?.trim()?.takeIf { it.isNotEmpty() }
            chans += Channel(id, number, name, logo, cat, tvId, "$server/live/$cred/$id.$ext")
        }
        return cats to chans
    }

    override fun loadMovies(): Pair<List<Cat>, List<Movie>> {
        val cats = cats("get_vod_categories")
        val movies = ArrayList<Movie>()
        each(api("get_vod_streams")) { o ->
            val id = o["stream_id"] ?: return@each
            val name = o["name"]?.trim().orEmpty()
            val cat = o["category_id"] ?: ""
            val cover = o["stream_icon"]?.takeIf { it.startsWith("http") }
            val rating = rating(o)
            // The first non-null field wins and is cut to four characters, e.g. "2019-05-03" gives
            // "2019". A blank earlier field still wins over a later one.
            val year = (o["releaseDate"] ?: o["release_date"] ?: o["year"])?.take(4)?.takeIf { it.isNotBlank() }
            val ext = o["container_extension"].orEmpty().ifBlank { "mkv" }
            // A blank or "0" tmdb id is treated as absent. A missing or non-numeric added
            // timestamp becomes 0.
            movies += Movie(id, name, cover, cat, rating, o["added"]?.toLongOrNull() ?: 0L, "$server/movie/$cred/$id.$ext", (o["tmdb"] ?: o["tmdb_id"])?.takeIf { it.isNotBlank() && it != "0" })
        }
        return cats to movies
    }

    /**
     * Any failure here, whether network, JSON or a parse error, yields null, so callers must fall
     * back to the list data.
     */
    override fun movieInfo(movie: Movie): MovieInfo? = runCatching {
        val root = JSONObject(Net.text(api("get_vod_info", "&vod_id=${movie.id}")))
        val info = root.optJSONObject("info") ?: JSONObject()
        // duration_secs is preferred. Otherwise "01:42:30" gives 3600 + 2520 + 30 = 6150, and any
        // other shape, such as "42:30" or "95 min", gives 0.
        val duration =
            info.optString("duration_secs").toIntOrNull() ?: run {
                val parts = info.optString("duration").split(":").mapNotNull { it.trim().toIntOrNull() }
                if (parts.size == 3) parts[0] * 3600 + parts[1] * 60 + parts[2] else 0
            }
        // Commas in rating become decimal points ("7,5" gives 7.5), falling back to the list
        // rating. The backdrop uses the first http entry of backdrop_path, then movie_image.
        MovieInfo(
            info.optString("plot").ifBlank { info.optString("description") }.takeIf { it.isNotBlank() },
            info.optString("genre").takeIf { it.isNotBlank() },
            info.optString("releasedate").ifBlank { info.optString("release_date") }.take(4).takeIf { it.isNotBlank() },
            duration,
            info.optString("rating").replace(',', '.').toFloatOrNull() ?: movie.rating,
            firstUrl(info.opt("backdrop_path")) ?: info.optString("movie_image").takeIf { it.startsWith("http") },
            info.optString("youtube_trailer").takeIf { it.isNotBlank() },
            info.optString("cast").ifBlank { info.optString("actors") }.takeIf { it.isNotBlank() },
            info.optString("age").ifBlank { info.optString("mpaa_rating") }.takeIf { it.isNotBlank() },
        )
    }.getOrNull()

    override fun loadSeries(): Pair<List<Cat>, List<Series>> {
        val cats = cats("get_series_categories")
        val out = ArrayList<Series>()
        each(api("get_series")) { o ->
            val id = o["series_id"] ?: return@each
            out += Series(
                id,
                o["name"]?.trim().orEmpty(),
                o["cover"]?.takeIf { it.startsWith("http") },
                o["category_id"] ?: "",
                rating(o),
                o["last_modified"]?.toLongOrNull() ?: 0L,
                o["plot"]?.takeIf { it.isNotBlank() },
                o["genre"]?.takeIf { it.isNotBlank() },
                (o["releaseDate"] ?: o["release_date"] ?: o["year"])?.take(4)?.takeIf { it.isNotBlank() },
                o["backdrop_path"]?.takeIf { it.startsWith("http") },
                (o["tmdb"] ?: o["tmdb_id"])?.takeIf { it.isNotBlank() && it != "0" },
            )
        }
        return cats to out
    }

    /**
     * Unlike movieInfo, errors propagate to the caller. Episodes are grouped in a TreeMap so
     * seasons come out in ascending order.
     */
    override fun seriesInfo(series: Series): SeriesInfo {
        val root = JSONObject(Net.text(api("get_series_info", "&series_id=${series.id}")))
        val info = root.optJSONObject("info") ?: JSONObject()
        val bySeason = TreeMap<Int, MutableList<Episode>>()
        val episodes = root.opt("episodes")
        // seasonNumZero is the season used when the episode has no parseable season field. A
        // missing episode_num becomes the count already stored for that season plus one, so reply
        // order decides those numbers.
        fun addEp(o: JSONObject, seasonNumZero: Int) {
            val eid = o.opt("id")?.toString() ?: return
            val ext = o.optString("container_extension").ifBlank { "mp4" }
            val epInfo = o.optJSONObject("info")
            val seasonNum = o.optString("season").toIntOrNull() ?: seasonNumZero
            val epNum = o.optString("episode_num").toIntOrNull() ?: ((bySeason[seasonNum]?.size ?: 0) + 1)
            bySeason.getOrPut(seasonNum) { ArrayList() } += Episode(
                eid,
                seasonNum,
                epNum,
                o.optString("title").ifBlank { "Episódio $epNum" },
                "$server/series/$cred/$eid.$ext",
                epInfo?.optString("plot")?.takeIf { it.isNotBlank() },
                epInfo?.optString("movie_image")?.takeIf { it.startsWith("http") },
                epInfo?.optString("duration_secs")?.toIntOrNull() ?: 0,
            )
        }
        // In the object form, keys are season numbers, and a non-numeric key falls back to season
        // 1.
        if (episodes is JSONObject) {
            val it = episodes.keys()
            while (it.hasNext()) {
                val k = it.next()
                val arr = episodes.optJSONArray(k) ?: continue
                for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { addEp(it, k.toIntOrNull() ?: 1) }
            }
        } else if (episodes is JSONArray) {
            for (s in 0 until episodes.length()) {
                val arr = episodes.optJSONArray(s) ?: continue
                for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { addEp(it, s + 1) }
            }
        }
        // Remove do título o prefixo "SxxEyy" e separadores.
        val cleanTitle = Pattern.compile("""(?i)^.*?S\d{1,2}\s*E\d{1,4}\s*[-:|.]*\s*""")
        // Each field falls back to the list-level Series value. Cast is split on commas and
        // limited to the first 8 names. Episodes are sorted by number and rebuilt with cleaned
        // titles, and a title left empty becomes "Episódio n".
        return SeriesInfo(
            info.optString("plot").ifBlank { series.plot ?: "" }.takeIf { it.isNotBlank() },
            info.optString("genre").ifBlank { series.genre ?: "" }.takeIf { it.isNotBlank() },
            info.optString("releaseDate").ifBlank { info.optString("release_date") }.take(4)
                .let { it.ifBlank { series.year } },
            info.optString("rating").replace(',', '.').toFloatOrNull() ?: series.rating,
            firstUrl(info.opt("backdrop_path")) ?: series.backdrop,
            info.optString("cast").split(',').map { it.trim() }.filter { it.isNotEmpty() }.take(8),
            TreeMap(bySeason.mapValues { (_, eps) ->
                eps.sortedBy { it.num }.map { Episode(it.id, it.season, it.num, cleanTitle.matcher(it.title).replaceAll("").ifBlank { "Episódio ${it.num}" }, it.url, it.plot, it.img, it.durationSec) }
            }),
        )
    }

    override fun epg(channel: Channel, limit: Int): List<Prog> {
        // Uses its own client, and a non-JSON body throws from the JSONObject constructor.
        val body = Net.text(api("get_short_epg", "&stream_id=${channel.id}&limit=$limit"), Net.epgClient)
        return parseEpg(JSONObject(body))
    }

    override fun epgFull(channel: Channel): List<Prog> {
        // Fetches the full listing table through a separate client and shares the parsing with
        // epg().
        val body = Net.text(api("get_simple_data_table", "&stream_id=${channel.id}"), Net.epgFullClient)
        return parseEpg(JSONObject(body))
    }

    /** Itera um array root lendo objeto-a-objeto (streaming). */
    private fun each(url: String, block: (Map<String, String>) -> Unit) {
        // use closes the response on every path. A non-2xx reply throws IOException, while a
        // missing body or a non-array root returns without calling block. The loader then returns
        // empty lists instead of failing. block runs as each object is read, so only one element
        // map is held at a time.
        Net.client.newCall(Net.req(url)).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException(Net.httpMessage(resp.code))
            val body = resp.body ?: return
            val reader = JsonReader(body.charStream()).apply { isLenient = true }
            if (reader.peek() != JsonToken.BEGIN_ARRAY) return
            reader.beginArray()
            while (reader.hasNext()) {
                // Non-object elements such as nulls or numbers are skipped without stopping the
                // loop.
                if (reader.peek() == JsonToken.BEGIN_OBJECT) block(flat(reader)) else reader.skipValue()
            }
            reader.endArray()
        }
    }

    /** Lê um objeto como mapa plano: valores simples e o primeiro valor simples de cada array; o resto é ignorado. */
    private fun flat(r: JsonReader): Map<String, String> {
        val m = HashMap<String, String>(24)
        r.beginObject()
        while (r.hasNext()) {
            val k = r.nextName()
            when (r.peek()) {
                // Numbers are read as strings, so 123 becomes "123". Nested objects and nulls are
                // skipped.
                JsonToken.STRING, JsonToken.NUMBER -> m[k] = r.nextString()
                JsonToken.BOOLEAN -> m[k] = r.nextBoolean().toString()
                JsonToken.BEGIN_ARRAY -> {
                    r.beginArray()
                    var first: String? = null
                    while (r.hasNext()) {
                        // Only the first scalar of an array is kept, e.g. "category_ids":[12,15]
                        // gives "12".
                        if (first == null && (r.peek() == JsonToken.STRING || r.peek() == JsonToken.NUMBER)) first = r.nextString() else r.skipValue()
                    }
                    r.endArray()
                    if (first != null) m[k] = first
                }
                else -> r.skipValue()
            }
        }
        r.endObject()
        // Lets entries that only carry category_ids still land in a category.
        if (m["category_id"].isNullOrBlank() && m["category_ids"] != null) m["category_id"] = m["category_ids"]!!
        return m
    }

    private fun parseEpg(json: JSONObject): List<Prog> {
        val arr = json.optJSONArray("epg_listings") ?: return emptyList()
        val out = ArrayList<Prog>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            // Entries missing either timestamp are skipped. Seconds become milliseconds, and the
            // result is sorted by start.
            val start = o.optString("start_timestamp").toLongOrNull()?.times(1000) ?: continue
            val stop = o.optString("stop_timestamp").toLongOrNull()?.times(1000) ?: continue
            out += Prog(
                b64(o.optString("title")),
                b64(o.optString("description")),
                start, stop,
            )
        }
        return out.sortedBy { it.start }
    }

    private fun rating(o: Map<String, String>): Float {
        // rating_5based is doubled onto the 10-point scale, e.g. 3.8 gives 7.6. Both sources are
        // clamped to 0..10, and no usable value gives 0.
        o["rating_5based"]?.toFloatOrNull()?.let { return (it * 2f).coerceIn(0f, 10f) }
        return o["rating"]?.replace(',', '.')?.toFloatOrNull()?.coerceIn(0f, 10f) ?: 0f
    }

    companion object {
        /**
         * Returns the first string starting with "http", from an array or a plain string. Anything
         * else, including JSON null, gives null.
         */
        private fun firstUrl(v: Any?): String? = when (v) {
            is JSONArray -> (0 until v.length()).map { v.optString(it) }.firstOrNull { it.startsWith("http") }
            is String -> if (v.startsWith("http")) v else null
            else -> null
        }

        /**
         * Blank input returns "". Text that fails Base64 decoding is returned as given, trimmed.
         */
        fun b64(s: String): String {
            if (s.isBlank()) return ""
            return runCatching {
                String(Base64.decode(s, Base64.DEFAULT), Charsets.UTF_8)
            }.getOrDefault(s).trim()
        }
    }
}
