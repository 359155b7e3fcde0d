/*
 * Wraps one ExoPlayer for live channels, movies and episodes, and exposes Compose state that the
 * UI reads. Every start goes through play(), which saves the outgoing item's progress, resets the
 * retry state, loads the media and, for live items, updates the recent-channel list. The player
 * listener handles recovery: live streams reopen when they end, reconnect, or switch to another
 * version of the same channel, while movies and episodes resume from a saved position once the
 * network is back. Progress lives in vm.store and is written to preferences as JSON, and
 * neighbor() supplies the queue navigation used by zap and episode autoplay.
 */
package com.pelratro.play

import androidx.activity.ComponentActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashSet
import java.util.Locale

/** O player tenta o que o aparelho der (com fallback de decodificador) e não "limita" nada. */
class Playback(activity: ComponentActivity, val vm: Vm) {

    /**
     * Application context passed to Net.online from the listener and from waitOnline.
     */
    val appCtx = activity.applicationContext

    private val httpFactory = OkHttpDataSource.Factory(Net.playerClient)
        .setUserAgent("IPTVSmartersPlayer")

    /**
     * With decoder fallback on, ExoPlayer tries a lower-priority decoder when the preferred one
     * fails to initialise, instead of failing at once.
     */
    private val renderers = DefaultRenderersFactory(activity).setEnableDecoderFallback(true)

    /**
     * Arguments are min buffer 15 s, max buffer 50 s, 1 s buffered before first playback and 2 s
     * after a rebuffer.
     */
    private val loadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(15_000, 50_000, 1_000, 2_000)
        .build()

