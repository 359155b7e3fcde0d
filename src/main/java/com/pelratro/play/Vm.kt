package com.pelratro.play

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import coil.imageLoader
import coil.request.ImageRequest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.io.DataInputStream
import java.io.DataOutputStream
import org.json.JSONObject

/** Estado do app: conta, listas, EPG, metadados e carregamento. */
class Vm(val ctx: Context) {

    class VodData(
        val cats: ArrayList<Cat>,
        val list: ArrayList<Any?>,
        val byCat: LinkedHashMap<String, List<Any?>>,
        val byId: LinkedHashMap<String, Any?>
    )

    class LiveData(
        val cats: ArrayList<Cat>,
        val list: ArrayList<Channel>,
        val byId: LinkedHashMap<String, Channel>,
        map: LinkedHashMap<String, Any?>,
        val unique: ArrayList<Channel>,
        val uniqueByCat: LinkedHashMap<String, List<Channel>>,
        val index: LinkedHashMap<String, Int>,
        val catNames: LinkedHashMap<String, String>
    )

    class EpgJob(val job: Job, val hot: Boolean) {
        /**
         * Volatile makes a write from one thread visible to other threads reading the flag without
         * a lock. It does not make a check-then-set atomic.
         */
        @Volatile
        var started = false
    }

    class MetaJob(val job: Job, val hot: Boolean) {
        @Volatile
        var started = false
    }

    /** Estado observável por chave (um canal, um título): `slot(id).value` lê, `set(v, id)` grava. */
    class Slots<V> {
        val delegate = ConcurrentHashMap<String, MutableState<V?>>()
        fun slot(key: String): MutableState<V?> = delegate.getOrPut(key) { mutableStateOf(null) }
        fun set(value: V?, key: String) { slot(key).value = value }
    }

    val store = Store(ctx)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // --- conta, fonte e ativação ---
    var account by mutableStateOf<Account?>(null); private set
    @Volatile var source: Source? = null
    var status by mutableStateOf<AccountStatus?>(null)
    var act by mutableStateOf<ActState?>(null)
    @Volatile var actBusy = false
    @Volatile var foreground = false

    // --- listas ---
    var liveCats by mutableStateOf<List<Cat>>(emptyList()); private set
    var channels by mutableStateOf<List<Channel>>(emptyList()); private set
    var channelById by mutableStateOf<Map<String, Channel>>(emptyMap()); private set
    var uniqueByCat by mutableStateOf<Map<String, List<Channel>>>(emptyMap()); private set
    var movieCats by mutableStateOf<List<Cat>>(emptyList()); private set
    var movies by mutableStateOf<List<Movie>>(emptyList()); private set
    var movieById by mutableStateOf<Map<String, Movie>>(emptyMap()); private set
    /** Os filmes de cada categoria (id da categoria → filmes, na ordem da lista). */
    var moviesByCat by mutableStateOf<Map<String, List<Movie>>>(emptyMap()); private set
    var seriesCats by mutableStateOf<List<Cat>>(emptyList()); private set
    var series by mutableStateOf<List<Series>>(emptyList()); private set
    var seriesById by mutableStateOf<Map<String, Series>>(emptyMap()); private set
    /** As séries de cada categoria. */
    var seriesByCat by mutableStateOf<Map<String, List<Series>>>(emptyMap()); private set
    var liveState by mutableStateOf(LoadState.IDLE)
    var movieState by mutableStateOf(LoadState.IDLE)
    var seriesState by mutableStateOf(LoadState.IDLE)
    /** Andamento por seção ("live", "vod", "series"): "load", "ok" ou "err". */
    val prog = mutableStateMapOf<String, String>()
    var listError by mutableStateOf<String?>(null)
    @Volatile var cacheRead = false
    var adultUnlocked by mutableStateOf(false)

    // --- tela de carregamento ---
    var loadingScreen by mutableStateOf<String?>(null); private set
    var loadingId by mutableIntStateOf(0); private set
    var loadingWait by mutableStateOf(false); private set
    var homeReq by mutableIntStateOf(0)
    var closeReq by mutableIntStateOf(0)

    // --- EPG ---
    val epg = Slots<List<Prog>>()
    val fullEpg = Slots<List<Prog>>()
    val epgErr = Slots<Long>()
    val epgTime = ConcurrentHashMap<String, Long>()
    val fullTime = ConcurrentHashMap<String, Long>()
    val epgFails = ConcurrentHashMap<String, Int>()
    val epgRetryAt = ConcurrentHashMap<String, Long>()
    val epgRunning = ConcurrentHashMap<String, EpgJob>()
    val epgGate = Semaphore(4)
    val epgHotGate = Semaphore(2)

