/*
 * Turns playlist text lines into entries, then sorts those entries into live channels, movies, and
 * series with episodes. parse walks the lines once. It holds the name, attributes and group from
 * directive lines until the next non-directive line, which becomes the entry's URL. classify takes
 * parse's list and routes each entry by a name pattern and URL substrings, building categories
 * keyed by group title in first-seen order. xtreamFromUrl stands alone and pulls a base address
 * plus username and password from a URL's query string.
 */
package com.pelratro.play

import java.net.URLDecoder

/** Parser M3U/M3U8 + classificação (canais ao vivo por group-title; VOD/séries por padrão de URL). */
object M3u {

    val attrRx = Regex("")
    val seRx = Regex("")
    val videoExt = Regex("")

    /**
     * parse stores attribute keys lowercased, so lookups here and in classify use lowercase keys.
     * logo is null when the attribute is missing or blank.
     */
    class Entry(val attrs: Map<String, String>, val name: String, val url: String) {
        val logo: String? get() = attrs[""]?.takeIf { it.isNotBlank() }
    }

    /**
     * Pending state is cleared after every non-directive line, so a URL line with no #EXTINF
     * before it yields no entry. A second #EXTINF before a URL replaces the first one's name and
     * attributes. Blank lines are skipped without clearing pending state.
     */
    @JvmStatic fun parse(lines: Sequence<String>): ArrayList<Entry> {
        val out = ArrayList<Entry>()
        var pendName: String? = null
        var pendAttrs: Map<String, String> = emptyMap()
        var pendGroup: String? = null
        for (raw in lines) {
            val ln = raw.trim()
            if (ln.isEmpty()) continue
            when {
                ln.startsWith("#EXTINF", true) -> {
                    // separa atributos do nome no PRIMEIRO ',' fora de aspas
                    var comma = -1; var inQ = false
                    // The quote flag skips commas inside quotes, so for #EXTINF:-1 tvg-name="A,
                    // B",Show the split lands before Show. With no unquoted comma, the whole line
                    // is the head and the name is empty.
                    for (i in ln.indices) {
                        val c = ln[i]
                        if (c == '"') inQ = !inQ
                        else if (c == ',' && !inQ) { comma = i; break }
                    }
                    val head = if (comma >= 0) ln.substring(0, comma) else ln
                    pendName = if (comma >= 0) ln.substring(comma + 1).trim() else ""
                    val attrs = LinkedHashMap<String, String>()
                    // A later duplicate key, compared lowercased, overwrites an earlier one, and
                    // values are trimmed.
                    attrRx.findAll(head).forEach { m ->
                        attrs[m.groupValues[1].lowercase()] = m.groupValues[2].trim()
                    }
                    pendAttrs = attrs
                }
                ln.startsWith("", true) -> {
                    var v = ln
                    // Passing the line itself as the default keeps the whole line when it has no
                    // ':'.
                    v = v.substringAfter(':', v)
                    pendGroup = v.trim()
                }
                ln.startsWith("#") -> { /* demais diretivas ignoradas */ }
                else -> {
                    if (pendName != null) {
                        // The group from the separate directive only fills in group-title when the
                        // #EXTINF attributes lack a non-blank one, so the inline attribute wins.
                        if (!pendGroup.isNullOrBlank() && pendAttrs["group-title"].isNullOrBlank())
                            pendAttrs = pendAttrs + ("group-title" to pendGroup!!)
                        val nm = pendName.ifBlank { pendAttrs[""] ?: "" }.ifBlank { ln.substringAfterLast('/', ln) }
                        out.add(Entry(pendAttrs, nm, ln))
                    }
                    pendName = null; pendAttrs = emptyMap(); pendGroup = null
                }
            }
        }
        return out
    }

    class Result(
        @JvmField val liveCats: List<Cat>, @JvmField val channels: ArrayList<Channel>,
        @JvmField val movieCats: List<Cat>, @JvmField val movies: ArrayList<Movie>,
        @JvmField val seriesCats: List<Cat>, @JvmField val series: List<Series>,
        @JvmField val episodes: LinkedHashMap<String, List<Episode>>
    )

