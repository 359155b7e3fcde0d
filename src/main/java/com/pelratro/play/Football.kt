/*
 * Fetches football games and championships from the activated site's API, caches them, and matches
 * each game to IPTV channels. `games` and `camps` call `get`, which adds the activation mac and
 * key to the URL. `parseGames` and `parseCamps` then turn the JSON into `Game` and `Camp` objects
 * held in time-limited caches, and `games` also publishes today's list and the live count as
 * Compose state. Channel matching starts from `evCands`, memoized by list identity, and scores
 * names with `teamScore`/`hitTeam`, memoized per team. From there a game is matched by channel
 * name (`gameChannels`, `streamByName`), by EPG search (`huntEpg`, cached five minutes per key) or
 * by streaming-service key prefixes (`svcCands`). Manual picks live in a map owned by the caller
 * and keyed by `pickKey`.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object Football {
    /**
     * SimpleDateFormat is not thread-safe, so `parseGames` locks on this shared instance while
     * parsing the "start" field as UTC.
     */
    private val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    // Serviço de streaming → prefixos de chave de canal usados por svcCands.
    // Serviço desconhecido não tem entrada, e svcCands devolve vazio.
    private val SVC = mapOf("disneyplus" to listOf("disneyplus", "disney"),
        "starplus" to listOf("starplus"),
        "max" to listOf("hbomax", "max"), "hbomax" to listOf("hbomax", "max"),
        "primevideo" to listOf("primevideo", "amazonprime", "prime"),
        "amazonprimevideo" to listOf("primevideo", "amazonprime", "prime"),
        "amazonprime" to listOf("primevideo", "amazonprime", "prime"),
        "paramountplus" to listOf("paramountplus", "paramount"), "paramount" to listOf("paramountplus", "paramount"),
        "globoplay" to listOf("globoplay"),
        "netflix" to listOf("netflix"),
        "appletv" to listOf("appletv", ""), "appletvplus" to listOf("appletv", ""),
        "mlsseasonpass" to listOf("appletv", ""),
        "youtube" to listOf("youtube"),
        "cazetv" to listOf("cazetv", "caze"))
    // Palavras comuns em nomes de clubes, ignoradas ao casar o time por palavra.
    private val STOPW = setOf("clube", "club", "futebol", "esporte", "esportes", "sport", "sports", "regatas", "united", "city", "real", "atletico")
    private val words = Regex("")
    // Nome do time (normalizado) → outros nomes e códigos de 3 letras do mesmo time.
    private val ALIAS = mapOf("suica" to "switzerland|suiza|schweiz|sui",
        "escocia" to "scotland|sco",
        "alemanha" to "germany|alemania|deutschland|ger",
        "holanda" to "netherlands|holland|paises bajos|ned",
        "paises baixos" to "netherlands|holland|holanda|ned",
        "gibraltar" to "",
        "malta" to "",
        "macedonia do norte" to "north macedonia|macedonia del norte|macedonia|mkd",
        "eslovenia" to "slovenia|svn",
        "grecia" to "greece|gre",
        "servia" to "serbia|srb",
        "inglaterra" to "england|eng",
        "franca" to "france|francia|fra",
        "espanha" to "spain|espana|esp",
        "italia" to "italy|ita",
        "portugal" to "",
        "argentina" to "arg",
        "brasil" to "brazil|bra",
        "uruguai" to "uruguay|uru",
        "paraguai" to "paraguay|par",
        "colombia" to "col",
        "chile" to "",
        "peru" to "per",
        "equador" to "ecuador|ecu",
        "venezuela" to "",
        "bolivia" to "",
        "mexico" to "",
        "estados unidos" to "united states|usa|eua",
        "canada" to "can",
        "japao" to "japan|japon|jpn",
        "coreia do sul" to "south korea|korea|corea|kor",
        "belgica" to "",
        "croacia" to "croatia|cro",
        "dinamarca" to "denmark|den",
        "suecia" to "sweden|swe",
        "noruega" to "norway|nor",
        "polonia" to "poland|pol",
        "austria" to "",
        "hungria" to "hungary|hun",
        "republica tcheca" to "czech|czechia|chequia|cze",
        "tchequia" to "czech|czechia|chequia|cze",
        "eslovaquia" to "slovakia|svk",
        "irlanda" to "ireland|irl",
        "irlanda do norte" to "northern ireland|nir",
        "pais de gales" to "wales|gales|wal",
        "turquia" to "turkey|turkiye|tur",
        "russia" to "",
        "ucrania" to "ukraine|ukr",
        "romenia" to "romania|rou",
        "bulgaria" to "",
        "islandia" to "iceland|isl",
        "finlandia" to "finland|fin",
        "albania" to "",
        "bosnia e herzegovina" to "bosnia|bih",
        "montenegro" to "",
        "kosovo" to "",
        "georgia" to "",
        "armenia" to "",
        "" to "azerbaijan|aze",
        "cazaquistao" to "kazakhstan|kaz",
        "luxemburgo" to "luxembourg|lux",
        "liechtenstein" to "",
        "san marino" to "",
        "lituania" to "lithuania|ltu",
        "letonia" to "latvia|lva",
        "estonia" to "",
        "bielorrussia" to "belarus|blr",
        "moldavia" to "moldova|mda",
        "chipre" to "cyprus|cyp",
        "" to "",
        "ilhas faroe" to "faroe|fro",
        "marrocos" to "morocco|marruecos|mar",
        "egito" to "egypt|egipto|egy",
        "nigeria" to "",
        "senegal" to "",
        "camaroes" to "cameroon|cmr",
        "gana" to "ghana|gha",
        "costa do marfim" to "ivory coast|cote d ivoire|civ",
        "tunisia" to "",
        "argelia" to "algeria|alg",
        "africa do sul" to "south africa|rsa",
        "arabia saudita" to "saudi arabia|ksa",
        "catar" to "qatar|qat",
        "" to "",
        "australia" to "",
        "nova zelandia" to "new zealand|nzl",
        "costa rica" to "",
        "panama" to "",
        "honduras" to "",
        "jamaica" to "",
        "inter de milao" to "inter milan|internazionale", "bayern de munique" to "bayern munich|bayern munchen", "atletico de madrid" to "atletico madrid|atleti", "manchester united" to "", "manchester city" to "", "paris saint germain" to "", "borussia dortmund" to "dortmund|bvb", "olympique de marselha" to "marseille|marsella", "olympique de lyon" to "lyon", "juventus" to "juve", "tottenham" to "spurs")
    /**
     * Removed from the team key before the ALIAS lookup, so a youth or women's side gets the
     * aliases of the base team name.
     */
    private val SUBRE = Regex("\\b(sub|u)[ -]?\\d{2}\\b|\\bfeminino\\b|\\bwomen\\b")   // Sub-20, U-23, femininos
    // Um time "aparece" no texto se alguma palavra/apelido dele está contido nele,
    // ou se algum dos seus códigos de 3 letras casa.
    private fun hitTeam(folded: String, team: String): Boolean {
        // `tmMemo` is concurrent, and `putIfAbsent(...) ?: tm` makes two threads that build the
        // same team at once both use the first stored entry.
        val m = tmMemo[team] ?: run {
            val key = Names.fold(team).replace(SUBRE, " ").replace(nonAlnumSp, " ").replace(spaces, " ").trim()
            // Only the normalized key is looked up, so a team missing from ALIAS gets no aliases
            // and is matched by its own name alone.
            val disambig = ALIAS[key]?.split(*charArrayOf()) ?: emptyList()
            val tokens = words.split(Names.fold(team))
            // Palavras do próprio nome; se nenhuma servir, aceita as mais curtas
            var subs = tokens.filter { it.length >= 4 && it !in STOPW }
            if (subs.isEmpty()) subs = tokens.filter { it.length >= 3 }
            // Multi-word aliases such as "south korea" are kept at any length, while single-word
            // aliases need four or more letters and must not be stopwords.
            val aliasSubs = disambig.filter { it.contains(' ') || (it.length >= 4 && it !in STOPW) }
            // Three-letter single-word aliases go into `codes` rather than `subs`, so they are
            // tested with `containsMatchIn` instead of plain `contains`.
            val codes = disambig.filter { it.length == 3 && !it.contains(' ') }.map { Regex("" + it + "") }
            val tm = TeamM(subs + aliasSubs, codes)
            tmMemo.putIfAbsent(team, tm) ?: tm
        }
        // Yields one team's hit as a boolean, and `teamScore` adds two of these, so a score is 0,
        // 1 or 2.
        return m.subs.any { folded.contains(it) } || m.codes.any { it.containsMatchIn(folded) }
    }
    private val nonAlnum = Regex("")
    private val nonAlnumSp = Regex("")
    private val spaces = Regex("")
    /**
     * Keyed by the raw team string and never cleared, so it grows with every distinct team name
     * seen.
     */
    private val tmMemo = ConcurrentHashMap<String, TeamM>()
    // Canais de evento: os das categorias de evento e os que têm "vs" no nome.
    // Memoriza o resultado enquanto as listas de canais e categorias forem as mesmas.
    private fun evCands(channels: List<Channel>, cats: List<Cat>): EvCands {
        // The memo is reused only when the very same list instances are passed (`===`); an equal
        // but new list rebuilds it and drops the per-game memo with it.
        evMemo?.let { if (it.channels === channels && it.cats === cats) return it }
        // A category counts as an event category when EVCAT matches anywhere in its folded name.
        val evCats = cats.filter { EVCAT.containsMatchIn(Names.fold(it.name)) }
        val catIds = evCats.mapTo(HashSet()) { it.id }
        // A channel is an event candidate if it sits in an event category or its folded name
        // matches VS, even outside those categories.
        val evch = channels.filter { it.catId in catIds || VS.containsMatchIn(it.folded) }
        // The empty HashMap is the per-game result memo of `gameChannels`, tied to this snapshot
        // of channels and categories.
        val built = EvCands(channels, cats, catIds, evch, HashMap())
        evMemo = built
        return built
    }
    private val EVCAT = Regex("jogo|evento|ppv|futebol|campeonato|partida|copa|liga|champions|brasileirao|libertadores|esporte|sport|match|event")
    internal val VS = Regex("")
    /**
     * Keyed by game id, plus the service in `streamByEpg`; it stores null results too, so a failed
     * search is not repeated within five minutes.
     */
    private val epgHunt = ConcurrentHashMap<String, Hunt>()
    private class TeamM(val subs: List<String>, val codes: List<Regex>)   // subs = substrings, codes = regex dos códigos
    private class EvCands(val channels: List<Channel>, val cats: List<Cat>, val catIds: HashSet<String>, val evch: List<Channel>, val memo: HashMap<String, List<Channel>>)
    private class Hunt(val at: Long, val ch: Channel?)
    class Camp(val id: String, val name: String, val logo: String)
    // Status do jogo, lido do campo "status" do JSON.
    enum class St { LIVE, FINISHED, SCHEDULED }
    /** start = início em ms (campo "start", UTC); 0 quando sem horário. */
    class Game(val id: String, val start: Long,
        val status: St, val golsA: Int?, val golsB: Int?,
        val timeA: String, val timeB: String, val logoA: String, val logoB: String,
        val tempo: Long,   // tempo_atual em segundos (epoch); 0 quando ausente
        val desc: String,  // description
        val penA: Int?, val penB: Int?,   // golsPenaltiA/B — disputa de pênaltis
        val camp: Camp, val canais: ArrayList<String>)
    /**
     * Holds an untyped list, and each reader casts it back to `Game` or `Camp`.
     */
    private class Cached(val at: Long, val v: List<*>)
    /**
     * Keyed by the date string or "live"; every access locks on the map itself.
     */
    private val cache = HashMap<String, Cached>()
    private var campsCache: Cached? = null
    var today by mutableStateOf<List<Game>?>(null)   // lista de jogos de hoje
    var liveCount by mutableStateOf(0)   // quantos jogos estão ao vivo

    @Suppress("UNCHECKED_CAST")
    fun cached(date: String): List<Game>? = synchronized(cache) { cache[date]?.v as List<Game>? }

    @Suppress("UNCHECKED_CAST")
    fun games(context: Context, date: String, withStreams: Boolean): List<Game> {
        // "live" is a pseudo-date, and the same string is also the cache key for the live list.
        val isLive = date == "live"
        // `ymd` formats in the device time zone, so "today" follows the local calendar day.
        val isToday = date == ymd(System.currentTimeMillis())
        // Validade do cache: ao vivo 30s, hoje 1min, outras datas 10min.
        val cacheTime = if (isLive) 30_000L else if (isToday) 60_000L else 600_000L
        // A fresh entry is returned only when `withStreams` is false; with `withStreams` true the
        // network is always tried first.
        synchronized(cache) { cache[date]?.let { if (!withStreams && System.currentTimeMillis() - it.at < cacheTime) return (it.v as List<Game>) } }
        try {
            // A 400 answer (NotSupported) yields an empty live list, but for a date it is
            // rethrown. As an IOException, it then reaches the outer catch and falls back to the
            // cache.
            var list: List<Game> = try { parseGames(get(context, "jogos?data=$date")) } catch (e: NotSupported) { if (isLive) emptyList() else throw e }
            // Live keeps only LIVE games, while a date keeps games without a start time or whose
            // local day equals the requested date.
            if (isLive) list = list.filter { it.status == St.LIVE }
            else list = list.filter { it.start == 0L || ymd(it.start) == date }
            // Games with no start (0) sort before all timed games.
            list = list.sortedBy { it.start }
            synchronized(cache) { cache[date] = Cached(System.currentTimeMillis(), list) }
            if (isToday) {
                today = list
                // While no live list is cached, the count comes from today's games; once "live" is
                // cached, only the live branch below sets `liveCount`.
                if (cached("live") == null) { var c = 0; for (g in list) if (g.status == St.LIVE) c++; liveCount = c }
            }
            if (isLive) liveCount = list.size
            return list
        } catch (e: IOException) {
            // Any IOException, including Unavailable and NotSupported, returns the last stored
            // list for that date whatever its age.
            return cached(date) ?: throw e   // sem rede: usa a última lista em cache
        }
    }
    @Suppress("UNCHECKED_CAST")
    fun camps(context: Context): List<Camp> {
        // Championships are cached for one hour (3,600,000 ms); this cache is not synchronized.
        campsCache?.let { if (System.currentTimeMillis() - it.at < 3_600_000L) return (it.v as List<Camp>) }
        try {
            val list = parseCamps(get(context, "campeonatos"))
            campsCache = Cached(System.currentTimeMillis(), list)
            return list
        } catch (e: IOException) {
            // On network failure a stale list is preferred to the error.
            campsCache?.let { return (it.v as List<Camp>) }
            throw e
        }
    }
    // Hoje e amanhã como (yyyy-MM-dd, rótulo).
    fun dates(now: Long = System.currentTimeMillis()): List<Pair<String, String>> = (0..1).map { d ->
        val cal = Calendar.getInstance()
        cal.timeInMillis = now
        // Moving to noon before adding days keeps a daylight-saving shift of an hour from landing
        // on the wrong date.
        cal.set(Calendar.HOUR_OF_DAY, 12)
        cal.add(Calendar.DAY_OF_YEAR, d)
        ymd(cal.timeInMillis) to (if (d == 0) "Hoje" else "Amanhã")
    }
    // Primeiro nome de canal da lista que exista na grade; entre os achados, o de melhor qualidade.
    fun channelFor(names: List<String>, byKey: Map<String, List<Channel>>, all: List<Channel>): Channel? {
        // Names are tried in order, and the first name that yields any channel decides the result
        // even if later names would match better.
        for (n in names) {
            val k = Names.channelKey(n)
            // Keys that are streaming services are skipped here because `svcCands` handles them;
            // keys shorter than two characters are skipped as too vague.
            if (k.length < 2 || SVC.containsKey(k)) continue
            // Tries the exact key, then the key with "1" appended, e.g. "espn" also finds "espn1".
            var found = byKey[k] ?: byKey[k + "1"]
            if (found.isNullOrEmpty()) {
                val f = Names.fold(n).trim()
                // Falls back to a substring search of the folded name over all channels, capped at
                // eight hits; names shorter than three characters give nothing.
                found = if (f.length >= 3) all.asSequence().filter { it.folded.contains(f) }.take(8).toList() else emptyList()
            }
            // The lowest `Quality.rank` wins among the found channels.
            if (found.isNotEmpty()) return found.minByOrNull { Quality.rank(it.name) }
        }
        return null
    }
    fun gameChannels(g: Game, channels: List<Channel>, cats: List<Cat>): List<Channel> {
        // Games without both team names, or an empty channel list, return empty without touching
        // the memo.
        if (g.timeA.isEmpty() || g.timeB.isEmpty() || channels.isEmpty()) return emptyList()
        val ev = evCands(channels, cats)
        // Results are memoized per game id inside the current EvCands, so they are recomputed only
        // when the channel or category lists change.
        synchronized(ev.memo) { ev.memo[g.id] }?.let { return it }
        // The start hour and minute are read in the device time zone, and stay empty when the game
        // has no start time.
        val cal = if (g.start > 0L) Calendar.getInstance().apply { timeInMillis = g.start } else null
        val hh = cal?.let { String.format(Locale.US, "", it.get(Calendar.HOUR_OF_DAY)) } ?: ""
        val mm = cal?.let { String.format(Locale.US, "", it.get(Calendar.MINUTE)) } ?: ""
        val hourRe = Regex("(^|[^0-9])" + hh + "")
        // Os dois times no nome valem mais; com um time só, exige canal de evento com o horário do jogo.
        val both = ArrayList<Channel>()
        val one = ArrayList<Channel>()
        for (ch in ev.evch) {
            val score = teamScore(ch.folded, g)
            // A channel naming both teams is accepted without any time check.
            if (score == 2) { both.add(ch); continue }
            // A channel naming one team must also be in an event category, contain VS and show the
            // game's start time.
            if (score == 1 && ch.catId in ev.catIds && VS.containsMatchIn(ch.folded)) {
                val f = ch.folded
                // Accepts the start time written as hh:mm or with hour and minute joined; for
                // games on the hour, `hourRe` also accepts the hour alone.
                if (cal != null && (f.contains("$hh:$mm") || f.contains(hh + "" + mm) || mm == "00" && hourRe.containsMatchIn(f))) one.add(ch)
            }
        }
        // The both-teams list replaces the one-team list when non-empty; duplicates by key are
        // dropped after sorting, so the best-quality copy stays.
        val out = (if (both.isEmpty()) one else both).sortedBy { Quality.rank(it.name) }.distinctBy { it.key }
        // Empty results are memoized too, so a game with no match is not rescanned.
        synchronized(ev.memo) { ev.memo[g.id] = out }
        return out
    }
    fun gameGuesses(g: Game, services: ArrayList<String>, channels: List<Channel>, cats: List<Cat>): List<Channel> {
        if (channels.isEmpty()) return emptyList()
        val ev = evCands(channels, cats)
        val out = LinkedHashMap<String, Channel>()
        // Orders event-category channels by team score, highest first, then by quality. Channels
        // with score 0 are included, and `putIfAbsent` keeps the first channel per key.
        ev.evch.filter { it.catId in ev.catIds }.map { it to teamScore(it.folded, g) }
            .sortedWith(compareBy<Pair<Channel, Int>>({ -it.second }, { Quality.rank(it.first.name) }))
            .forEach { out.putIfAbsent(it.first.key, it.first) }
        // Streaming-service candidates come after all event channels and only fill keys not
        // already present.
        for (svc in services) {
            for (ch in svcCands(svc, channels).sortedBy { Quality.rank(it.name) }) out.putIfAbsent(ch.key, ch)
        }
        // At most 12 guesses are returned.
        return out.values.take(12)
    }
    suspend fun gameByEpg(g: Game, channels: List<Channel>, cats: List<Cat>, fetch: suspend (Channel) -> List<Prog>,
                          now: Long = System.currentTimeMillis()): Channel? {
        if (channels.isEmpty()) return null
        val ev = evCands(channels, cats)
        // Candidates are event-category channels only, best quality first, so higher-quality feeds
        // are searched earlier.
        val cands = ev.evch.filter { it.catId in ev.catIds }.sortedBy { Quality.rank(it.name) }
        return huntEpg(cands, g, g.id + "", fetch, now)
    }
    suspend fun streamByEpg(svc: String, g: Game, channels: List<Channel>, fetch: suspend (Channel) -> List<Prog>,
                            now: Long = System.currentTimeMillis()): Channel? =
        huntEpg(svcCands(svc, channels), g, g.id + "|" + svc, fetch, now)
    // Procura na programação (EPG) dos candidatos, de 6 em 6, um programa na janela do jogo com os times no título.
    suspend fun huntEpg(cands: List<Channel>, g: Game, key: String, fetch: suspend (Channel) -> List<Prog>, now: Long): Channel? {
        // A result under five minutes old (300,000 ms) is returned as is, including null.
        epgHunt[key]?.let { if (now - it.at < 300_000L) return it.ch }
        // The window runs from 30 minutes before the start to 150 minutes after it (9,000,000 ms);
        // without a start time it is centred on `now`.
        val from = (if (g.start > 0L) g.start else now) - 1_800_000L
        val to = (if (g.start > 0L) g.start else now) + 9_000_000L
        // With at most 40 candidates, the loop runs at most seven batches: six of six channels and
        // one of four.
        val list = cands.take(40)
        var idx = 0
        var bestScore = 0
        var best: Channel? = null
        // Stops after the batch in which a programme names both teams; ties keep the earlier
        // channel because only a strictly higher score replaces `best`.
        while (idx < list.size && bestScore < 2) {
            // A batch's fetches run concurrently inside `coroutineScope`, so one failing fetch
            // cancels the others and propagates, and nothing is cached for that key.
            val batch = coroutineScope {
                list.subList(idx, minOf(idx + 6, list.size)).map { ch -> async { ch to fetch(ch) } }.awaitAll()
            }
            for ((ch, progs) in batch) {
                for (p in progs) {
                    // A programme counts if it overlaps the window at all.
                    if (p.end >= from && p.start <= to) {
                        val score = teamScore(Names.fold(p.title + " " + p.desc), g)
                        if (score > bestScore) { bestScore = score; best = ch }
                    }
                }
            }
            idx += 6
        }
        epgHunt[key] = Hunt(now, best)
        return best
    }
    fun streamByName(svc: String, g: Game, channels: List<Channel>, cats: List<Cat>): Channel? {
        var best: Channel? = null
        var bestScore = 0
        for (ch in svcCands(svc, channels)) {
            val score = teamScore(ch.folded, g)
            // Ties between positive scores go to the better quality; `best!!` is safe here because
            // a positive `bestScore` means `best` was already assigned.
            if (score > bestScore || score == bestScore && score > 0 && Quality.rank(ch.name) < Quality.rank(best!!.name)) {
                best = ch
                bestScore = score
            }
        }
        if (bestScore > 0) return best
        // Strips "plus" from the service prefixes, e.g. "disneyplus" becomes "disney"; an unknown
        // service returns null.
        val prefixes = SVC[svc]?.map { it.replace("plus", "") } ?: return null
        // Falls back to the game's matched channels, already sorted by quality, and takes the
        // first whose folded name, after `nonAlnum` is removed, contains a prefix.
        return gameChannels(g, channels, cats).firstOrNull { ch ->
            val k = nonAlnum.replace(ch.folded, "")
            prefixes.any { k.contains(it) }
        }
    }
    fun streamingService(name: String): String? {
        val k = Names.channelKey(name)
        // Returns the channel key only when it is a known service, so callers can pass the result
        // straight to `svcCands`.
        return if (SVC.containsKey(k)) k else null
    }
    fun svcCands(svc: String, channels: List<Channel>): List<Channel> {
        val prefixes = SVC[svc] ?: return emptyList()
        // Matches on the start of the channel key, so "disney" also takes keys such as "disneyhd".
        return channels.filter { ch -> prefixes.any { ch.key.startsWith(it) } }
    }
    fun teamScore(folded: String, g: Game): Int =
        (if (hitTeam(folded, g.timeA)) 1 else 0) + (if (hitTeam(folded, g.timeB)) 1 else 0)
    // Chave da escolha manual de canal: times + data do jogo.
    fun pickKey(g: Game): String {
        val a = Names.fold(g.timeA)
        val b = Names.fold(g.timeB)
        val day = if (g.start > 0L) SimpleDateFormat("EEE MMM dd yyyy", Locale.US).format(Date(g.start)) else ""
        return "$a|$b|$day"
    }
    fun pickedFor(g: Game, picks: Map<String, String>, channels: List<Channel>): Channel? {
        val id = picks[pickKey(g)] ?: return null
        // Returns null if the stored channel id is no longer in the list.
        return channels.firstOrNull { it.id == id }
    }
    // Guarda a escolha no fim e mantém só as 60 mais recentes.
    fun rememberPick(g: Game, ch: Channel, picks: MutableMap<String, String>) {
        val k = pickKey(g)
        // Removing before putting moves an existing key to the end of an insertion-ordered map
        // such as LinkedHashMap.
        picks.remove(k)
        picks[k] = ch.id
        val excess = picks.size - 60
        // `take` copies the oldest keys into a list first, so removing them does not disturb the
        // iteration; e.g. 62 entries drop the first two.
        if (excess > 0) for (old in picks.keys.take(excess)) picks.remove(old)
    }
    fun liveMinute(g: Game, now: Long): String {
        // Any description containing "interv", ignoring case, shows as half-time.
        if (g.desc.contains("interv", true)) return "INT"
        // Uses `tempo` (epoch seconds) when set, otherwise `now`, minus the start. For example,
        // 2,700 s after the start gives 45, and 30 s gives 0, which shows as "1'".
        val min = ((if (g.tempo <= 0L) now / 1000L else g.tempo) - g.start / 1000L) / 60L
        return "${if (min < 1L) 1L else min}'"
    }
    fun initials(name: String): String {
        val parts = Regex("").replace(name, "").split(*charArrayOf()).filter { it.isNotBlank() }
        // Takes the first letter of up to two parts, uppercased; with no parts the result is "?".
        val r = parts.take(2).joinToString("") { it.take(1).uppercase() }
        return r.ifEmpty { "?" }
    }
    fun twoWords(name: String): String =
        name.trim().split(Regex("")).take(2).joinToString(" ").replace(",", "")
    /**
     * Creates a new formatter per call, so it needs no locking, and formats in the device time
     * zone.
     */
    fun ymd(ms: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(ms))
    private fun array(body: String): JSONArray {
        val t = body.trim()
        // The body may be a bare array or an object. For an object, the first array found under
        // data, campeonatos, result or jogos is used, otherwise an empty array.
        if (t.startsWith("[")) return JSONArray(t)
        val obj = JSONObject(t)
        for (k in listOf("data", "campeonatos", "result", "jogos")) obj.optJSONArray(k)?.let { return it }
        return JSONArray()
    }
    private fun parseCamps(body: String): ArrayList<Camp> {
        val out = ArrayList<Camp>()
        val arr = array(body)
        for (idx in 0 until arr.length()) {
            val o = arr.optJSONObject(idx) ?: continue
            val id = s(o, "")
            val name = s(o, "campName").ifEmpty { s(o, "name") }
            i(o, "live")
            i(o, "games")
            out.add(Camp(id, name, sec(s(o, "logoCamp"))))
        }
        // Championships missing either an id or a name are dropped.
        return out.filterTo(ArrayList()) { it.id.isNotEmpty() && it.name.isNotEmpty() }
    }
    private fun sec(u: String?): String {
        val t = u?.trim().orEmpty()
        if (t.isEmpty()) return ""
        return if (t.startsWith("//")) "https:" + t else if (t.startsWith("http://", true)) "https://" + t.substring(7) else t
    }

    fun s(obj: JSONObject, key: String): String {
        // A missing key or an explicit JSON null both come out as an empty string.
        if (obj.isNull(key)) return ""
        return obj.optString(key, "").trim()
    }

    fun i(obj: JSONObject, key: String): Int? {
        if (!obj.has(key) || obj.isNull(key)) return null
        val t = obj.optString(key).trim()
        // Parses through Double so "2" and "2.0" both give 2, fractions are truncated, and
        // non-numeric text gives null.
        return try { t.toDoubleOrNull()?.toInt() } catch (e: NumberFormatException) { null }
    }

    // Escudo do time: logo..._url e, quando ausente, pelo id do SofaScore.
    private fun teamLogo(o: JSONObject, side: String): String {
        val u = s(o, "logo${side}_url")
        // The generic team icon counts as no logo, so the id-based image is tried instead.
        if (u.isNotEmpty() && !u.contains("/images/bg/team/icone.png")) return sec(u)   // ícone genérico = sem escudo
        val id = i(o, if (side == "") "homeTeamSofascoreId" else "awayTeamSofascoreId") ?: 0
        // Without a positive team id the logo is empty.
        return if (id > 0) "https://img.sofascore.com/api/v1/team/$id/image" else ""
    }
    private fun parseGames(body: String): ArrayList<Game> {
        val out = ArrayList<Game>()
        val arr = array(body)
        val count = arr.length()
        for (idx in 0 until count) {
            val o = arr.optJSONObject(idx) ?: continue
            // Hides games whose "visible" field reads "false", whether sent as a string or a
            // boolean.
            if (o.optString("visible") == "false") continue
            val timeA = s(o, "timeA"); val timeB = s(o, "timeB")
            // Games missing either team name are skipped, and `gameChannels` relies on both being
            // non-empty.
            if (timeA.isEmpty() || timeB.isEmpty()) continue
            val campObj = o.optJSONObject("campeonato")
            // campeonato vem como objeto ou como texto
            val camp = if (campObj != null) Camp(s(campObj, ""), s(campObj, "campName"), sec(s(campObj, "logoCamp")))
                       else Camp(s(o, "campeonato"), "", "")
            val canais = ArrayList<String>()
            // Channel names from both link lists are merged; the plain "canais" list is read only
            // when both gave nothing.
            parseGamesAddAll(canais, o.optJSONArray("canais_links"), "channel_name", "name")
            parseGamesAddAll(canais, o.optJSONArray("canais_simples"), "channel_name", "name")
            if (canais.isEmpty()) parseGamesAddAll(canais, o.optJSONArray("canais"), "init", "name", "nome", "channel_name")
            val statusRaw = s(o, "status").lowercase()
            // When the id is empty, the team pair becomes the id, e.g. "Flamengo-Palmeiras".
            val key = s(o, "").ifEmpty { "$timeA-$timeB" }
            val iso = s(o, "start")
            // Only the first 19 characters are parsed, so fractions and offsets are ignored, and a
            // missing or bad value gives 0. The local `iso` shadows the shared formatter, hence
            // the explicit `Football.iso`.
            val startMs = runCatching { synchronized(Football.iso) { Football.iso.parse(iso.take(19))!!.time } }.getOrDefault(0L)
            // Any status not listed counts as SCHEDULED.
            val status = when (statusRaw) {
                "inprogress", "in_progress", "playing", "live", "pause", "halftime" -> St.LIVE   // intervalo conta como ao vivo
                "finished", "ended", "aet", "afterpenalties" -> St.FINISHED
                else -> St.SCHEDULED
            }
            out.add(Game(key, startMs, status, i(o, "golsA"), i(o, "golsB"), timeA, timeB,
                teamLogo(o, ""), teamLogo(o, ""), (o.optString("tempo_atual").toDoubleOrNull() ?: 0.0).toLong(),
                s(o, "description"), i(o, "golsPenaltiA"), i(o, "golsPenaltiB"),
                camp, canais))
        }
        return out
    }

    // Junta os nomes de canais sem repetir; em objetos usa a primeira chave não vazia.
    private fun parseGamesAddAll(out: ArrayList<String>, arr: JSONArray?, vararg keys: String) {
        if (arr == null) return
        val count = arr.length()
        for (idx in 0 until count) {
            var name: String? = null
            val entry = arr.opt(idx)
            // For objects, the keys are tried in the given order and the first non-empty value
            // wins; strings are trimmed, and other entry types are ignored.
            if (entry is JSONObject) { for (k in keys) { val v = s(entry, k).takeIf { it.isNotEmpty() }; if (v != null) { name = v; break } } }
            else if (entry is String) name = entry.trim()
            // Duplicates are dropped by exact text, keeping first-seen order.
            if (!name.isNullOrEmpty() && name !in out) out.add(name)
        }
    }
    private fun get(context: Context, path: String): String {
        val site = Activation.site
        // A blank site fails as Unavailable before any network call.
        if (site.isBlank()) throw Unavailable()
        val sep = if (path.contains('?')) "&" else "?"
        // The mac is URL-encoded and the key is appended as returned.
        val url = "$site/api/app/futebol/$path${sep}mac=${URLEncoder.encode(Activation.mac(context), "UTF-8")}&key=${Activation.key(context)}"
        // `execute` blocks, so callers must run off the main thread; `use` closes the response on
        // every path.
        Net.client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            if (resp.code == 503 || resp.code == 404) throw Unavailable()
            if (resp.code == 400) throw NotSupported("Não suportado")
            if (!resp.isSuccessful) throw IOException(Net.httpMessage(resp.code))
            return resp.body?.string() ?: ""
        }
    }
    /**
     * Both exception types extend IOException, so `games` and `camps` answer them with cached data
     * when they have any.
     */
    class Unavailable : IOException("Futebol indisponível no momento")
    class NotSupported(message: String) : IOException(message)
    /**
     * A single volatile slot: only the most recent channel and category lists stay memoized.
     */
    @Volatile private var evMemo: EvCands? = null
}