    // --- metadados (TMDB) e detalhes do provedor ---
    val meta = Slots<Tmdb.Meta>()
    val metaNone = Slots<Boolean>()
    val metaMiss: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val metaFails = ConcurrentHashMap<String, Int>()
    val metaRetryAt = ConcurrentHashMap<String, Long>()
    val metaJobs = ConcurrentHashMap<String, MetaJob>()
    val logoWanted: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val metaGate = Semaphore(3)
    var flushJob: Job? = null
    val movieInfos = Slots<MovieInfo>()
    val seriesInfos = mutableStateMapOf<String, SeriesInfo>()

    init { Tmdb.warm(ctx) }

    @JvmName("applyAccount") fun setAccount(a: Account?) { account = a }

    fun sourceFor(a: Account): Source =
        if (a.type == "m3u") M3uSource(a.m3uUrl) else XtreamSource(a, ::liveExt)

    /** Cache primeiro, depois a rede, para a fonte atual. */
    fun startLoading(verified: Boolean) {
        val src = source ?: return
        scope.launch { startLoading(this, src, verified) }
    }

    /**
     * Entra numa conta. Com [check], confere a conta antes (Xtream: player_api; M3U: baixa a lista)
     * e a mensagem do erro sobe para quem chamou.
     */
    suspend fun login(acc: Account, name: String?, check: Boolean) {
        val src = sourceFor(acc)
        var st: AccountStatus? = null
        if (check) withContext(Dispatchers.IO) { if (src is XtreamSource) st = src.verify() else src.loadLive() }
        store.saveAccount(acc)
        store.upsertPlaylist(name, acc, check)
        clearLists()
        status = st
        account = acc
        source = src
        homeReq++
        startLoading(check)
    }

    /** Troca para outra lista. */
    suspend fun switchTo(acc: Account, name: String? = null, check: Boolean = false) = login(acc, name, check)

    /** Troca pedida pelo site; a ação roda depois de entrar. */
    suspend fun siteSwitch(acc: Account, name: String?, then: () -> Unit = {}) { login(acc, name, false); then() }

    fun checkActivationSwitch(p: ActPlaylist): () -> Unit = { store.p.edit().putString("siteList", p.key).apply() }

    /** Remove uma lista; sendo a ativa, a conta é fechada. */
    fun removePlaylist(p: Playlist) {
        store.playlists.removeAll { it.same(p.acc) }
        store.savePlaylists()
        val k = Store.accKey(p.acc)
        store.p.edit().putStringSet("removedLists", store.removedLists() + k)
            .putString("removedAt", store.removedAt().put(k, System.currentTimeMillis()).toString()).apply()
        if (account?.let { p.same(it) } == true) {
            store.p.edit().remove("acc.type").apply()
            account = null; source = null; clearLists()
        }
    }

    private fun clearLists() {
        liveCats = emptyList(); channels = emptyList(); channelById = emptyMap(); uniqueByCat = emptyMap()
        movieCats = emptyList(); movies = emptyList(); movieById = emptyMap(); moviesByCat = emptyMap()
        seriesCats = emptyList(); series = emptyList(); seriesById = emptyMap(); seriesByCat = emptyMap()
        liveState = LoadState.IDLE; movieState = LoadState.IDLE; seriesState = LoadState.IDLE
        prog.clear(); listError = null; cacheRead = false; status = null
    }

    /** Recarrega as três seções da rede. */
    fun refresh() { listError = null; startLoading(true) }
    fun reloadAll() = refresh()

    // --- carregamento: cache em disco e rede ---

    // The lists are kept in files/catalog/<account key>-live|vod|series.bin through Pin.kt's write/read
    // (ClearCacheAction's File.clear empties that folder); each item's fields go in the order of the
    // first commit's item writers (CatalogSyntheticLambda0, branches 19, 18 and 0).
    private fun cacheKey(src: Source, kind: String): String? = account?.takeIf { source === src }?.let { accountKey(it) + "-" + kind }

    private fun <T> readCache(src: Source, kind: String, item: (DataInputStream) -> T): Pair<List<Cat>, List<T>>? =
        cacheKey(src, kind)?.let { read(ctx.filesDir, it, item) }