    /**
     * Network requests go through httpFactory, wrapped by DefaultDataSource so local URIs also
     * resolve. Audio-becoming-noisy handling pauses playback when the output route drops, such as
     * headphones being unplugged.
     */
    val exo: ExoPlayer = ExoPlayer.Builder(activity, renderers)
        .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(activity, httpFactory)))
        .setLoadControl(loadControl)
        .setHandleAudioBecomingNoisy(true)
        .build()

    /**
     * Only play() and stop() change it, and saveProgress, neighbor and the error paths do nothing
     * while it is null.
     */
    var current by mutableStateOf<PlayItem?>(null); private set
    /**
     * Queue that neighbor() walks; play() replaces it on every call.
     */
    var list: List<PlayItem> = emptyList(); private set
    /**
     * Set to false when a movie ends, when an episode ends with no next one, and by stop().
     */
    var fullscreen by mutableStateOf(false)
    var previewRect by mutableStateOf<Rect?>(null)
    val expand = Animatable(0f)
    var expandFrom by mutableStateOf<Rect?>(null)
    var surfaceEpoch by mutableIntStateOf(0)
    var error by mutableStateOf<String?>(null)
    var buffering by mutableStateOf(false)
    var isPlaying by mutableStateOf(false)
    var resize by mutableIntStateOf(0)

    /**
     * Position that movie and episode retries seek back to, captured on the first error of a
     * sequence.
     */
    private var resumeAt = 0L
    /**
     * Shared error counter for live and on-demand paths, reset to 0 by play() and by reaching
     * STATE_READY.
     */
    private var retries = 0
    /**
     * Used both to allow the long on-demand retry budget and to choose the "server did not
     * respond" message in errorText.
     */
    private val netErrors = setOf(
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
        PlaybackException.ERROR_CODE_IO_UNSPECIFIED, PlaybackException.ERROR_CODE_TIMEOUT,
    )

    /** Aviso mostrado ao trocar automaticamente para outra versão do mesmo canal. */
    var notice by mutableStateOf<String?>(null); private set
    /** O shell diz se o aviso pode aparecer (aba de canais, fora da tela cheia). */
    var noticeVisible by mutableStateOf(false)
    /**
     * Ids of versions that failed within the channel group named by failedGroup, so an automatic
     * switch never returns to one of them.
     */
    private val failed = HashSet<String>()
    private var failedGroup: String? = null
    private var noticeJob: Job? = null
    private var retryJob: Job? = null

    init {
        // Prefers Portuguese audio and subtitle tracks when the stream offers them.
        exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
            .setPreferredAudioLanguage("pt")
            .setPreferredTextLanguage("pt")
            .build()

        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                buffering = state == Player.STATE_BUFFERING
                // Reaching READY closes an error sequence, so the next failure starts counting
                // from zero and captures a fresh resumeAt.
                if (state == Player.STATE_READY) { retries = 0; error = null }
                if (state == Player.STATE_ENDED) {
                    val cur = current ?: return
                    when (cur.kind) {
                        // Ao vivo NUNCA é "fim": se o provedor encerrar o stream, reabre.
                        Kind.LIVE -> exo.prepare()
                        // Episódio acabou: autoplay do próximo episódio; sem próximo, fecha.
                        Kind.EPISODE -> {
                            // Saves with the full duration as the position, so the episode is
                            // recorded as finished before the next one starts.
                            saveProgress(completed = true)
                            val next = neighbor(1)
                            // Starts the next queue item from 0. Without one, it only leaves
                            // fullscreen.
                            if (next != null) play(next, list, 0) else fullscreen = false
                        }
                        // Filme acabou: marca como assistido e fecha.
                        else -> { saveProgress(completed = true); fullscreen = false }
                    }
                }
            }

            override fun onIsPlayingChanged(playing: Boolean) { isPlaying = playing }

            override fun onPlayerError(e: PlaybackException) {
                val cur = current ?: return
                // Ficou atrás da janela ao vivo: volta pro ponto ao vivo e reabre.
                if (e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    // Jumps back to the live edge before re-preparing. Without the seek, prepare
                    // would resume at the position that had already fallen out of the window.
                    exo.seekToDefaultPosition(); exo.prepare(); return
                }
                val online = Net.online(appCtx)
                // AO VIVO com internet: erro HTTP/não encontrado ou já 2 tentativas →
                // pula pra outra VERSÃO do MESMO canal (a próxima qualidade acima
                // quando existir, senão a de menor rank). Sem internet NÃO muda canal:
                // só mostra erro e reconecta quando a conexão voltar. Filme/série
                // seguem com o retry+resume (abaixo do if).
                if (cur.kind == Kind.LIVE) {
                    // Switching is triggered by a bad HTTP status, by file-not-found, or after two
                    // plain reconnects have already been counted for this sequence.
                    val shouldSwitch = e.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ||
                        e.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND || retries >= 2
                    if (online && shouldSwitch) cur.channel?.let { ch ->
                        val cur2Name = ch.name
                        // failed é por GRUPO de versões.
                        if (failedGroup != ch.key) { failedGroup = ch.key; failed.clear() }
                        failed.add(ch.id)
                        val candidates = vm.channelIndex()[ch.key].orEmpty().filter { it.id !in failed }
                        // Among untried versions, picks the lowest rank above the current one, or
                        // the lowest rank overall if none is higher. For example, with the current
                        // rank at 2 and candidates at ranks 1 and 3, the one at 3 wins.
                        val next = candidates.filter { Quality.rank(it.name) > Quality.rank(cur2Name) }
                            .minByOrNull { Quality.rank(it.name) }
                            ?: candidates.minByOrNull { Quality.rank(it.name) }
                        if (next != null) {
                            val from = Quality.of(cur2Name) ?: "Esta versão"
                            val to = Quality.of(next.name)
                            // reset = false keeps failed and failedGroup, so further switches skip
                            // every version already tried. play() still zeroes retries for the new
                            // version.
                            play(next.liveItem(), list, 0, reset = false)
                            notice = if (to != null) "$from fora do ar · mudamos para $to"
                                else "$from fora do ar · mudamos para outra versão"
                            noticeJob?.cancel()
                            // Cancelling the previous timer stops an older notice's delay from
                            // clearing this newer notice early.
                            noticeJob = vm.scope.launch { delay(5_000); notice = null }
                            return
                        }
                    }
                    // Ao vivo: até 30 reconexões, depois mostra o erro.
                    if (retries < 30) {
                        retries++
                        error = if (online) "Reconectando… ($retries)"
                            else "Sem internet · reconectando quando a conexão voltar"
                        // Waits at least 3 s, then up to 10 minutes for connectivity, and prepares
                        // again even if the network is still down.
                        retryJob = vm.scope.launch {
                            waitOnline(3_000)
                            exo.prepare()
                        }
                        return
                    }
                    // After 30 live reconnects the counter stays at 30, so only a READY state or a
                    // new play() call resumes retrying.
                    error = errorText(e, online); return
                }
                // Guarda a posição só no primeiro erro da sequência.
                if (retries == 0) resumeAt = exo.currentPosition
                saveProgress(pos = resumeAt)
                // Filme/série: erros de rede (2001/2002/2000/1003) tentam até 120 vezes,
                // os demais até 3; o resume volta do ponto exato.
                val retryForever = e.errorCode in netErrors
                // Non-network errors allow 3 retries and network errors allow 120. For example, on
                // a decoding error with retries = 3 the condition fails and errorText is shown.
                if (retries < 3 || (retryForever && retries < 120)) {
                    retries++
                    error = when {
                        !online -> "Sem internet · o vídeo continua de onde parou quando a conexão voltar"
                        retries > 1 -> "Reconectando…"
                        else -> null
                    }
                    val pos = resumeAt
                    // Cancels any pending retry so that only one seek-and-prepare runs at a time.
                    retryJob?.cancel()
                    retryJob = vm.scope.launch {
                        waitOnline(3_000)
                        exo.seekTo(pos)
                        exo.prepare()
                    }
                } else {
                    error = errorText(e, online)
                }
            }
        })
    }

    /** Abre [item] em tela cheia (na fila [list]), como o `openFull` do Pin.15, na forma de membro que os chamadores usam. */
    fun openFull(item: PlayItem, list: List<PlayItem> = emptyList(), pos: Long = 0L) = com.pelratro.play.openFull(this, item, list, pos)

    /** Troca para o vizinho [delta] da fila (ao vivo dá a volta na lista). */
    fun zap(delta: Int) { neighbor(delta)?.let { play(it, list) } }

    /** Arrasto horizontal na tela cheia: para a esquerda o próximo canal, para a direita o anterior (a partir de 120 px). */
    fun swipeChannel(dx: Float) { if (kotlin.math.abs(dx) >= 120f) zap(if (dx < 0) 1 else -1) }

    /** Toca um canal ao vivo sozinho. */
    fun play(ch: Channel) = ch.liveItem().let { play(it, listOf(it)) }

    fun play(item: PlayItem, queue: List<PlayItem>, startMs: Long = 0, reset: Boolean = true) {
        // Runs while current still holds the outgoing item, so its position is stored before being
        // replaced.
        saveProgress()
        retryJob?.cancel()
        current = item; list = queue; error = null; retries = 0
        resumeAt = startMs
        if (reset) { failed.clear(); failedGroup = null; notice = null }
        val b = MediaItem.Builder().setUri(item.url).setMediaId(item.key)
        val u = item.url.lowercase()
        when {
            u.contains(".m3u8") -> b.setMimeType(MimeTypes.APPLICATION_M3U8)
            u.contains(".mpd")  -> b.setMimeType(MimeTypes.APPLICATION_MPD)
        }
        // Passing C.TIME_UNSET lets the player choose its default start, which for live streams is
        // the live edge.
        exo.setMediaItem(b.build(), if (startMs > 0) startMs else C.TIME_UNSET)
        exo.prepare()
        exo.playWhenReady = true
        if (item.kind == Kind.LIVE) {
            // registra o canal entre os recentes (no máximo 30).
            item.channel?.let { ch ->
                val id = ch.id
                val store = vm.store
                val r = store.recentChannels
                r.remove(id); r.add(0, id)
                // Moves the id to the front, removing any duplicate, and trims the list to 30
                // entries from the end.
                while (r.size > 30) r.removeAt(r.size - 1)
                store.save("recent", r.toList())
                // canal que realmente tocou vira o "lastChannel".
                store.p.edit().putString("lastChannel", id).apply()
            }
        }
    }

    /**
     * Live items restart at the default position, while on-demand items restart where the player
     * currently is.
     */
    fun retry() { current?.let { play(it, list, if (it.kind == Kind.LIVE) 0 else exo.currentPosition) } }

    /** completed = grava a duração inteira como posição (assistido até o fim). */
    fun saveProgress(completed: Boolean = false, pos: Long? = null) {
        val cur = current ?: return
        if (cur.kind == Kind.LIVE) return
        // An unknown duration is C.TIME_UNSET, which is negative. Such items, and unprepared ones,
        // are skipped by the next check.
        val d = exo.duration
        if (d <= 0) return
        val store = vm.store
        store.progress[cur.key] = Progress(
            cur.key, cur.kind, cur.title, cur.subtitle, cur.image,
            if (completed) d else pos?.takeIf { it > 0 } ?: exo.currentPosition,
            d, System.currentTimeMillis(),
            cur.series?.id, cur.episode?.season ?: 0, cur.episode?.num ?: 0,
            cur.url
        )
        // Only the 200 most recent entries by time are written, while the in-memory map keeps
        // every entry. Single-letter JSON keys store each field, and a null image or series id
        // becomes an empty string.
        val saved = store.progress.values.sortedByDescending { it.time }.take(200).map { p ->
            JSONObject().put("k", p.key).put("t", p.kind.name).put("ti", p.title).put("st", p.subtitle)
                .put("i", p.image ?: "").put("p", p.pos).put("d", p.dur).put("tm", p.time)
                .put("s", p.seriesId ?: "").put("se", p.season).put("ep", p.episode).put("u", p.url)
        }
        store.p.edit().putString("progress", enc(JSONArray(saved).toString())).apply()
    }

    /** Mensagem de erro em português, com código curto. */
    fun errorText(e: PlaybackException, online: Boolean): String {
        if (!online) return "Sem internet. Verifique a conexão do aparelho.\nCódigo OP-100"
        // Present only when the failure came with an HTTP response code. Otherwise http is null
        // and the code-based branches decide the message.
        val http = (e.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode
        return when {
            // Branch order matters: a 403 also carries ERROR_CODE_IO_BAD_HTTP_STATUS, but it
            // matches here before the generic OP-204 case.
            http == 401 || http == 403 ->
                "O provedor recusou o acesso. Pode ser assinatura vencida ou limite de telas em uso.\nCódigo OP-201"
            http == 404 || e.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND ->
                "Este conteúdo não foi encontrado no provedor.\nCódigo OP-202"
            http != null && http >= 500 ->
                "O servidor do provedor está com problema. Tente de novo em alguns minutos.\nCódigo OP-203"
            e.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ->
                "O provedor recusou o vídeo (erro $http).\nCódigo OP-204"
            e.errorCode in netErrors ->
                "O servidor do provedor não respondeu.\nCódigo OP-205"
            e.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ||
            e.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
            e.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED ->
                "Formato de vídeo não suportado por este aparelho.\nCódigo OP-301"
            // ExoPlayer's decoder error codes fall in the 4000s. The unsupported-format one is
            // already caught by the branch above.
            e.errorCode in 4000..4999 ->
                "O aparelho não conseguiu decodificar este vídeo.\nCódigo OP-302"
            else ->
                "Não foi possível reproduzir.\nCódigo OP-399 (${e.errorCodeName})"
        }
    }

    fun neighbor(delta: Int): PlayItem? {
        val cur = current ?: return null
        if (list.isEmpty()) return null
        // If the current key is not in the list, as after switching to another version while
        // keeping the queue, it falls back to the first entry with the same channel key.
        val i = list.indexOfFirst { it.key == cur.key }.let {
            if (it < 0) cur.channel?.let { ch -> list.indexOfFirst { x -> x.channel?.key == ch.key } } ?: -1 else it
        }
        if (i < 0) return null
        val n = i + delta
        // The wrap handles negative offsets. For example, with 5 items, i = 0 and delta = -1, n =
        // -1 gives ((-1 % 5) + 5) % 5 = 4, which is the last item.
        return if (cur.kind == Kind.LIVE) list[((n % list.size) + list.size) % list.size]
        else list.getOrNull(n)
    }

    /**
     * Lists only the supported tracks of the given C.TRACK_TYPE_* type, in group order, with the
     * selected flag taken from the player.
     */
    fun tracks(type: Int): ArrayList<Track> {
        val out = ArrayList<Track>()
        for (g in exo.currentTracks.groups) {
            if (g.type != type) continue
            for (i in 0 until g.length) {
                if (!g.isTrackSupported(i)) continue
                val f = g.getTrackFormat(i)
                // A channel count above 2 is shown as surround. For example, 6 channels gives "
                // 5.1" and 8 gives " 7.1".
                val channels = f.channelCount.let { if (it > 2) " ${it - 1}.1" else "" }
                // "und" is the undetermined language tag. The name is shown in the app's locale
                // with its first letter capitalised.
                val lang = f.language?.takeIf { it.isNotBlank() && it != "und" }
                    ?.let { Locale.forLanguageTag(it).getDisplayLanguage(I18n.locale()).replaceFirstChar { c -> c.uppercase() } }
                // The name falls back from label to language to "Faixa N", where N counts the
                // tracks already added for this type.
                out.add(Track(g, i, (f.label?.takeIf { it.isNotBlank() } ?: lang ?: "Faixa ${out.size + 1}") + channels, g.isTrackSelected(i)))
            }
        }
        return out
    }

    /**
     * Null turns the whole track type off. Otherwise it turns the type back on and forces the
     * given track through an override.
     */
    fun select(t: Track?, type: Int) {
        val p = exo.trackSelectionParameters.buildUpon()
        if (t == null) p.setTrackTypeDisabled(type, true)
        else p.setTrackTypeDisabled(type, false)
            .setOverrideForType(TrackSelectionOverride(t.group.mediaTrackGroup, t.index))
        exo.trackSelectionParameters = p.build()
    }

    /** Para e zera estado. */
    fun stop() {
        // Saves before clearing current, because saveProgress needs both current and the player's
        // duration.
        saveProgress()
        retryJob?.cancel()
        exo.stop(); exo.clearMediaItems()
        current = null; list = emptyList(); fullscreen = false
    }

    /** Espera delayMs e depois aguarda a internet voltar (até 10 min) antes de retentar uma queda. */
    suspend fun waitOnline(delayMs: Long) {
        delay(delayMs); var waited = 0L
        // Polls every 2 s and gives up after 600,000 ms, returning whether or not the connection
        // came back.
        while (!Net.online(appCtx) && waited < 600_000) { delay(2000); waited += 2000 }
    }

    /**
     * The group and index are what select() needs to build its TrackSelectionOverride.
     */
    class Track(val group: Tracks.Group, val index: Int, val name: String, val selected: Boolean)
}
