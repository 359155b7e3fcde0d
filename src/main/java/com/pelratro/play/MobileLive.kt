/*
 * Builds the Jetpack Compose screens for live TV channels and the football schedule, plus the
 * cards, rows and bottom sheet they use. MobileLive filters the allowed channels by search text or
 * by the selected category chip, and MChannelRow asks the Vm for each row's guide data.
 * MobileFootball loads the games for the selected day, groups and sorts them by championship, and
 * turns each announced broadcast into a channel through memo maps. Tapping a game runs openGame,
 * which plays a single match at once, shows MobileChannelPick for several, or falls back to a
 * guide search and guesses. A channel chosen from guesses is saved in the store's futPicks, and
 * later lookups reuse it.
 */
package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Cor do "ao vivo" no placar. */
val LIVE_RED = Color(0xFFF43F5E)
/** Verde das pílulas de transmissão encontrada. */
val M_OK = Color(0xFF4ADE80)

/** Cartão de um jogo: escudo · placar · escudo e, embaixo, até 3 pílulas de
 *  transmissão. Tocar o cartão inteiro abre o jogo. */
@Composable
fun GameCard(game: Football.Game, now: Long, guesses: List<Pair<String, Boolean>>, onClick: () -> Unit) {
    val status = game.status
    // A score shows only when both goal counts exist and the game is not SCHEDULED. For example, a
    // scheduled game that already carries 0 and 0 still shows its kickoff time instead.
    val score = game.golsA != null && game.golsB != null && status != Football.St.SCHEDULED
    Column(
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MB_PANEL)
            .clickable { onClick() }
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TeamCol(game.logoA, game.timeA, Modifier.weight(1f))
            Column(Modifier.width(96.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                if (score) {
                    // Renders as "2 – 1" with an en dash between the goal counts.
                    Txt("${game.golsA} – ${game.golsB}", F.s(28.sp, Color.White, FontWeight.Bold, F.outfit))
                } else {
                    Txt(mHhmm(game.start), F.s(22.sp, Color.White, FontWeight.Bold, F.outfit))
                }
                // 0 = ao vivo, 1 = encerrado
                when (status.ordinal) {
                    // The minute comes from Football.liveMinute with the caller's now value, so it
                    // only moves when the caller passes a newer timestamp.
                    0 -> Txt("● " + Football.liveMinute(game, now), F.s(11.sp, LIVE_RED, FontWeight.Bold))
                    // These labels depend on the declaration order of Football.St, because the
                    // match uses ordinal rather than the enum constants.
                    1 -> Txt("Encerrado", F.s(11.sp, MB_DIM, FontWeight.SemiBold))
                    else -> {}
                }
                // Penalties appear only when both sides have a value, for example "(4 – 3 pên.)"
                // under the score.
                if (game.penA != null && game.penB != null) {
                    Txt("(${game.penA} – ${game.penB} pên.)", F.s(10.sp, MB_DIM))
                }
            }
            TeamCol(game.logoB, game.timeB, Modifier.weight(1f))
        }
        if (guesses.isNotEmpty()) {
            Row(
                Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // At most the first three broadcasts become pills, and any others are silently
                // dropped from the card.
                guesses
                    .take(3)
                    .forEach { (label, installed) ->
                        Box(
                            Modifier.clip(RoundedCornerShape(10.dp))
                                .background(if (installed) M_OK.copy(alpha = 0.14f) else Color(0x14FFFFFF))
                                .padding(horizontal = 8.dp, vertical = 3.dp)
                        ) {
                            Txt(
                                (if (installed) "✓ " else "") + label,
                                F.s(10.5.sp, if (installed) M_OK else MB_DIM, FontWeight.SemiBold)
                            )
                        }
                    }
            }
        }
    }
}

/** Linha de canal: logo (ou iniciais), nome, programa atual com a barra de
 *  progresso e a estrela de favorito. */
