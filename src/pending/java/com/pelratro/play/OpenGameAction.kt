package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState

// Abre um jogo: junta os canais dele e, se preciso, procura o jogo nos canais do provedor.
internal class OpenGameAction(
    val game: Football.Game,
    val viewModel: Vm,
    val coroutineScope: CoroutineScope,
    val jobState: MutableState<Job?>,
    val scoreMap: HashMap<*, *>,
    val gamesSecond: List<*>,
    val gamesThird: List<*>,
    val statusMap: HashMap<*, *>,
    val eventMap: Map<*, *>,
    val pickMap: Map<*, *>,
    val pickerState: MutableState<*>,
    val statusState: MutableState<String?>,
    val pendingGames: List<*>,
    val playback: Playback,
    val pageState: ParcelableSnapshotMutableIntState
) : Function0<Unit> {

    override fun invoke() {
        // Um jogo novo anula qualquer busca antiga em andamento.
        jobState.value?.cancel()
        // The slot is cleared so a later open does not cancel an already finished job. It is set
        // again only when a new search starts.
        jobState.value = null

        val games = ArrayList<Channel>()
        val vm = viewModel
        val src: Source = vm.source
        val plan = MobileFootballEpgOf(vm, src, null, 1.toByte())
        val awaitingSource = ArrayList<String>()
        // Cada ID de canal do jogo que aponta para um canal carregado vira uma opção;
        // IDs de serviços de streaming sem canal ficam à espera.
        for (item in game.canais) {
            val id = item as String
            val channel = FootballScreenKt.channelOf(scoreMap, gamesSecond, gamesThird, statusMap, eventMap, game, id)
            if (channel != null) {
                FootballScreenKt.addOpenGameChannel(games, id, channel)
            } else if (Football.streamingService(id) != null) {
                awaitingSource.add(id)
            }
        }
        val cs = coroutineScope
        when {
            // Sem canal local nem escolha salva: procura o jogo nos canais do provedor Xtream.
            awaitingSource.isNotEmpty() && games.isEmpty() &&
                Football.gameChannels(game, gamesSecond, gamesThird).isEmpty() &&
                Football.pickedFor(game, pickMap, gamesSecond) == null &&
                src is XtreamSource -> {
                // The status is set before the launch, so the message is already visible while the
                // search runs.
                statusState.value = "Procurando o jogo nos canais…"
                @Suppress("UNCHECKED_CAST")
                val search = OpenGameSearch(
                    awaitingSource,
                    scoreMap,
                    game,
                    gamesSecond,
                    plan,
                    games,
                    pageState,
                    statusState,
                    src,
                    cs,
                    gamesThird,
                    vm,
                    pickMap,
                    pickerState,
                    pendingGames,
                    playback,
                    statusMap,
                    eventMap,
                    jobState,
                    null
                ) as suspend CoroutineScope.() -> Unit
                // The job is stored so the next open can cancel it.
                jobState.value = cs.launch(block = search)
            }

            else -> FootballScreenKt.openGameDone(
                game,
                games,
                src,
                cs,
                gamesSecond,
                gamesThird,
                vm,
                pickMap,
                pickerState,
                statusState,
                pendingGames,
                playback,
                scoreMap,
                statusMap,
                eventMap,
                plan,
                jobState,
            )
        }
    }
}

/** Abrir jogo: junta os canais do jogo já encontrados; se nenhum foi achado mas há serviços de streaming
 *  conhecidos (e a fonte é Xtream, sem canais nem escolha salva para o jogo), procura o jogo nos canais
 *  em segundo plano. */
class OpenGameHuntAction(
    private val game: Football.Game,
    private val vm: Vm,
    private val scope: CoroutineScope,
    private val huntJob: MutableState<Job?>,
    private val gMemo: HashMap<Any, Any?>,
    private val allowed: List<Category>,
    private val cats: List<Category>,
    private val chCache: HashMap<Any, Any?>,
    private val index: Map<String, List<Channel>>?,
    private val picks: Map<String, String>,
    private val pick: MutableState<Pair<String, String>?>,
    private val pb: Playback,
    private val found: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Cancel the hunt from an earlier tap so only one background search is live at a time.
        huntJob.value?.cancel()
        huntJob.value = null
        val opts = ArrayList<Channel>()
        val source = vm.source
        val epg = epgOf(vm, source)
        val knownCans = ArrayList<String>()
        for (cn in game.canais) {
            val hdCh = mobileFootballChOf(gMemo, allowed, cats, chCache, index, game, cn)
            if (hdCh != null) {
                mobileFootballOpenGameAdd(opts, cn, hdCh)
            } else if (Football.streamingService(cn) != null) {
                knownCans.add(cn)
            }
        }
        val needHunt = knownCans.isNotEmpty() && opts.isEmpty()
        // Hunt only for an Xtream source with no game channels and no saved pick; otherwise open
        // with whatever opts holds, even if empty.
        if (!needHunt || !(Football.gameChannels(game, allowed, cats).isEmpty() &&
            Football.pickedFor(game, picks, allowed) == null &&
            source is XtreamSource)
        ) {
            mobileFootballOpenGameDone(game, opts, source, scope, allowed, cats, vm, picks, pick, pb, epg, huntJob)
        } else {
            AppToast.show(I18n.tr("Procurando o jogo nos canais…"))
            // Stored so the next invoke can cancel it.
            huntJob.value = scope.launch {
                openGame2(knownCans, gMemo, game, allowed, epg, opts, found, source, scope, cats, vm, picks, pick, pb, huntJob)
            }
        }
    }
}
