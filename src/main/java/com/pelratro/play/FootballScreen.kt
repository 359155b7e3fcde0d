/*
 * Builds a football schedule screen with three parts: date tabs (a live tab first, then the
 * entries from Football.dates), a championship filter column, and a game list grouped by
 * championship. FootballScreen owns the state. A LaunchedEffect keyed on the tab index and a
 * reload counter loads games, cache first. The games are grouped into FutGroup, filtered by the
 * chosen championship and flattened into focusable rows. Clicking a game runs openGame, which
 * collects matching IPTV channels and then plays one, opens ChannelPicker, or shows a toast. Focus
 * moves between tabs, championships and games through FocusRequesters and D-pad handlers.
 */
package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar

// =============================================================================
// AGENDA DE FUTEBOL: abas de datas, filtro por campeonato, lista de jogos e
// seletor de canal quando o jogo tem mais de uma transmissao.
// =============================================================================

// Verde de play/CTA. Reaproveitado nos chips.
val OK_GREEN = Color(0xFF86EFAC)

/**
 * Panel fill for the tab strip and for the championship column when the premium look is off.
 */
val PANEL = Color(0xFF1C1C1F)
/**
 * Hairline colour used for unfocused row borders, the separator inside GameRow and the right edge
 * of the championship column in premium mode.
 */
val LINE = Color(0x0FFFFFFF)