@Composable
fun MChannelRow(vm: Vm, ch: Channel, fixed: Boolean, onStar: () -> Unit, onClick: () -> Unit) {
    // The effect is keyed on the channel id, so guide data is requested once for each channel the
    // row shows, not on every recomposition.
    LaunchedEffect(ch.id) { vm.requestEpg(ch) }
    // The current programme is read on each recomposition, so the row updates when the Vm state
    // behind nowOn changes.
    val prog = vm.nowOn(ch)
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 18.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(54.dp).clip(RoundedCornerShape(12.dp)).background(MB_ITEM).padding(6.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The state is keyed on the logo URL, so a new URL clears an earlier load failure. A
            // null or blank logo starts directly with the initials.
            var showFallback by remember(ch.logo) { mutableStateOf(ch.logo.isNullOrBlank()) }
            if (showFallback) {
                Txt(Names.initials(ch.name), F.s(15.sp, Color.White, FontWeight.Bold, F.outfit))
            } else {
                // A failed image load sets showFallback, which swaps in the initials on the next
                // composition.
                AsyncImage(model = ch.logo, contentDescription = ch.name, modifier = Modifier.fillMaxSize(), onError = { showFallback = true }, contentScale = ContentScale.Fit)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Txt(ch.name, F.s(14.sp, Color.White, FontWeight.SemiBold))
            if (prog != null) {
                Txt("${prog.title} · ${mHhmm(prog.start)} – ${mHhmm(prog.end)}", F.s(12.sp, MB_SEC), Modifier.padding(top = 2.dp))
                // The bar spans 80% of the text column's width. Its track is a faint white, and
                // the fill is white.
                ProgressBar(prog.progress(), Modifier.padding(top = 6.dp).fillMaxWidth(0.8f).height(3.dp).clip(RoundedCornerShape(2.dp)), Color.White, Color(0x1FFFFFFF))
            }
        }
        Box(
            Modifier.size(40.dp).clip(CircleShape).clickable { onStar() },
            contentAlignment = Alignment.Center,
        ) {
            // A filled star marks a favourite. The tap target is the separate 40dp circle, so
            // starring does not also open the channel.
            Txt(if (fixed) "★" else "☆", F.s(20.sp, if (fixed) Color(0xFFFBBF24) else MB_DIM))
        }
    }
}

/** Logo do time do placar: imagem real ou as iniciais (quando não há arte). */
@Composable
fun MTeamLogo(url: String, name: String) {
    // Only an empty URL starts with the initials. Any other string is tried as an image, and the
    // initials appear if the load fails.
    var showFallback by remember(url) { mutableStateOf(url.isEmpty()) }
    Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
        if (showFallback) {
            Box(
                Modifier.size(44.dp).border(1.dp, Color(0x33FFFFFF), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Team initials come from Football.initials, while channel rows use
                // Names.initials.
                Txt(Football.initials(name), F.s(14.sp, Color(0xFFE6EEFA), FontWeight.Bold))
            }
        } else {
            AsyncImage(model = url, contentDescription = name, modifier = Modifier.size(44.dp), onError = { showFallback = true }, contentScale = ContentScale.Fit)
        }
    }
}

/** Escolha de transmissão pendente para um jogo: as opções (rótulo, canal) e a
 *  nota curta explicando. */
data class MFutPick(val g: Football.Game, val chs: List<Pair<String, Channel>>, val sub: String, val loose: Boolean)

/** Folha para escolher o canal quando o jogo tem vários (ou nenhum foi achado
 *  sozinho). Tocar fora ou voltar fecha. */
@Composable
fun MobileChannelPick(
    g: Football.Game,
    chs: List<Pair<String, Channel>>,
    sub: String,
    onDismiss: () -> Unit,
    onPick: (Channel) -> Unit,
) {
    /**
     * The handler takes the back gesture while the sheet is shown, so back closes the sheet
     * instead of leaving the screen.
     */
    BackHandler { onDismiss() }
    /**
     * The dimmed full-screen layer closes the sheet on any tap outside it. A null indication keeps
     * it from showing a ripple.
     */
    Box(
        Modifier.fillMaxSize()
            .background(Color(0xC7141414))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onDismiss() },
        contentAlignment = Alignment.BottomCenter
    ) {
        // The sheet's own empty clickable consumes taps, so they never reach the dismissing layer
        // underneath.
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(MB_PANEL)
                // Segura o toque para não fechar ao tocar dentro da folha.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .padding(vertical = 18.dp)
        ) {
            Txt(
                Football.twoWords(g.timeA) + " x " + Football.twoWords(g.timeB),
                F.s(18.sp, Color.White, FontWeight.Bold, F.outfit),
                Modifier.padding(horizontal = 20.dp)
            )
            Txt(sub, F.s(13.sp, MB_SEC), Modifier.padding(horizontal = 20.dp, vertical = 4.dp), maxLines = 2)

            // With fill = false the list takes only the height of its rows, but it can shrink and
            // scroll when the options do not fit.
            LazyColumn(Modifier.fillMaxWidth().weight(1f, fill = false)) {
                // Each option row shows the channel name on the left and the pair's label on the
                // right, and tapping it passes only the Channel to onPick.
                items(chs) { (label, c) ->
                    Row(
                        Modifier.fillMaxWidth()
                            .clickable { onPick(c) }
                            .padding(horizontal = 20.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Txt(c.name, F.s(14.sp, Color.White, FontWeight.SemiBold), Modifier.weight(1f), maxLines = 1)
                        Txt(label, F.s(12.5.sp, MB_SEC))
                    }
                }
            }
        }
    }
}