    private fun <T> writeCache(src: Source, kind: String, cats: List<Cat>, items: List<T>, item: (DataOutputStream, T) -> Unit) {
        val key = cacheKey(src, kind) ?: return
        runCatching { write(ctx.filesDir, key, cats, items, item) }
    }

    private fun setLive(cats: List<Cat>, list: List<Channel>) {
        liveCats = cats; channels = list; channelById = list.associateBy { it.id }
        uniqueByCat = list.groupBy { it.catId }.mapValues { (_, l) -> l.distinctBy { it.key } }
        liveState = LoadState.READY
    }

    private fun setMovies(cats: List<Cat>, list: List<Movie>) {
        movieCats = cats; movies = list; movieById = list.associateBy { it.id }; moviesByCat = list.groupBy { it.catId }; movieState = LoadState.READY
    }

    private fun setSeries(cats: List<Cat>, list: List<Series>) {
        seriesCats = cats; series = list; seriesById = list.associateBy { it.id }; seriesByCat = list.groupBy { it.catId }; seriesState = LoadState.READY
    }

    suspend fun cachedLive(src: Source) {
        val c = withContext(Dispatchers.IO) { readCache(src, "live") { Channel(it.rn().orEmpty(), it.readInt(), it.rn().orEmpty(), it.rn(), it.rn().orEmpty(), it.rn(), show(it.rn().orEmpty())) } } ?: return
        if (source === src && liveState != LoadState.READY) setLive(c.first, c.second)
    }

    suspend fun cachedMovies(src: Source) {
        val c = withContext(Dispatchers.IO) { readCache(src, "vod") { Movie(it.rn().orEmpty(), it.rn().orEmpty(), it.rn(), it.rn().orEmpty(), it.readFloat(), it.readLong(), show(it.rn().orEmpty()), it.rn()) } } ?: return
        if (source === src && movieState != LoadState.READY) setMovies(c.first, c.second)
    }

    suspend fun cachedSeries(src: Source) {
        val c = withContext(Dispatchers.IO) { readCache(src, "series") { Series(it.rn().orEmpty(), it.rn().orEmpty(), it.rn(), it.rn().orEmpty(), it.readFloat(), it.readLong(), it.rn(), it.rn(), it.rn(), it.rn(), it.rn()) } } ?: return
        if (source === src && seriesState != LoadState.READY) setSeries(c.first, c.second)
    }

    /** Uma seção pela rede: "load", depois "ok" com as listas novas ou "err" mantendo as do cache. */
    private suspend fun <T> net(src: Source, kind: String, load: () -> Any, apply: (List<Cat>, List<T>) -> Unit, fail: () -> Unit) {
        prog[kind] = "load"
        val r = withContext(Dispatchers.IO) {
            runCatching { @Suppress("UNCHECKED_CAST") (load() as Pair<List<Cat>, List<T>>) }
        }
        if (source !== src) return
        r.onSuccess { (cats, items) -> apply(cats, items); prog[kind] = "ok" }
            .onFailure { e -> prog[kind] = "err"; listError = e.message ?: "Não foi possível carregar a lista."; fail(); if (!Net.online(ctx)) offline = true }
    }

    suspend fun netLive(src: Source) = net<Channel>(src, "live", { src.loadLive() }, { c, l ->
        setLive(c, l); writeCache(src, "live", c, l) { o, it ->
            o.str(it.id); o.writeInt(it.num); o.str(it.name); o.str(it.logo); o.str(it.catId); o.str(it.epgId); o.str(hide(it.url))
        }
    }) { if (liveState != LoadState.READY) liveState = LoadState.ERROR }

    suspend fun netMovies(src: Source) = net<Movie>(src, "vod", { src.loadMovies() }, { c, l ->
        setMovies(c, l); writeCache(src, "vod", c, l) { o, it ->
            o.str(it.id); o.str(it.name); o.str(it.poster); o.str(it.catId); o.writeFloat(it.rating); o.writeLong(it.added); o.str(hide(it.url)); o.str(it.tmdb)
        }
    }) { if (movieState != LoadState.READY) movieState = LoadState.ERROR }

    suspend fun netSeries(src: Source) = net<Series>(src, "series", { src.loadSeries() }, { c, l ->
        setSeries(c, l); writeCache(src, "series", c, l) { o, it ->
            o.str(it.id); o.str(it.name); o.str(it.cover); o.str(it.catId); o.writeFloat(it.rating); o.writeLong(it.added)
            o.str(it.plot); o.str(it.genre); o.str(it.year); o.str(it.backdrop); o.str(it.tmdb)
        }
    }) { if (seriesState != LoadState.READY) seriesState = LoadState.ERROR }