/** Logo do campeonato com fallback pra inicial do nome. */
@Composable
fun CampLogo(c: Football.Camp, size: Dp) {
    // Starts as failed when the logo string is empty, so no load is attempted. Being keyed on
    // c.logo, a new URL resets it. Once set it stays set for that URL, so a failed logo is not
    // retried.
    val failed = remember(c.logo) { mutableStateOf(c.logo.isEmpty()) }
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        if (failed.value) {
            Box(Modifier.fillMaxSize().clip(CircleShape).background(Color(0x1FFFFFFF)),
                contentAlignment = Alignment.Center) {
                // Only the first character of the trimmed name is shown, uppercased; a blank name
                // gives empty text. The font is half the box size, so a 16.dp box gets 8.sp.
                Txt(
                    c.name.trim().take(1).uppercase(),
                    F.s((0.5f * size.value).sp, Color(0xFFE6E6E6), FontWeight.Bold),
                    marquee = false,
                )
            }
        } else {
            // The Error state flips failed, and the recomposition swaps the image for the initial
            // inside a circle.
            AsyncImage(
                model = c.logo, contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                onState = { if (it is AsyncImagePainter.State.Error) failed.value = true },
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/** Chip de canal de um jogo. Com avail=true, marca com o icone de play. */
@Composable
fun ChChip(name: String, avail: Boolean, compact: Boolean = false) {
    // Height is fixed at 22.dp and width is capped at 110.dp, so long channel names are cut or
    // scrolled by Txt rather than widening the row.
    Row(
        Modifier
            .height(22.dp)
            .widthIn(max = 110.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(Color(if (avail) 0x1F4ADE80 else 0x0FFFFFFF))
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The play icon and its spacer appear only for channels the user can actually open.
        if (avail) {
            Icon(Ic.play, 8.dp, OK_GREEN)
            Spacer(Modifier.width(5.dp))
        }
        // Marquee scrolling is on only in compact mode, which GameRow uses just for the "Na sua
        // lista" chip.
        Txt(
            name,
            F.s(
                9.5.sp,
                if (avail) OK_GREEN else Color(0xFFD0D0D6), FontWeight.Bold,
                letterSpacing = 0.2.sp,
            ),
            marquee = compact,
        )
    }
}

/** Dialogo com as opcoes do jogo: placar + canais em mosaico. */
@Composable
fun ChannelPicker(
    g: Football.Game,
    chs: List<Pair<String, Channel>>,
    now: Long,
    sub: String,
    small: List<String>?,
    onPick: (Channel) -> Unit,
    onDismiss: () -> Unit,
) {
    // One requester per channel, rebuilt when chs changes. Index i here is the same index used for
    // the tile grid, focusIdx and small.
    val reqs = remember(chs) { List(chs.size) { FocusRequester() } }
    // Tracks which tile holds focus. It is written by tile onFocus and by go, and read by the
    // arrow handler to compute the next index.
    val focusIdx = remember { mutableIntStateOf(0) }
    // Up to four tiles per row; two channels give a 2-wide grid, and seven give rows of 4 and 3.
    val cols = minOf(4, chs.size)
    // Focuses the first tile when the dialog opens or the channel list changes, so D-pad input
    // lands inside the dialog.
    LaunchedEffect(chs) {
        try {
            reqs.firstOrNull()?.requestFocus()
        } catch (e: Throwable) {
            // foco ainda nao anexado
        }
    }
    // Back closes the dialog through onDismiss; the caller clears pick and returns focus to the
    // last game.
    BackHandler { onDismiss() }

    // Moves focus by flat index and ignores out-of-range targets, so pressing past the grid edge
    // does nothing.
    fun go(i: Int) {
        if (i >= 0 && i < chs.size) {
            focusIdx.intValue = i
            try {
                reqs[i].requestFocus()
            } catch (e: Throwable) {
                // foco ainda nao anexado
            }
        }
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(C.scrim),
        contentAlignment = Alignment.Center,
    ) {
        val shape = RoundedCornerShape(20.dp)
        // Width grows with columns and never drops below 420.dp: 4 columns give 4*124+64 = 560.dp,
        // while 2 columns give 312 and are raised to 420.
        Column(
            Modifier
                .width(maxOf(cols * 124 + 64, 420).dp)
                .clip(shape)
                .background(C.dlg)
                .border(1.dp, Color(0x14FFFFFF), shape)
                .onPreviewKeyEvent { e ->
                    if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    // Preview handling runs before the tiles see the key, so arrows follow this
                    // index arithmetic instead of default focus search. Left and Right step
                    // linearly and wrap across rows: with 6 channels and 4 columns, Left from
                    // index 4 lands on 3. Other keys are not consumed and reach the focused tile.
                    when (e.key) {
                        Key.DirectionLeft -> { go(focusIdx.intValue - 1); true }
                        Key.DirectionRight -> { go(focusIdx.intValue + 1); true }
                        // Up and Down jump a whole row. With 6 channels and 4 columns, Down from 1
                        // reaches 5, but Down from 2 would be 6 and is ignored.
                        Key.DirectionUp -> { go(focusIdx.intValue - cols); true }
                        Key.DirectionDown -> { go(focusIdx.intValue + cols); true }
                        else -> false
                    }
                }
                .padding(horizontal = 28.dp, vertical = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CampLogo(g.camp, 14.dp)
                Spacer(Modifier.width(6.dp))
                Txt(
                    g.camp.name,
                    F.s(10.sp, C.dim, FontWeight.SemiBold),
                    marquee = false,
                )
                // The live badge appears only for LIVE games; now comes from the screen's clock,
                // so the minute advances on each 30-second tick.
                if (g.status == Football.St.LIVE) {
                    Spacer(Modifier.width(8.dp))
                    Row(
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(0x26F43F5E))
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        LiveDot(5.dp)
                        Spacer(Modifier.width(4.dp))
                        Txt(
                            I18n.tr("AO VIVO") + " · " + Football.liveMinute(g, now),
                            F.s(8.5.sp, C.live, FontWeight.Bold),
                            marquee = false,
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Txt(
                    g.timeA, F.s(15.sp, C.white, FontWeight.Bold),
                    Modifier.widthIn(max = 170.dp), align = TextAlign.End, marquee = false,
                )
                Spacer(Modifier.width(10.dp))
                TeamLogo(g.logoA, g.timeA, 30.dp)
                Spacer(Modifier.width(12.dp))
                // The score shows only when the game is not SCHEDULED and golsA is set. Size and
                // colour depend only on whether golsA is null.
                Txt(
                    if (g.status != Football.St.SCHEDULED && g.golsA != null) "${g.golsA} - ${g.golsB}" else "×",
                    F.s(
                        if (g.golsA == null) 14.sp else 20.sp,
                        if (g.golsA == null) C.faint else C.white, FontWeight.Bold,
                    ),
                    marquee = false,
                )
                Spacer(Modifier.width(12.dp))
                TeamLogo(g.logoB, g.timeB, 30.dp)
                Spacer(Modifier.width(10.dp))
                Txt(
                    g.timeB, F.s(15.sp, C.white, FontWeight.Bold),
                    Modifier.widthIn(max = 170.dp), marquee = false,
                )
            }
            Spacer(Modifier.height(6.dp))
            // Caption passed in through FutPick, e.g. the prompt to choose a transmission.
            Txt(sub, F.s(10.5.sp, C.dlgText, FontWeight.Medium))

            Spacer(Modifier.height(16.dp))
            // Canais em mosaico, navegaveis pelas setas.
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // chunked splits the channels into rows of cols. i = row * cols + col recovers the
                // flat index: row 1, column 2 with 4 columns gives 6, matching reqs[6] and
                // small[6].
                chs.chunked(cols).forEachIndexed { row, rowChs ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        rowChs.forEachIndexed { col, (name, c) ->
                            val i = row * cols + col
                            Focus(
                                Modifier.size(width = 114.dp, height = 124.dp),
                                onClick = { onPick(c) },
                                onFocus = { focusIdx.intValue = i },
                                requester = reqs[i],
                            ) { focused ->
                                ChannelTile(c.name, small?.getOrNull(i) ?: name, c, focused)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Cartao de canal no mosaico do seletor: logo em destaque + nome + CTA. */
@Composable
fun ChannelTile(name: String, sub: String, c: Channel, selected: Boolean) {
    val shape = RoundedCornerShape(14.dp)
    // Quality tag derived from the channel name; null hides the corner badge.
    val qual = Quality.of(c.name)
    Column(
        Modifier
            .fillMaxSize()
            .clip(shape)
            .background(if (selected) Color(0x33FFFFFF) else Color(0xFF22222A))
            .padding(horizontal = 8.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Logo do canal em destaque.
        Box(
            Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(if (selected) 0x1FFFFFFF else 0x14FFFFFF)),
            contentAlignment = Alignment.Center,
        ) {
            // A null or blank logo starts in failed mode. Both that case and a load error show
            // Football.initials of the name instead of the image.
            val failed = remember(c.logo) { mutableStateOf(c.logo.isNullOrBlank()) }
            if (failed.value) {
                Txt(
                    Football.initials(name),
                    F.s(16.sp, C.white, FontWeight.Bold),
                    marquee = false,
                )
            } else {
                AsyncImage(
                    model = c.logo,
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                    onState = { if (it is AsyncImagePainter.State.Error) failed.value = true },
                    contentScale = ContentScale.Fit,
                )
            }
            // Badge de qualidade no canto, sem ocupar destaque.
            if (qual != null) {
                // Placed at the top-end corner of the 56.dp logo box, over the image, so it takes
                // no space in the column.
                Box(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(2.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFF3A3A42))
                        .padding(horizontal = 3.dp),
                ) {
                    Txt(qual, F.s(6.5.sp, C.white, FontWeight.Bold), marquee = false)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Txt(name, F.s(10.5.sp, C.white, FontWeight.Bold), marquee = false)
        Spacer(Modifier.height(2.dp))
        Txt(
            sub,
            F.s(8.sp, if (selected) Color(0xD9FFFFFF) else C.faint, FontWeight.Medium),
            marquee = false,
        )
        // The weighted spacer pushes the "Assistir" row to the bottom of the fixed-height tile,
        // whatever the name and subtitle lengths.
        Spacer(Modifier.weight(1f))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Ic.play, 9.dp, if (selected) C.white else OK_GREEN)
            Spacer(Modifier.width(3.dp))
            Txt(
                "Assistir",
                F.s(8.sp, if (selected) C.white else OK_GREEN, FontWeight.Bold),
            )
        }
    }
}

/**
 * All screen state is held here in remember blocks. The child composables only receive values and
 * callbacks, and report clicks, focus and keys back into the local functions below.
 */
@Composable
fun FootballScreen(vm: Vm, playback: Playback, ui: Ui) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Index 0 is the live tab and the rest come from Football.dates. Later code assumes index 1 is
    // today and index 2 is tomorrow: the subtitle adds idx - 1 days, and the tomorrow flag tests
    // idx == 2.
    val dateList: List<Pair<String, String>> = remember {
        listOf("live" to "Ao vivo") + Football.dates()
    }

    // Aba 1 (hoje) comeca como padrao; a 0 e "Ao vivo". Sem cache: mostra espera.
    val idxState = remember { mutableIntStateOf(1) }
    var idx by idxState
    // Ordem preferida dos campeonatos.
    val campOrder = remember { mutableStateOf<List<String>>(emptyList()) }
    // Holds a championship id, the same value FutGroup.camp.id carries.
    var camp by remember { mutableStateOf("") } // "" = todos
    // Seeds the list from cache for the default tab so a cached day renders at once; the loader
    // effect repeats the same lookup when it first runs.
    val gamesState = remember { mutableStateOf<List<Football.Game>?>(Football.cached(dateList[1].first) ?: emptyList()) }
    val games = gamesState.value ?: emptyList()
    // The loading text shows only when there was nothing cached for the default tab.
    val loadingState = remember { mutableStateOf(Football.cached(dateList[1].first) == null) }
    val loading by loadingState
    // Set only when a fetch fails while no games are on screen; cleared at the start of every
    // load.
    val errState = remember { mutableStateOf<String?>(null) }
    val errMsg by errState
    // Bumping this reruns the loader for the current tab; the retry button increments it.
    val reload = remember { mutableIntStateOf(0) }
    // Relogio: atualiza o minuto de "Ao vivo" entre recargas.
    val tick = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // A LaunchedEffect keyed on this value clears it after three seconds. Setting a different
    // message restarts that timer.
    var toast by remember { mutableStateOf<String?>(null) }
    // While non-null, ChannelPicker is drawn over the whole screen with this game and its channel
    // choices.
    var pick by remember { mutableStateOf<FutPick?>(null) }
    // Quantidade de jogos por aba.
    val counts = remember { mutableStateOf<Map<String, Int>>(emptyMap()) }

    // Canais IPTV permitidos indexados por chave de catalogo.
    val allowedChannels = vm.allowedChannels()
    // Regrouped only when a different allowedChannels instance arrives; channelFor uses this map
    // together with the flat list.
    val channelsByKey = remember(allowedChannels) {
        allowedChannels.groupBy { it.key }
    }
    val liveCats = vm.liveCats
    // Memos: nome de canal -> Channel e "jogo|servico" -> Channel (null = usuario nao tem).
    val chanMemo = remember(channelsByKey) { HashMap<String, Channel?>() }
    val streamMemo = remember(channelsByKey, liveCats) { HashMap<String, Channel?>() }
    // Incremented on each game click so hasCh is rebuilt and the rows re-read the memos that
    // openGame and play have just filled.
    val resolveTick = remember { mutableIntStateOf(0) }
    // Canais escolhidos antes pelo usuario.
    val savedSubs = remember { vm.store.futPicks() }
    // Incremented after a pick is saved so each row's remembered picked flag is computed again.
    val picksVer = remember { mutableIntStateOf(0) }

    // A name that Football.streamingService recognises is looked up per game, because streamByName
    // takes the game. Any other name is looked up per name only. So one broadcast channel listed
    // in ten games resolves once, while one service listed in two games resolves twice, under keys
    // built as game id plus "|" plus service.
    fun chOf(g: Football.Game, s: String): Channel? {
        val svc = Football.streamingService(s)
        if (svc == null) {
            if (chanMemo.containsKey(s)) return chanMemo[s]
            val ch = Football.channelFor(listOf(s), channelsByKey, allowedChannels)
            chanMemo[s] = ch
            return ch
        }
        val key = g.id + "|" + svc
        if (streamMemo.containsKey(key)) return streamMemo[key]
        val ch = Football.streamByName(svc, g, allowedChannels, liveCats)
        streamMemo[key] = ch
        return ch
    }

    // hasCh is rebuilt when the stream memo is replaced or resolveTick changes. The new lambda
    // makes GameRow recompose and redraw chip availability.
    val hasCh = remember(streamMemo, resolveTick.intValue) {
        { g: Football.Game, s: String -> chOf(g, s) != null }
    }

    // Games are grouped by championship id, or by name when the id is empty, and each group takes
    // its Camp from its first game. Games within a group sort by start, then id. Groups sort in
    // three steps: those with live games first, then by position in campOrder (unknown ids last),
    // then by name. With campOrder [A, B] and groups C, A and live B, the result is B, A, C.
    val groups = remember(games, campOrder.value) {
        games.groupBy { it.camp.id.ifEmpty { it.camp.name } }
            .map { (_, gs) -> FutGroup(gs[0].camp, gs.sortedWith(compareBy({ it.start }, { it.id }))) }
            .sortedWith(
                compareBy(
                    { if (it.live > 0) 0 else 1 },
                    { campOrder.value.indexOf(it.camp.id).let { i -> if (i < 0) Int.MAX_VALUE else i } },
                    { it.camp.name },
                )
            )
    }
    // Campeonato filtrado sumiu da lista: volta pra todos.
    if (camp.isNotEmpty() && groups.none { it.camp.id == camp }) {
        // The assignment happens during composition, so another pass runs with the filter cleared.
        // This happens when a tab switch or reload no longer contains the chosen championship.
        camp = ""
    }
    // shown flattens the visible groups in display order. A game's position in shown is the gi
    // used by gameReqs, gameFocus and focusGames.
    val shownGroups = remember(camp, groups) {
        if (camp.isEmpty()) groups else groups.filter { it.camp.id == camp }
    }
    val shown = remember(shownGroups) { shownGroups.flatMap { it.games } }

    // One requester per tab. Championship requesters are created lazily per LazyColumn index,
    // where 0 is the all entry. Game requesters are rebuilt whenever shown changes so they stay
    // aligned with the flat indices.
    val tabFocus = remember { List(dateList.size) { FocusRequester() } }
    val campFocus = remember { HashMap<Int, FocusRequester>() }
    val gameReqs = remember(shown) { List(shown.size) { FocusRequester() } }
    val campList = rememberLazyListState()
    val gamesList = rememberLazyListState()
    val gameFocus = remember { mutableIntStateOf(0) }
    val focusedCamp = remember { mutableStateOf<String?>(null) }
    // Holds the delayed tab switch started by tab focus; a click or focus on another tab cancels
    // it.
    val tabJob = remember { mutableStateOf<Job?>(null) }

    // Writes only when the count changed, so the 30-second poll does not build a new map and
    // recompose the tabs each time.
    fun setCount(key: String, n: Int) {
        if (counts.value[key] != n) {
            counts.value = counts.value + (key to n)
        }
    }

    // Builds the fullscreen queue: the chosen channel first, then, for each shown game in order,
    // the first of its listed channels that resolves.
    fun play(ch: Channel) {
        val others = ArrayList<Channel>()
        for (g in shown) {
            // Games with no resolvable channel add nothing. Each lookup goes through chOf, so play
            // also fills the memos.
            val c = g.canais.firstNotNullOfOrNull { chOf(g, it) }
            if (c != null) others.add(c)
        }
        // distinctBy keeps the first occurrence. If you chose X and the games resolve to X, Y and
        // Y, the queue is X, Y.
        val queue = (listOf(ch) + others).distinctBy { it.id }.map { it.liveItem() }
        playback.openFull(ch.liveItem(), queue)
    }

    // Index 0 of the championship list is the all entry, so a group's item index is its position
    // plus one. A filter id that is no longer found gives -1 + 1 = 0, the all entry. The list
    // scrolls first so the target item is composed before focus is requested.
    fun focusCamp() {
        val i = if (camp.isEmpty()) 0 else groups.indexOfFirst { it.camp.id == camp } + 1
        val target = if (i < 0) 0 else i
        scope.launch {
            campList.scrollToItem(target)
            try {
                campFocus[target]?.requestFocus()
            } catch (e: Throwable) {
                // foco ainda nao anexado
            }
        }
    }

    // Converts a flat game index into a LazyColumn item index by counting one header per group,
    // after clamping to the valid range. With groups of 3 and 2 games and target 4: the first
    // header makes item 1, and 4 ≥ 3 leaves left = 1 and item 4. The second header makes item 5,
    // and adding left gives 6, the second game of the second group.
    fun focusGames(i: Int) {
        if (shown.isEmpty()) return
        val target = i.coerceIn(0, shown.size - 1)
        scope.launch {
            // Cada grupo tem um cabecalho antes dos jogos.
            var item = 0
            var left = target
            for (gr in shownGroups) {
                item++
                if (left < gr.games.size) {
                    item += left
                    break
                }
                left -= gr.games.size
                item += gr.games.size
            }
            gamesList.scrollToItem(item)
            try {
                gameReqs[target].requestFocus()
            } catch (e: Throwable) {
                // foco ainda nao anexado
            }
        }
    }

    // Choosing the current championship again changes nothing. A new one resets game focus to the
    // first game and scrolls the list to the top.
    fun pickCamp(id: String) {
        if (id != camp) {
            camp = id
            gameFocus.intValue = 0
            scope.launch { gamesList.scrollToItem(0) }
        }
    }

    // Holds the running EPG search. Opening another game cancels it, so an older search cannot
    // open a picker or play later.
    val searchJob = remember { mutableStateOf<Job?>(null) }

    // Collects candidate channels for a game into out, keeping insertion order, then lets finish
    // decide to play, pick or toast. When the EPG search runs, finish is called from a coroutine
    // instead of synchronously.
    fun openGame(g: Football.Game) {
        searchJob.value?.cancel()
        val out = ArrayList<Pair<String, Channel>>()
        val source = vm.source
        // Titulo do programa atual do canal, usado pra achar o jogo pela EPG.
        val epgOf: suspend (Channel) -> List<Prog> = { ch -> epgOf(vm, source, ch) }

        // The label shown under a channel is its category name, or the translated "Jogo do dia"
        // when the category name is empty.
        fun catOf(ch: Channel): String {
            var s = vm.catName(ch.catId)
            if (s.isEmpty()) s = I18n.tr("Jogo do dia")
            return s
        }

        // Duplicates are detected by channel id; the first label added for a channel is the one
        // kept.
        fun add(label: String, ch: Channel) {
            if (out.any { it.second.id == ch.id }) return
            out.add(label to ch)
        }

        // Order of outcomes: no channels found leads to guesses from the game's streaming services
        // shown in a picker, with category names as subtitles. No guesses leads to a toast.
        // Exactly one channel plays at once. Several open the picker.
        fun finish() {
            val canais = g.canais
            if (out.isEmpty()) {
                val services = ArrayList<String>()
                for (c in canais) {
                    val s = Football.streamingService(c)
                    if (s != null) services.add(s)
                }
                // Only names that Football.streamingService recognises feed the guesses, so a game
                // listing only broadcast channels gets no guesses.
                val guesses = Football.gameGuesses(g, services, allowedChannels, liveCats)
                if (guesses.isNotEmpty()) {
                    pick = FutPick(
                        g,
                        guesses.map { it.name to it },
                        ArrayList(guesses.map { vm.catName(it.catId) }),
                        "Não achamos o canal automaticamente. Escolha o canal do jogo:",
                        true,
                    )
                    return
                }
            }
            if (out.isEmpty()) {
                // The message depends on whether the game listed any channel names at all, or
                // listed some that did not resolve.
                toast = if (canais.isEmpty()) "Transmissão não informada" else "Canal não encontrado na sua lista"
                return
            }
            if (out.size == 1) {
                play(out[0].second)
                return
            }
            pick = FutPick(g, out.toList(), null, "Escolha a transmissão", false)
        }

        // Sources are added in a fixed order: catalog matches from gameChannels first, then the
        // user's saved pick for this game.
        fun done() {
            for (ch in Football.gameChannels(g, allowedChannels, liveCats)) {
                add(catOf(ch), ch)
            }
            val picked = Football.pickedFor(g, savedSubs, allowedChannels)
            if (picked != null) add(catOf(picked), picked)
            // Only when nothing matched and the source is XtreamSource does the slower EPG search
            // run, with a toast while it works; other sources go straight to finish.
            if (out.isEmpty() && source is XtreamSource) {
                toast = "Procurando o jogo nos canais…"
                // If this job is cancelled during the search, it never reaches finish, so no
                // picker, play or toast follows.
                searchJob.value = scope.launch {
                    val found = Football.gameByEpg(g, allowedChannels, liveCats, epgOf)
                    if (found != null) add(catOf(found), found)
                    toast = null
                    finish()
                }
                return
            }
            finish()
        }

        done()
    }

    // Initial focus goes to the today tab, matching the default idx.
    InitialFocus(tabFocus[1])
    // Championship order loads once; groups re-sorts when it arrives because it is a remember key
    // there.
    LaunchedEffect(Unit, CampOrderLoader(context, campOrder))
    // Every 30 seconds this refreshes the clock and fetches the live tab's list, but only to
    // update its tab count. The games on screen reload only when idx or reload changes. Failures
    // are ignored, but cancellation is rethrown so the loop ends when the screen leaves
    // composition.
    LaunchedEffect(Unit) {
        while (true) {
            tick.longValue = System.currentTimeMillis()
            val key = dateList[0].first
            val live = try {
                withContext(Dispatchers.IO) { Football.games(context, key, false) }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                null
            }
            if (live != null) setCount(key, live.size)
            delay(30_000)
        }
    }
    // A change of tab or reload cancels the previous run and starts again (pollGames): the cached
    // list shows at once, loading is true only without cache, then the tab's list refreshes on its
    // own every 30 seconds.
    LaunchedEffect(idx, reload.intValue) { pollGames(dateList, idxState, gamesState, loadingState, errState, context, tick) }
    // Each new message restarts this effect, so the latest toast always gets the full three
    // seconds.
    LaunchedEffect(toast) {
        if (toast != null) {
            delay(3_000)
            toast = null
        }
    }

    // Chooses between ScreenBackground with the item-surface panels and FutBackground with PANEL
    // fills.
    val premium = LocalPm.current
    // Text colour used on the white pill of a selected tab or championship.
    val ink = Color(0xFF111111)

    Box(Modifier.fillMaxSize()) {
        if (premium) ScreenBackground() else FutBackground()
        // Cabecalho: abas de data a esquerda, titulo + sub-texto a direita.
        Row(
            Modifier.padding(start = 24.dp, top = 18.dp, end = 24.dp).fillMaxWidth().height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (premium) C.surfaceItem else PANEL)
                    .padding(4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Each tab shows its label, a live dot on the first tab, and a game count once one
                // is known.
                dateList.forEachIndexed { i, (key, label) ->
                    val selected = i == idx
                    Focus(
                        Modifier.height(32.dp),
                        onClick = {
                            tabJob.value?.cancel()
                            if (idx == i) {
                                // Clicking the tab that is already selected jumps into the game
                                // list at the last focused game, instead of reloading.
                                focusGames(gameFocus.intValue)
                            } else {
                                idx = i
                                camp = ""
                                gameFocus.intValue = 0
                            }
                        },
                        onFocus = {
                            tabJob.value?.cancel()
                            tabJob.value = scope.launch {
                                // Moving focus across tabs switches only after 400 ms without
                                // another move. Each focus change cancels the previous job, so
                                // sweeping past several tabs loads just the one where focus stops.
                                delay(400)
                                if (idx != i) {
                                    idx = i
                                    camp = ""
                                    gameFocus.intValue = 0
                                }
                            }
                        },
                        requester = tabFocus[i],
                        onKey = { e ->
                            if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionDown) {
                                // Down from a tab goes to the games when there are any, otherwise
                                // to the championship list.
                                if (shown.isNotEmpty()) focusGames(gameFocus.intValue) else focusCamp()
                                true
                            } else {
                                false
                            }
                        },
                        tag = "fut:tab:$i",
                    ) { focused ->
                        // The tab's face (live dot on the first, label, count once known):
                        // FootballScreenRowLambda. The live tab's count comes from the 30-second
                        // poll.
                        FootballScreenRowLambda(selected, i, label, ink, counts, key)(this, focused)
                    }
                }
            }
            Spacer(Modifier.weight(1f))
            Column(horizontalAlignment = Alignment.End) {
                Txt("Futebol", F.s(17.sp, C.white, FontWeight.Bold))
                // For date tabs, the subtitle is today plus idx - 1 days in the current locale, so
                // idx 2 shows tomorrow's weekday and date. The first letter is uppercased because
                // some locales give lowercase day names.
                val subtitle = if (idx == 0) {
                    I18n.tr("Jogos acontecendo agora")
                } else {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = System.currentTimeMillis()
                    cal.add(Calendar.DAY_OF_YEAR, idx - 1)
                    val fmt = if (I18n.lang == "en") "EEEE, MMMM d" else "EEEE, d 'de' MMMM"
                    SimpleDateFormat(fmt, I18n.locale()).format(cal.time).replaceFirstChar { it.uppercase() }
                }
                Txt(
                    subtitle,
                    F.s(10.5.sp, C.dim, FontWeight.Medium),
                    marquee = false,
                )
            }
        }

        // Lista de campeonatos (primeiro item = todos).
        Column(
            Modifier
                .padding(start = 24.dp, top = 78.dp, bottom = 24.dp)
                .width(196.dp)
                .fillMaxHeight()
                .then(
                    if (premium) {
                        // In premium mode the column has no panel, only a 1.dp line down its right
                        // edge.
                        Modifier.drawBehind {
                            drawLine(LINE, Offset(size.width, 0f), Offset(size.width, size.height), 1.dp.toPx())
                        }
                    } else {
                        Modifier.clip(RoundedCornerShape(14.dp)).background(PANEL)
                    }
                )
                .padding(start = if (premium) 0.dp else 8.dp, top = 10.dp, end = 8.dp, bottom = 10.dp),
        ) {
            Txt(
                "CAMPEONATOS",
                F.s(9.5.sp, C.faint, FontWeight.Bold, letterSpacing = 0.8.sp),
                Modifier.padding(start = 8.dp, bottom = 8.dp),
            )
            // The leading null stands for the all entry, which maps to the id "" and shows the
            // total game count.
            val campItems = listOf(null) + groups
            LazyColumn(state = campList, verticalArrangement = Arrangement.spacedBy(2.dp)) {
                itemsIndexed(campItems) { i, gr ->
                    val id = gr?.camp?.id ?: ""
                    val selected = camp == id
                    Focus(
                        Modifier.fillMaxWidth().height(34.dp),
                        onClick = {
                            pickCamp(id)
                            focusGames(0)
                        },
                        onFocus = { focusedCamp.value = id },
                        requester = campFocus.getOrPut(i) { FocusRequester() },
                        onKey = { e ->
                            if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionRight) {
                                // Right moves into the games at the last focused game; Up from the
                                // all entry returns to the selected tab.
                                focusGames(gameFocus.intValue)
                                true
                            } else if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionUp && i == 0) {
                                try {
                                    tabFocus[idx].requestFocus()
                                } catch (ex: Throwable) {
                                    // foco ainda nao anexado
                                }
                                true
                            } else {
                                false
                            }
                        },
                    ) { focused ->
                        Row(
                            Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(9.dp))
                                .background(
                                    if (selected) Color.White
                                    else if (focused) Color(0x26FFFFFF)
                                    else Color.Transparent
                                )
                                .padding(horizontal = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            if (gr != null) {
                                CampLogo(gr.camp, 16.dp)
                                Spacer(Modifier.width(8.dp))
                            }
                            Txt(
                                gr?.camp?.name ?: I18n.tr("Todos"),
                                F.s(10.5.sp, if (selected) ink else C.white, FontWeight.SemiBold),
                                Modifier.weight(1f),
                            )
                            // Shows the group's size, or all games of the tab for the all entry.
                            Txt(
                                "${gr?.games?.size ?: games.size}",
                                F.s(9.sp, if (selected) ink else C.faint, FontWeight.Bold),
                            )
                        }
                    }
                }
            }
        }

        // Area dos jogos.
        Box(Modifier.padding(start = 232.dp, top = 78.dp, end = 24.dp, bottom = 24.dp).fillMaxSize()) {
            // Shows a loading text only while loading with no error. Otherwise shows a sad face
            // with errMsg or an empty-list message that depends on the tab. The retry button
            // appears only when errMsg differs from the fixed unavailable message.
            if (shown.isEmpty()) {
                Column(
                    Modifier.align(Alignment.TopCenter).padding(top = 120.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (loading && errMsg == null) {
                        Txt("Carregando jogos…", F.s(11.sp, C.dim))
                    } else {
                        SadFace(Modifier.size(44.dp))
                        Spacer(Modifier.height(10.dp))
                        Txt(
                            errMsg ?: if (idx == 0) "Nenhum jogo ao vivo agora." else "Nenhum jogo encontrado.",
                            F.s(11.sp, C.dim),
                        )
                        if (errMsg != null && errMsg != "Futebol indisponível no momento") {
                            Spacer(Modifier.height(12.dp))
                            Focus(
                                Modifier,
                                onClick = { reload.intValue++ },
                                tag = "fut:retry",
                            ) { focused ->
                                Txt(
                                    I18n.tr("Tentar de novo"),
                                    F.s(11.sp, if (focused) C.white else C.dim, FontWeight.Bold),
                                )
                            }
                        }
                    }
                }
            } else {
                // Tab 2 is tomorrow in dateList, so its scheduled rows are tagged "AMANHÃ" and the
                // others "HOJE".
                val tomorrow = idx == 2
                LazyColumn(
                    Modifier.fillMaxSize(),
                    state = gamesList,
                    contentPadding = PaddingValues(bottom = 8.dp),
                ) {
                    // n counts games across all groups while the items are declared, skipping
                    // headers, so gi equals the game's index in shown and in gameReqs.
                    var n = 0
                    shownGroups.forEach { gr ->
                        item { GroupHead(gr) }
                        gr.games.forEach { game ->
                            val gi = n++
                            item {
                                // Recomputed when picksVer changes, i.e. after a pick is saved
                                // from the dialog, or when this row shows a different game.
                                val picked = remember(picksVer.intValue, game) {
                                    Football.pickedFor(game, savedSubs, allowedChannels) != null
                                }
                                Focus(
                                    Modifier.fillMaxWidth().height(58.dp).padding(vertical = 3.dp),
                                    onClick = {
                                        openGame(game)
                                        resolveTick.intValue++
                                    },
                                    onFocus = { gameFocus.intValue = gi },
                                    requester = gameReqs[gi],
                                    onKey = { e ->
                                        if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft) {
                                            // Left goes back to the championship list; Up from the
                                            // first game returns to the selected tab.
                                            focusCamp()
                                            true
                                        } else if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionUp && gi == 0) {
                                            try {
                                                tabFocus[idx].requestFocus()
                                            } catch (ex: Throwable) {
                                                // foco ainda nao anexado
                                            }
                                            true
                                        } else {
                                            false
                                        }
                                    },
                                ) { focused ->
                                    GameRow(game, focused, tomorrow, tick.longValue, hasCh, picked, premium)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Choosing a channel saves it as this game's pick, updates the rows' picked flags, closes
        // the dialog and plays. Dismissing returns focus to the last focused game.
        pick?.let { p ->
            ChannelPicker(
                g = p.g, chs = p.chs, now = tick.longValue,
                sub = p.sub, small = p.small,
                onPick = { ch ->
                    vm.store.saveFutPick(savedSubs, p.g, ch)
                    picksVer.intValue++
                    pick = null
                    play(ch)
                },
                onDismiss = {
                    pick = null
                    focusGames(gameFocus.intValue)
                },
            )
        }

        // The toast sits above the bottom edge and over all other content because it is drawn last
        // in the Box.
        toast?.let { msg ->
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 26.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xEE1C1C1F))
                    .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(8.dp))
                    .padding(horizontal = 14.dp, vertical = 8.dp),
            ) {
                Txt(msg, F.s(10.sp, C.white, FontWeight.SemiBold))
            }
        }
    }
}

/**
 * Plain dark fill used behind the screen when the premium look is off.
 */
@Composable
fun FutBackground() {
    Canvas(Modifier.fillMaxSize()) {
        drawRect(Color(0xFF111111))
    }
}

/** Linha de um jogo: horario/estado, times com placar e chips de canais. */
@Composable
fun GameRow(
    g: Football.Game,
    focused: Boolean,
    tomorrow: Boolean,
    now: Long,
    hasCh: (Football.Game, String) -> Boolean,
    picked: Boolean,
    premium: Boolean,
) {
    // Each row shows three things: a status column, both teams around the score, and up to two
    // channel chips with an overflow count.
    val shape = RoundedCornerShape(11.dp)
    val live = g.status == Football.St.LIVE
    val finished = g.status == Football.St.FINISHED
    // Em jogo encerrado, o time que perdeu fica apagado.
    val ahead = { a: Int?, b: Int? -> !finished || (a ?: 0) >= (b ?: 0) }
    Row(
        Modifier
            .fillMaxSize()
            .clip(shape)
            .background(Color(if (focused) 0x38FFFFFF else 0x09FFFFFF))
            .border(1.dp, if (focused) Color.Transparent else LINE, shape)
            .padding(end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Live games show the running minute and "AO VIVO". Finished games show "Encerrado" and
        // the kickoff time. Others show desc when present (scrolling) or the kickoff time, plus
        // the HOJE/AMANHÃ tag.
        Column(Modifier.width(74.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            if (live) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    LiveDot(6.dp)
                    Spacer(Modifier.width(4.dp))
                    Txt(
                        Football.liveMinute(g, now),
                        F.s(14.sp, C.live, FontWeight.Bold),
                        marquee = false,
                    )
                }
                Txt("AO VIVO", F.s(8.5.sp, C.live, FontWeight.SemiBold, letterSpacing = 0.3.sp))
            } else if (finished) {
                Txt("Encerrado", F.s(12.sp, C.dim, FontWeight.Bold))
                Txt(hhmm(g.start), F.s(8.5.sp, C.faint, FontWeight.SemiBold), marquee = false)
            } else {
                Txt(
                    if (g.desc.isNotEmpty()) g.desc else hhmm(g.start),
                    F.s(14.sp, C.white, FontWeight.Bold),
                    marquee = g.desc.isNotEmpty(),
                )
                Txt(
                    if (tomorrow) "AMANHÃ" else "HOJE",
                    F.s(8.5.sp, C.faint, FontWeight.SemiBold, letterSpacing = 0.3.sp),
                )
            }
        }
        Box(Modifier.width(1.dp).height(34.dp).background(LINE))
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Txt(
                g.timeA,
                F.s(12.5.sp, if (finished && !ahead(g.golsA, g.golsB)) C.dim else C.white, FontWeight.SemiBold),
                Modifier.weight(1f, fill = false),
                align = TextAlign.End,
                marquee = false,
            )
            Spacer(Modifier.width(9.dp))
            TeamLogo(g.logoA, g.timeA, 24.dp)
        }
        Box(Modifier.width(66.dp), contentAlignment = Alignment.Center) {
            // Same score rule as the picker: a SCHEDULED game or a missing golsA shows "×".
            if (g.status != Football.St.SCHEDULED && g.golsA != null) {
                Txt("${g.golsA} - ${g.golsB}", F.s(17.sp, C.white, FontWeight.Bold), marquee = false)
            } else {
                Txt("×", F.s(11.sp, C.faint, FontWeight.SemiBold), marquee = false)
            }
        }
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            TeamLogo(g.logoB, g.timeB, 24.dp)
            Spacer(Modifier.width(9.dp))
            Txt(
                g.timeB,
                F.s(12.5.sp, if (finished && !ahead(g.golsB, g.golsA)) C.dim else C.white, FontWeight.SemiBold),
                Modifier.weight(1f, fill = false),
                marquee = false,
            )
        }
        Row(
            Modifier.width(226.dp).padding(start = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Availability is computed only for the first two listed channels, the ones drawn as
            // chips.
            val avail = g.canais.take(2).map { hasCh(g, it) }
            // When the user saved a pick for this game and neither of the first two channels
            // resolves, a highlighted "Na sua lista" chip shows next to the first listed name.
            // Otherwise two chips are drawn, plus a "+N" box: 5 listed channels give two chips and
            // "+3".
            if (picked && avail.none { it }) {
                ChChip("Na sua lista", true, true)
                if (g.canais.isNotEmpty()) {
                    ChChip(g.canais[0], false)
                }
            } else if (g.canais.isEmpty()) {
                Txt("Sem transmissão informada", F.s(9.5.sp, C.faint, FontWeight.Medium))
            } else {
                g.canais.take(2).forEachIndexed { i, c ->
                    ChChip(c, avail[i])
                }
                if (g.canais.size > 2) {
                    Box(
                        Modifier
                            .height(22.dp)
                            .clip(RoundedCornerShape(7.dp))
                            .background(Color(0x0FFFFFFF))
                            .padding(horizontal = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Txt("+${g.canais.size - 2}", F.s(9.5.sp, C.faint, FontWeight.Bold), marquee = false)
                    }
                }
            }
        }
    }
}

/** Cabecalho de um campeonato na lista de jogos. */
@Composable
fun GroupHead(group: FutGroup) {
    // Header item placed before each group's games in the list; focusGames counts one of these per
    // group.
    Row(
        Modifier.fillMaxWidth().height(30.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CampLogo(group.camp, 16.dp)
        Spacer(Modifier.width(8.dp))
        Txt(
            group.camp.name,
            F.s(11.5.sp, C.white, FontWeight.Bold),
            Modifier.widthIn(max = 380.dp),
            marquee = false,
        )
        Spacer(Modifier.width(6.dp))
        // Singular or plural word chosen by the game count, then translated.
        Txt(
            "· ${group.games.size} " + I18n.tr(if (group.games.size == 1) "jogo" else "jogos"),
            F.s(10.sp, C.faint, FontWeight.Medium),
            marquee = false,
        )
        // The badge appears only when the group has live games and shows how many.
        if (group.live > 0) {
            Spacer(Modifier.width(8.dp))
            Box(
                Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0x1FF43F5E))
                    .padding(horizontal = 7.dp, vertical = 2.dp),
            ) {
                Txt(
                    "${group.live} " + I18n.tr("AO VIVO"),
                    F.s(9.sp, C.live, FontWeight.Bold),
                    marquee = false,
                )
            }
        }
    }
}

/** Ponto pulsante de "ao vivo". */
@Composable
fun LiveDot(size: Dp) {
    // Alpha goes from 1 down to 0.3 over 800 ms and back, repeating for as long as the dot is
    // composed.
    val alpha = rememberInfiniteTransition("live").animateFloat(
        1f, 0.3f,
        infiniteRepeatable(tween(800), RepeatMode.Reverse),
        "dot",
    )
    Box(Modifier.size(size).drawBehind { drawCircle(C.live, alpha = alpha.value) })
}

/** Carinha triste do estado vazio. */
@Composable
fun SadFace(modifier: Modifier) {
    val color = Color(0xBFD8D8D8)
    Canvas(modifier) {
        // The stroke is 6% of the smaller side, and the outline radius is reduced by it so the
        // ring stays inside the canvas.
        val stroke = size.minDimension * 0.06f
        drawCircle(color, radius = size.minDimension / 2 - stroke, style = Stroke(stroke))
        // Eyes sit at 35% and 65% of the width, 40% down. The mouth arc starts at 200° and sweeps
        // 140° through the top of its lower box, which draws a frown.
        drawCircle(color, radius = stroke, center = Offset(size.width * 0.35f, size.height * 0.4f))
        drawCircle(color, radius = stroke, center = Offset(size.width * 0.65f, size.height * 0.4f))
        drawArc(
            color, 200f, 140f, false,
            topLeft = Offset(size.width * 0.3f, size.height * 0.6f),
            size = Size(size.width * 0.4f, size.height * 0.3f),
            style = Stroke(stroke),
        )
    }
}

/** Escudo do time com fallback pras iniciais do nome. */
@Composable
fun TeamLogo(url: String, name: String, size: Dp) {
    // An empty URL starts in text mode; a load error switches to it later. Keyed on url, so a new
    // URL tries again.
    val failed = remember(url) { mutableStateOf(url.isEmpty()) }
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        if (failed.value) {
            val ini = Football.initials(name)
            Box(
                Modifier.fillMaxSize().border(1.dp, Color(0x33FFFFFF), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Two or more initials use 34% of the box size and one uses 40%: a 24.dp logo gets
                // about 8.2.sp or 9.6.sp.
                Txt(
                    ini,
                    F.s(((if (ini.length > 1) 0.34f else 0.4f) * size.value).sp, Color(0xFFE6EEFA), FontWeight.Bold),
                    marquee = false,
                )
            }
        } else {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                onState = { if (it is AsyncImagePainter.State.Error) failed.value = true },
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/** Campeonato + seus jogos. */
class FutGroup(val camp: Football.Camp, val games: List<Football.Game>) {
    /**
     * Counted once when the group is built; groups are rebuilt whenever games changes, so it
     * follows fresh data.
     */
    val live = games.count { it.status == Football.St.LIVE }
}