/** Aba de futebol: dias, filtro por campeonato e os jogos; tocar um jogo abre o
 *  canal dele (ou pede para escolher). */
@Composable
fun MobileFootball(vm: Vm, playback: Playback, nav: MNav) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Index 0 is the "live" pseudo-day and the real days follow. Opening on index 1 requires
    // Football.dates() to return at least one entry.
    val dates = remember { listOf("live" to "Ao vivo") + Football.dates() }
    var sel by remember { mutableIntStateOf(1) }
    // Ordem preferida dos campeonatos, usada para ordenar os grupos.
    val campOrderState = remember { mutableStateOf<List<String>>(emptyList()) }
    // The state object itself goes to CampOrderLoader so the loader can write it, and this
    // delegate reads it for sorting.
    var campOrder by campOrderState
    var campSel by remember { mutableStateOf("") }
    // Começa com o que já estiver em cache para o primeiro dia.
    var games by remember { mutableStateOf(Football.cached(dates[1].first) ?: emptyList()) }
    var loading by remember { mutableStateOf(Football.cached(dates[1].first) == null) }
    var err by remember { mutableStateOf<String?>(null) }
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    var pick by remember { mutableStateOf<MFutPick?>(null) }

    val allowed = vm.allowedChannels()
    // Channels are grouped by key for Football.channelFor. The map is rebuilt whenever the allowed
    // list changes.
    val cand = remember(allowed) { allowed.groupBy { it.key } }
    val liveCats = vm.liveCats
    // Both memo maps are recreated when their keys change, so stale matches do not survive a
    // change to the channel list or the categories.
    val pickMemo = remember(cand) { hashMapOf<String, Channel?>() }
    val streamMemo = remember(cand, liveCats) { hashMapOf<String, Channel?>() }
    // Each tap on a game increments this counter, which is part of the chip remember key, so every
    // card's pills are recomputed after an open.
    var openCount by remember { mutableIntStateOf(0) }
    // futPicks is read once and then changed in place when a loose pick is saved.
    val futPicks = remember { vm.store.futPicks() }
    // Bumped after a saved pick so the chips are recomputed with the new choice.
    var picksVersion by remember { mutableIntStateOf(0) }

    // The championship order is loaded once for the lifetime of this screen.
    LaunchedEffect(Unit) { CampOrderLoader(context, campOrderState).invoke(this) }
    // Keyed on sel, so switching days cancels a load still running and starts a new one.
    LaunchedEffect(sel) {
        loading = true
        err = null
        val d = dates[sel].first
        // The fetch runs on the IO dispatcher, and any thrown exception becomes null through
        // getOrNull.
        val data = runCatching { withContext(Dispatchers.IO) { Football.games(context, d, false) } }.getOrNull()
        if (data == null) {
            // On failure games keeps its previous contents, and the error text appears only when
            // that list is empty.
            err = "erro"
            loading = false
            return@LaunchedEffect
        }
        games = data
        // now is refreshed only here, so live minutes advance on each successful load and not on a
        // timer.
        now = System.currentTimeMillis()
        loading = false
    }

    // Agrupa pelo campeonato (id, ou o nome quando não há id); dentro do grupo, por horário.
    val groups = remember(games, campOrder) {
        // Groups sort with empty-id championships last, then by position in campOrder, with
        // unlisted ids at Int.MAX_VALUE, then by name. For example, with campOrder ["b","a"] and
        // ids a, b, c plus one without an id, the order is b, a, c, then the unnamed group.
        games.groupBy { it.camp.id.ifEmpty { it.camp.name } }.values
            .map { gs -> gs[0].camp to gs.sortedWith(compareBy({ it.start }, { it.id })) }
            .sortedWith(
                compareBy<Pair<Football.Camp, List<Football.Game>>>(
                    { it.first.id.isEmpty() },
                    { campOrder.indexOf(it.first.id).let { i -> if (i < 0) Int.MAX_VALUE else i } },
                    { it.first.name },
                )
            )
    }
    // Campeonato escolhido que sumiu da lista volta para "todos".
    if (campSel.isNotEmpty() && groups.none { it.first.id == campSel }) campSel = ""
    // A group whose championship id is empty cannot be shown alone, because its id equals the
    // "all" value of campSel.
    val shown = if (campSel.isEmpty()) groups else groups.filter { it.first.id == campSel }
    // The job is held in state so that a new tap can cancel a guide search still pending from an
    // earlier tap.
    var searchJob by remember { mutableStateOf<Job?>(null) }

    /** Canal de uma transmissão do jogo. Serviços de streaming são memorizados
     *  por jogo; canais comuns, pelo nome da transmissão. */
    fun chOf(game: Football.Game, ca: String): Channel? {
        // A null host means the broadcast name is an ordinary channel name.
        val host = Football.streamingService(ca)
        if (host == null) {
            // The containment check lets a cached null count as a known miss, so a failed lookup
            // is not repeated.
            if (ca in pickMemo) return pickMemo[ca]
            val ch = Football.channelFor(listOf(ca), cand, allowed)
            pickMemo[ca] = ch
            return ch
        }
        // Streaming matches depend on the game, so their memo key pairs the game id with the
        // service, as in "123|svc".
        val memoKey = "${game.id}|$host"
        if (memoKey in streamMemo) return streamMemo[memoKey]
        val ch = Football.streamByName(host, game, allowed, liveCats)
        streamMemo[memoKey] = ch
        return ch
    }

    // Abre um jogo pelos canais que ele anunciou. Um canal abre direto; vários
    // pedem escolha. Sem canal em fonte Xtream, procura na grade antes de desistir.
    fun openGame(g: Football.Game) {
        // Cancelling first drops any guide search from an earlier tap, so its result cannot open
        // the wrong game.
        searchJob?.cancel()
        val found = ArrayList<Pair<String, Channel>>() // (categoria, canal)
        fun add(cat: String, ch: Channel) {
            // Duplicates are found by channel id, and the first category label seen for a channel
            // is kept.
            if (found.none { it.second.id == ch.id }) found += cat to ch
        }
        // When a channel's category has no name, the translated "Jogo do dia" label is used.
        fun catOf(ch: Channel): String = vm.catName(ch.catId).ifEmpty { I18n.tr("Jogo do dia") }
        // The local helper delegates to the three-argument epgOf with the Vm's current source.
        suspend fun epgOf(ch: Channel): List<Prog> = epgOf(vm, vm.source, ch)
        fun finish() {
            val canais = g.canais
            if (found.isEmpty()) {
                val guessed =
                    Football.gameGuesses(g, ArrayList(canais.mapNotNull { Football.streamingService(it) }), allowed, liveCats)
                if (guessed.isNotEmpty()) {
                    // A loose pick is stored after the user chooses, so this game opens that
                    // channel directly next time.
                    pick = MFutPick(
                        g,
                        guessed.map { it.name to it },
                        "Não achamos o canal automaticamente. Escolha o canal do jogo:",
                        loose = true
                    )
                    return
                }
            }
            if (found.isEmpty()) {
                // The toast tells "no broadcast announced" apart from "announced but not in the
                // list" by checking whether canais is empty.
                AppToast.show(
                    I18n.tr(
                        if (canais.isEmpty())
                            "Transmissão não informada"
                        else
                            "Canal não encontrado na sua lista"
                    )
                )
                return
            }
            // A single match plays immediately, with a one-item list as its playlist.
            if (found.size == 1) {
                val ch = found[0].second
                playback.openFull(ch.liveItem(), listOf(ch.liveItem()))
                return
            }
            // Several matches open the sheet as a strict pick, which is not saved to futPicks.
            pick = MFutPick(g, found.toList(), "Escolha a transmissão", loose = false)
        }
        fun done(source: Source?) {
            // Announced channels are added first, then any saved pick for the game, so the saved
            // pick never displaces an announced match.
            for (ch in Football.gameChannels(g, allowed, liveCats)) add(catOf(ch), ch)
            val picked = Football.pickedFor(g, futPicks, allowed)
            if (picked != null) add(catOf(picked), picked)
            // Only an Xtream source searches the guide when nothing matched. Other sources go
            // straight to guesses or the toast.
            if (found.isEmpty() && source is XtreamSource) {
                AppToast.show(I18n.tr("Procurando o jogo nos canais…"))
                // The search runs in the composition scope, so leaving the screen or tapping
                // another game cancels it before finish runs.
                searchJob = scope.launch {
                    Football.gameByEpg(g, allowed, liveCats, { epgOf(it) })?.let { add(catOf(it), it) }
                    finish()
                }
                return
            }
            finish()
        }
        // The source is read once here and passed along, so done sees a single value even if
        // vm.source changes later.
        done(vm.source)
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            MobileTitle("Futebol", { nav.pop() })
            // Trocador de dia: pílulas com fundo branco no ativo.
            Row(
                Modifier.padding(horizontal = 18.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .background(MB_PANEL)
                    .padding(4.dp)
            ) {
                // Tapping the active day does nothing. Tapping another day changes sel, which
                // restarts the load, and clears the championship filter.
                dates.forEachIndexed { i, (_, label) ->
                    val on = i == sel
                    Box(
                        Modifier.weight(1f)
                            .height(38.dp)
                            .clip(RoundedCornerShape(19.dp))
                            .background(if (on) Color.White else Color.Transparent)
                            .clickable {
                                if (!on) {
                                    sel = i
                                    campSel = ""
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Txt(
                            label,
                            F.s(13.sp, if (on) MB_DARK else MB_SEC, FontWeight.SemiBold)
                        )
                    }
                }
            }
            Spacer(Modifier.height(10.dp))

            // The championship chips appear only when there is more than one group to filter.
            if (groups.size > 1) {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A chip toggles its championship, and tapping the selected chip returns to
                    // all. A championship with an empty id looks selected while no filter is
                    // active.
                    items(groups) { (camp, _) ->
                        val on = camp.id == campSel
                        Box(
                            Modifier.clip(RoundedCornerShape(16.dp))
                                .background(if (on) Color.White else MB_PANEL)
                                .clickable { campSel = if (on) "" else camp.id }
                                .padding(horizontal = 12.dp, vertical = 6.dp)
                        ) {
                            Txt(camp.name, F.s(12.sp, if (on) MB_DARK else MB_SEC, FontWeight.SemiBold))
                        }
                    }
                }
                Spacer(Modifier.height(6.dp))
            }

            when {
                // The order matters: the loading and error messages show only when no games exist,
                // and data already present stays on screen during a reload.
                loading && games.isEmpty() -> MobileEmpty("Carregando jogos…")
                err != null && games.isEmpty() -> MobileEmpty(err!!)
                games.isNotEmpty() -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 20.dp)) {
                    shown.forEach { (camp, gs) ->
                        item {
                            Txt(
                                camp.name,
                                F.s(12.5.sp, MB_SEC, FontWeight.Bold),
                                Modifier.padding(start = 20.dp, top = 14.dp, bottom = 4.dp)
                            )
                        }
                        items(gs) { g ->
                            // Pílulas: transmissões anunciadas, com ✓ quando o canal está na lista.
                            val chips = remember(g, picksVersion, openCount) {
                                g.canais.map { ca -> ca to (chOf(g, ca) != null) }
                            }
                            // The counter is incremented before openGame so the pills refresh on
                            // the next composition.
                            GameCard(g, now, chips) {
                                openCount++
                                openGame(g)
                            }
                        }
                    }
                }
                else -> MobileEmpty(if (sel == 0) "Nenhum jogo ao vivo agora." else "Nenhum jogo neste dia.")
            }
        }
        // The sheet is drawn over the whole column inside the outer Box, and it shows whenever
        // pick is not null.
        pick?.let { p ->
            MobileChannelPick(
                g = p.g, chs = p.chs, sub = p.sub,
                onDismiss = { pick = null },
                onPick = { ch ->
                    if (p.loose) {
                        // Only loose picks are saved. The channel id is stored under the game id,
                        // persisted through the store and read back by Football.pickedFor in
                        // openGame.
                        futPicks[p.g.id] = ch.id
                        vm.store.saveFutPicks(futPicks)
                        // Bumping the version makes the game's pills recompute with the saved
                        // channel.
                        picksVersion++
                    }
                    pick = null
                    playback.openFull(ch.liveItem(), listOf(ch.liveItem()))
                },
            )
        }
    }
}