    /** Confere a conta Xtream em paralelo ao carregamento; a recusa vira o erro da lista. */
    suspend fun loadVerified(src: XtreamSource, hadCache: Boolean) {
        withContext(Dispatchers.IO) { runCatching { src.verify() } }
            .onSuccess { if (source === src) status = it }
            .onFailure { if (hadCache || source === src) listBad(src, it.message ?: "Não foi possível conectar.") }
    }

    /** Sem rede (uma lista falhou sem internet): a tela offline aparece e tenta de novo. */
    var offline by mutableStateOf(false)
    /** A tela offline está tentando de novo ("Conectando…"): alguma lista está carregando. */
    val connecting get() = prog.containsValue("load")
    /** Volta da tela offline: com a rede de volta, sai dela e recarrega as listas. */
    fun loadPopular() { if (Net.online(ctx)) { offline = false; refresh() } }

    fun listBad(src: Source, message: String) { if (source === src) listError = message }
    /** Sem conta (VmAction 4) / a lista falhou (VmAction 5): o Ui desvia para o cadastro ou para as playlists. */
    fun onNoList() = VmAction(this, 4).invoke() as Boolean
    fun onListBad() = VmAction(this, 5).invoke() as Boolean

    // --- tela de carregamento ---

    /** Abre a tela de carregamento; [wait] = ainda conectando. Devolve o id para fechar depois. */
    fun showLoading(kind: String, wait: Boolean): Int {
        loadingId++; loadingScreen = kind; loadingWait = wait
        return loadingId
    }

    /** A conexão terminou: a faixa passa a seguir o carregamento. */
    fun armLoading(id: Int) { if (id == loadingId) loadingWait = false }

    fun closeLoading(id: Int) { if (id == loadingId) { loadingScreen = null; loadingWait = false } }

    // --- categorias, adulto e ocultas ---

    private val adultRx = Regex("(?i)adult|xxx|\\+ ?18|18 ?\\+|for adults")

    fun isAdult(c: Cat) = adultRx.containsMatchIn(c.name)

    @JvmName("applyAdultUnlocked") fun setAdultUnlocked(on: Boolean) { adultUnlocked = on }

    /** Bloqueada: adulta, no modo "lock" e sem o PIN digitado nesta sessão. */
    fun catLocked(c: Cat) = isAdult(c) && store.adultMode.value == "lock" && !adultUnlocked

    /** Listada: não escondida pelo usuário nem adulta no modo "hide". */
    fun catVisible(kind: String, c: Cat) = "$kind:${c.id}" !in store.hiddenCats && !(isAdult(c) && store.adultMode.value == "hide")

    /** Conteúdo liberado: visível e não bloqueado. */
    fun catAllowed(kind: String, c: Cat) = catVisible(kind, c) && !catLocked(c)

    fun catName(catId: String) = liveCats.firstOrNull { it.id == catId }?.name ?: ""

    fun chAllowed(ch: Channel) = liveCats.firstOrNull { it.id == ch.catId }?.let { catAllowed("live", it) } ?: true

    fun allowedChannels(): List<Channel> = channels.filter { chAllowed(it) }
    /** Os canais sem repetição (uma versão por canal). */
    val uniqueChannels: List<Channel> get() = Quality.unique(channels)
    /** Formato do stream ao vivo escolhido (ts, m3u8). */
    fun liveExt(): String = store.liveFormat.value

    // --- favoritos e minha lista ---

    fun toggleFav(ch: Channel) = store.toggleFav(ch.id)
    fun toggleMyList(key: String) = store.toggleList(key)
    fun toggleFavorite(item: Any) = when (item) {
        is Channel -> toggleFav(item)
        is Movie -> toggleMyList("m:${item.id}")
        is Series -> toggleMyList("s:${item.id}")
        else -> Unit
    }