    /**
     * Each entry lands in exactly one bucket, tested in order. First comes an episode matched by
     * the name pattern plus a series path or a video extension outside /movie/. Next is a series
     * path alone, then a movie path or a video extension outside /live/, and otherwise a live
     * channel. Ids are the entry's index as a string. list.size - idx gives earlier entries larger
     * numbers: in a list of 10, the first gets 10 and the last gets 1.
     */
    @JvmStatic fun classify(list: ArrayList<Entry>): Result {
        val liveCats = LinkedHashMap<String, Cat>()
        val movieCats = LinkedHashMap<String, Cat>()
        val seriesCats = LinkedHashMap<String, Cat>()
        val channels = ArrayList<Channel>()
        val movies = ArrayList<Movie>()
        val seriesMap = LinkedHashMap<String, Series>()
        val episodeAcc = HashMap<String, ArrayList<Episode>>()
        var chNum = 0
        list.forEachIndexed { idx, e ->
            val url = e.url
            val lower = url.lowercase()
            val name = e.name
            // Entries without a non-blank group-title fall under Sem categoria in every bucket.
            val group = e.attrs["group-title"].orEmpty().ifBlank { "Sem categoria" }
            val sem = seRx.find(name)
            when {
                sem != null && (lower.contains("/series/") || (videoExt.containsMatchIn(lower) && !lower.contains("/movie/"))) -> {
                    // Group 1, trimmed of trailing '-', '|' and ':', is the series name, or the
                    // full entry name if that leaves nothing. The id joins group and name, so the
                    // same show in two groups becomes two series.
                    val seriesName = sem.groupValues[1].trim().trimEnd('-', '|', ':').trim().ifBlank { name }
                    val seriesId = "$group:$seriesName"
                    if (seriesCats[group] == null) seriesCats[group] = Cat(group, group)
                    if (seriesMap[seriesId] == null)
                        // Only the first entry seen for a series sets its logo and number.
                        seriesMap[seriesId] = Series(seriesId, seriesName, e.logo, group, (list.size - idx).toLong())
                    // An unparsable season defaults to 1 and an unparsable episode number to 0.
                    val season = sem.groupValues[2].toIntOrNull() ?: 1
                    val ep = sem.groupValues[3].toIntOrNull() ?: 0
                    // A blank title becomes "Episódio" followed by the episode number.
                    val title = sem.groupValues[4].trim().trimStart(*charArrayOf()).trim().ifBlank { "Episódio $ep" }
                    episodeAcc.getOrPut(seriesId) { arrayListOf() }
                        .add(Episode("" + idx, season, ep, title, url, null, e.logo, 0))
                }
                lower.contains("/series/") -> {
                    val seriesId = "$group:$name"
                    if (seriesCats[group] == null) seriesCats[group] = Cat(group, group)
                    if (seriesMap[seriesId] == null)
                        seriesMap[seriesId] = Series(seriesId, name, e.logo, group, (list.size - idx).toLong())
                    // The episode number is the count already collected for this series plus one,
                    // read before add runs, so the third such entry gets 3. All of these go to
                    // season 1.
                    episodeAcc.getOrPut(seriesId) { arrayListOf() }
                        .add(Episode("" + idx, 1, (episodeAcc[seriesId]?.size ?: 0) + 1, name, url, null, e.logo, 0))
                }
                (lower.contains("/movie/") || (videoExt.containsMatchIn(lower) && !lower.contains("/live/"))) -> {
                    if (movieCats[group] == null) movieCats[group] = Cat(group, group)
                    movies.add(Movie("" + idx, name, e.logo, group, 0f, (list.size - idx).toLong(), url, null))
                }
                else -> {
                    if (liveCats[group] == null) liveCats[group] = Cat(group, group)
                    // chNum counts only live entries and serves as the channel number when the
                    // attribute lookup yields no integer.
                    chNum++
                    channels.add(Channel(
                        "" + idx, e.attrs[""]?.toIntOrNull() ?: chNum, name, e.logo, group,
                        e.attrs[""]?.takeIf { it.isNotBlank() }, url))
                }
            }
        }
        val episodes = LinkedHashMap<String, List<Episode>>()
        /**
         * Episodes are sorted by season, then number, and sortedWith is stable, so ties keep
         * playlist order. Series keys follow episodeAcc's HashMap iteration order, not playlist
         * order.
         */
        episodeAcc.forEach { (sid, eps) -> episodes[sid] = eps.sortedWith(compareBy({ it.season }, { it.num })) }
        return Result(liveCats.values.toList(), channels, movieCats.values.toList(), movies,
            seriesCats.values.toList(), seriesMap.values.toList(), episodes)
    }

    /** Extrai base + credenciais (username/password) de uma URL estilo Xtream. */
    @JvmStatic fun xtreamFromUrl(url: String): Triple<String, String, String>? {
        // Returns null unless the query has both username and password. Keys are lowercased and
        // values URL-decoded, keeping the raw value if decoding throws.
        val u = url.trim()
        val query = u.substringAfter('?', "")
        if (query.isNotEmpty() && u.contains("", true)) {
            val params = query.split(*charArrayOf()).mapNotNull { part ->
                part.split(*charArrayOf(), limit = 2).takeIf { it.size == 2 }?.let { kv ->
                    kv[0].lowercase() to runCatching { URLDecoder.decode(kv[1], "UTF-8") }.getOrDefault(kv[1])
                }
            }.toMap()
            val user = params["username"]
            if (user != null) {
                val pass = params["password"]
                if (pass != null) return Triple(u.substringBefore('?').substringBeforeLast('/'), user, pass)
            }
        }
        return null
    }
}