/** Canais ao vivo: busca, categorias fixas (favoritos, recentes, todos) e as
 *  visíveis, e a lista de canais. */
@Composable
fun MobileLive(vm: Vm, playback: Playback, ui: Ui, nav: MNav) {
    val store = vm.store
    var query by remember { mutableStateOf("") }
    // Muda sempre que o filtro de categorias visíveis muda.
    val visKey = "" + store.adultMode.value + vm.adultUnlocked + store.hiddenCats.size
    // The visible categories are recomputed only when the category list or the visibility key
    // changes.
    val cats = remember(vm.liveCats, visKey) { vm.liveCats.filter { vm.catVisible("live", it) } }
    val allowed = vm.allowedChannels()
    val liveCat = nav.liveCat
    // The sizes of the favourite and recent lists act as remember keys, so the list updates when a
    // channel is starred or watched.
    val favCount = store.favChannels.size
    val recentCount = store.recentChannels.size
    val shown = remember(allowed, liveCat, query, favCount, recentCount, visKey) {
        // Search text is folded the same way as each channel's folded name, and a non-empty query
        // overrides any selected category.
        val q = Names.fold(query.trim())
        when {
            q.isNotEmpty() -> allowed.filter { it.folded.contains(q) }
            // Favourite and recent ids become channels through channelById, and ids with no
            // channel there are dropped.
            liveCat == "__fav" -> store.favChannels.mapNotNull { vm.channelById[it] }
            liveCat == "__recent" -> store.recentChannels.mapNotNull { vm.channelById[it] }
            // Any id that is not a sentinel is treated as a category id, and an unknown id gives
            // an empty list.
            liveCat != "__all" -> vm.uniqueByCat[liveCat] ?: emptyList()
            else -> allowed
        }
    }
    Column(Modifier.fillMaxSize()) {
        MobileTitle("TV ao vivo")
        MobileSearchField(query, "Buscar canal", Modifier.padding(horizontal = 18.dp).fillMaxWidth()) { query = it }
        Spacer(Modifier.height(10.dp))
        // The category chips are hidden while a search is typed, because search ignores the
        // selected category.
        if (query.isEmpty()) {
            val fixedCats = listOf("__fav" to "★ Favoritos", "__recent" to "Recentes", "__all" to "Todos os canais")
            LazyRow(
                contentPadding = PaddingValues(horizontal = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The three sentinel ids come first, followed by the visible categories in their
                // list order.
                items(fixedCats + cats.map { it.id to it.name }) { (id, label) ->
                    val on = id == liveCat
                    Box(
                        Modifier.clip(RoundedCornerShape(16.dp))
                            .background(if (on) Color.White else MB_PANEL)
                            .clickable(onClick = LiveCategoryClick(cats.any { it.id == id && vm.catLocked(it) }, ui, vm, nav, id))
                            .padding(horizontal = 14.dp, vertical = 7.dp)
                    ) {
                        Txt(label, F.s(13.sp, if (on) MB_DARK else MB_SEC, FontWeight.SemiBold))
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }
        when {
            // Until channels are READY, an empty list shows the load error if there is one, and
            // otherwise the loading text.
            shown.isEmpty() && vm.liveState != LoadState.READY ->
                MobileEmpty(vm.listError ?: "Carregando canais…")

            shown.isEmpty() -> MobileEmpty(
                when {
                    query.isNotEmpty() -> "Nenhum canal encontrado."
                    liveCat == "__fav" -> "Toque na estrela de um canal para ele aparecer aqui."
                    liveCat == "__recent" -> "Os canais que você assistir aparecem aqui."
                    else -> "Nenhum canal nesta categoria."
                }
            )

            else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 20.dp)) {
                items(shown) { ch ->
                    MChannelRow(
                        vm,
                        ch,
                        ch.id in store.favChannels,
                        { vm.toggleFav(ch) },
                        { playback.openFull(ch.liveItem(), shown.map { it.liveItem() }) }
                    )
                }
            }
        }
    }
}

/** Escudo e nome curto de um time. */
@Composable
fun TeamCol(logo: String, name: String, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        MTeamLogo(logo, name)
        Spacer(Modifier.height(6.dp))
        // The team name is shortened with Football.twoWords and can wrap to two centred lines
        // under the logo.
        Txt(
            Football.twoWords(name),
            F.s(12.5.sp, Color.White, FontWeight.SemiBold),
            maxLines = 2,
            align = TextAlign.Center
        )
    }
}

/** Horário em "HH:mm". */
fun mHhmm(ms: Long): String = SimpleDateFormat("HH:mm", Locale("pt", "BR")).format(Date(ms))
