package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Abrir jogo: junta os canais do jogo já encontrados; se nenhum foi achado mas há serviços de streaming
 *  conhecidos (e a fonte é Xtream, sem canais nem escolha salva para o jogo), procura o jogo nos canais
 *  em segundo plano. */
class OpenGameAction(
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