    /** Busca nos nomes dobrados (sem acento), só no conteúdo liberado. */
    fun search(query: String): Results {
        val q = Names.fold(query.trim())
        if (q.isEmpty()) return Results(emptyList<Channel>(), emptyList<Movie>(), emptyList<Series>())
        val mv = movieCats.filter { catAllowed("vod", it) }.mapTo(HashSet()) { it.id }
        val se = seriesCats.filter { catAllowed("series", it) }.mapTo(HashSet()) { it.id }
        return Results(allowedChannels().filter { q in it.folded },
            movies.filter { (it.catId in mv || movieCats.isEmpty()) && q in it.folded },
            series.filter { (it.catId in se || seriesCats.isEmpty()) && q in it.folded })
    }

    // --- EPG ---

    /** Programação curta de um canal; um pedido por canal de cada vez, com espera após falhas. */
    fun requestEpg(ch: Channel, limit: Int = 8, hot: Boolean = false) {
        val now = System.currentTimeMillis()
        if (epgRunning.containsKey(ch.id) || (epgRetryAt[ch.id] ?: 0L) > now) return
        if (now - (epgTime[ch.id] ?: 0L) < 600_000L && epg.slot(ch.id).value != null) return
        val holder = arrayOfNulls<EpgJob>(1)
        val src = source
        val job = scope.launch(start = CoroutineStart.LAZY) { runEpgJob(hot, this@Vm, src, ch, holder, limit) }
        holder[0] = EpgJob(job, hot)
        epgRunning[ch.id] = holder[0]!!
        job.start()
    }

    /** Programa no ar agora, se o EPG do canal já chegou. */
    fun nowOn(ch: Channel): Prog? = System.currentTimeMillis().let { now -> epg.slot(ch.id).value?.firstOrNull { it.isNow(now) } }

    /** A grade do dia inteiro de um canal. */
    fun requestFullEpg(ch: Channel) {
        if (fullTime.putIfAbsent(ch.id, System.currentTimeMillis()) != null) return
        val src = source
        scope.launch { requestFullEpg(ch, src, this@Vm) }
    }

    // --- metadados ---

    private fun metaKey(item: Any?): Pair<String, Boolean>? = when (item) {
        is Movie -> Tmdb.keyOf(item.name, false) to false
        is Series -> Tmdb.keyOf(item.name, true) to true
        else -> null
    }

    fun metaOf(item: Any?): Tmdb.Meta? = metaKey(item)?.let { meta.slot(it.first).value }

    fun metaPending(item: Any?) = metaKey(item)?.let { metaJobs.containsKey(it.first) } ?: false

    /** Busca o cartaz de um título (servidor do app, depois TMDB), sem repetir o que já se sabe. */
    fun requestMeta(item: Any?, front: Boolean = false) {
        val (key, tv) = metaKey(item) ?: return
        if (!Tmdb.enabled || meta.slot(key).value != null || key in metaMiss || metaJobs.containsKey(key)) return
        if ((metaRetryAt[key] ?: 0L) > System.currentTimeMillis()) return
        val name = if (item is Movie) item.name else (item as Series).name
        val hint = if (item is Movie) item.tmdb else (item as Series).tmdb
        val holder = arrayOfNulls<MetaJob>(1)
        val job = scope.launch(start = CoroutineStart.LAZY) { requestMetaJob(metaGate, key, holder, name, tv, hint) }
        holder[0] = MetaJob(job, front)
        metaJobs[key] = holder[0]!!
        job.start()
    }

    fun loadMeta(item: Any?) = requestMeta(item, true)
    fun ensureMeta(item: Any?) = requestMeta(item, false)

    fun warmMeta(name: String, tv: Boolean, hint: String?): Result<Tmdb.Meta?> = runCatching { Tmdb.find(name, hint, tv) }

    fun prefetchLogo(m: Tmdb.Meta) {
        val url = m.logoUrl() ?: return
        ctx.imageLoader.enqueue(ImageRequest.Builder(ctx).data(url).build())
    }

    /** Grava em disco o cache do TMDB, se mudou. */
    fun flushMeta() {
        val f = Tmdb.file ?: return
        if (!Tmdb.dirty) return
        Tmdb.dirty = false
        runCatching { f.writeText(JSONObject(synchronized(Tmdb.cache) { HashMap(Tmdb.cache) } as Map<*, *>).toString()) }
    }

    /** Detalhe do filme no provedor (sinopse, duração, elenco). */
    suspend fun loadMovieInfo(m: Movie): MovieInfo? {
        movieInfos.slot(m.id).value?.let { return it }
        val src = source ?: return null
        val info = withContext(Dispatchers.IO) { src.movieInfo(m) }
        if (info != null) movieInfos.set(info, m.id)
        return info
    }

    fun requestMovieInfo(m: Movie) { scope.launch { loadMovieInfo(m) } }
    /** A focused card's movie: its metadata and info, ahead of opening it. */
    fun prefetch(m: Movie) = prefetchHeroDetails(this, m, null)

    /** Temporadas e episódios da série; falhas sobem para quem chamou. */
    suspend fun seriesInfo(s: Series): SeriesInfo {
        seriesInfos[s.id]?.let { return it }
        val src = source ?: throw IllegalStateException("Nenhuma lista aberta.")
        return withContext(Dispatchers.IO) { src.seriesInfo(s) }.also { seriesInfos[s.id] = it }
    }

    fun loadSeriesInfo(s: Series) { scope.launch { runCatching { seriesInfo(s) } } }

    /** Abre a série no detalhe: o cartaz e a sinopse do TMDB à frente da fila. */
    fun loadSeries(s: Series) = loadMeta(s)

    /** Busca na rede as temporadas e episódios de [s] e os põe em [info]; null se falhar. */
    suspend fun netLive(info: MutableState<SeriesInfo?>, s: Series): SeriesInfo? {
        val src = source ?: return null
        val fresh = runCatching { withContext(Dispatchers.IO) { src.seriesInfo(s) } }.getOrNull() ?: return null
        seriesInfos[s.id] = fresh
        info.value = fresh
        return fresh
    }

    /** As outras versões de [s] na lista (mesmo título, outro id), pelo nome de versão (versionLabel). */
    fun seriesEpisodes(s: Series): List<String> {
        val key = Tmdb.keyOf(s.name, true)
        return series.filter { it.id != s.id && Tmdb.keyOf(it.name, true) == key }
            .map { versionLabel(it.name) }.distinct()
    }

    // --- ativação e listas do site ---

    /** Estado de ativação: consulta o status e, sem resposta, registra o aparelho. */
    suspend fun fetchActState(): ActState? { actBusy = true; return statusActivationOrNull() ?: registerActivationOrNull() }

    /** O site pediu sincronia: importa as listas dele e entra na primeira se não há conta. */
    suspend fun syncSiteLists(s: ActState) {
        for (p in s.playlists) {
            if (store.playlists.none { it.same(p.account()) }) store.upsertPlaylist(p.name.ifBlank { null }, p.account(), false)
        }
        if (account == null && !s.locked) s.playlists.firstOrNull()?.let { loginPlaylist(it) }
    }

    suspend fun refreshSiteLists() = checkActivation()

    /** Listas de parceiro: o código leva ao servidor atual do parceiro. */
    fun refreshPartners() {}

    // --- telas ---

    /** Canais agrupados pela chave do nome: as versões de um mesmo canal. */
    fun channelIndex(): Map<String, List<Channel>> = channels.groupBy { it.key }

    /** "Já paguei": consulta a ativação agora. */
    fun checkPayment() { scope.launch { checkActivation() } }

    /** Fim de um login: com conta a tela segue o carregamento; sem conta, fecha. */
    fun hideLoading(id: Int) = if (account != null) armLoading(id) else closeLoading(id)

    /** Mural de pôsteres da tela de carregamento: renova o cache em disco uma vez por execução. */
    val wallStarted = java.util.concurrent.atomic.AtomicBoolean(false)
    suspend fun warmMeta() = RefreshWallPostersAction(this).invoke(scope)

    /** Entra numa playlist salva; devolve a mensagem do erro, ou null. */
    suspend fun usePlaylist(p: Playlist, loading: Int): String? =
        runCatching { login(p.acc, p.name, true) }.also { hideLoading(loading) }
            .exceptionOrNull()?.let { it.message ?: "Não foi possível abrir a lista." }
    fun deletePlaylist(p: Playlist) = removePlaylist(p)
    /** Filmes do catálogo pelo título limpo e dobrado, para casar os recomendados do TMDB. */
    fun movieTitleIndex(list: List<Movie>): Map<String, Movie> = list.associateBy { Names.fold(Tmdb.clean(it.name).first) }
    /** Recomendados do filme que existem no catálogo (MovieRecsAction); sem id do TMDB, nenhum. */
    suspend fun movieRecs(tmdbId: Int?, movie: Movie): List<MovieRec> = if (tmdbId == null) emptyList()
        else kotlinx.coroutines.coroutineScope { MovieRecsAction(tmdbId, this@Vm, movies, movie, movies.groupBy { it.catId }).invoke(this) }
}
