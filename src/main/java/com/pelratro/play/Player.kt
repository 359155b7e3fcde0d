/*
 * Draws the player in Compose from the state of one shared Playback. VideoLayer places the video
 * surface either in the live preview rectangle or in a rectangle that grows toward the full
 * screen, and FullPlayer stacks the live or VOD bottom strip, the channel panel and the options
 * panel on top of it. FullPlayer's `panel` state holds at most one open panel, and its key handler
 * ignores every key while a panel is open, so the panel's own handlers get them. The channel panel
 * moves between rail, category column and channel list through shared MutableState and
 * FocusRequesters: it scrolls first and requests focus after. setLiveFormat and OptionsPanel write
 * preferences and can restart playback through playback.play.
 */
package com.pelratro.play

import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// O player (sem fonte): escrito a partir das chamadas das classes rebaixadas (PlayerKt*, PlayerLambda*)
// e das de Playback; VideoLayer desenha o vídeo sob o shell e FullPlayer os controles por cima dele.

/** Texto e ícones sobre o fundo branco de um item focado. */
val onWhite: Color get() = C.btnPrimaryText
/** Fundo e borda dos botões do player. */
val btnBg = Color(0x1FFFFFFF)
/**
 * Same white as btnBg at a higher alpha (0x33 against 0x1F), so an unfocused pill's outline stands
 * out from its own fill; PlayerPill uses Color.Transparent for it while focused.
 */
val btnBorder = Color(0x33FFFFFF)

/** A PlayerView do app ([PlayerLambda37]); [fit] força o modo "ajustar", senão vale `playback.resize`. */
@Composable
fun VideoSurface(playback: Playback, modifier: Modifier, fit: Boolean) {
    // Changing playback.surfaceEpoch throws away this AndroidView subtree and runs the factory
    // again, so a fresh view is built; without the key the factory would run only once for the
    // life of the composition.
    key(playback.surfaceEpoch) {
        // The factory runs once per key value; update runs after creation and again on
        // recomposition, which is how a new value of fit reaches the existing view.
        AndroidView(factory = { PlayerLambda37(playback, 0).invoke(it) as View }, modifier,
            update = { PlayerLambda39(fit, playback).invoke(it) })
    }
}

/**
 * O vídeo sob o shell: no retângulo do preview (ao vivo fora da tela cheia) ou a tela inteira, crescendo
 * do preview conforme `playback.expand`.
 */
@Composable
fun VideoLayer(playback: Playback) {
    // With nothing playing no surface is drawn at all.
    val cur = playback.current ?: return
    val preview = playback.previewRect
    // Outside fullscreen only a live item with a known preview rectangle is drawn; a VOD item, or
    // a live one without a preview, draws nothing here.
    if (!playback.fullscreen && (cur.kind != Kind.LIVE || preview == null)) return
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val d = LocalDensity.current
        // The target rectangle in pixels, taken from the layout constraints rather than from dp.
        val full = Rect(0f, 0f, constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
        // In fullscreen the animation starts from expandFrom; outside it the preview is both start
        // and, with a fraction of 0, the result.
        val from = if (playback.fullscreen) playback.expandFrom else preview
        // Each edge is interpolated: from (100,50,500,275) to full (0,0,1920,1080) at expand 0.5
        // gives (50,25,1210,677.5). If the start rectangle is null the surface takes the whole
        // screen right away.
        val r = if (from == null) full else lerp(from, full, if (playback.fullscreen) playback.expand.value else 0f)
        // offset takes whole pixels, so the edges are truncated; the size goes through the density
        // because size() takes Dp.
        val m = Modifier.offset { IntOffset(r.left.toInt(), r.top.toInt()) }
            .size(with(d) { r.width.toDp() }, with(d) { r.height.toDp() })
        // An empty black box fills the screen behind the video only in fullscreen, so letterbox
        // areas are black.
        Box(if (playback.fullscreen) Modifier.fillMaxSize().background(Color.Black) else Modifier)
        // Receives the computed placement m and a flag that is true outside fullscreen.
        PlayerKtExternalSyntheticLambda40(playback, m, !playback.fullscreen, 0).invoke(currentComposer, 0)
    }
}

/** Pílula de botão do player: ícone e rótulo; [focused] pinta de branco. */
@Composable
fun PlayerPill(icon: ImageVector, label: String, focused: Boolean, modifier: Modifier) {
    // Height 34 with a corner radius of 17, half the height, gives fully round ends; while focused
    // the border turns transparent, so the pill shows no outline.
    Row(modifier.height(34.dp).clip(RoundedCornerShape(17.dp)).background(if (focused) C.white else btnBg)
        .border(1.dp, if (focused) Color.Transparent else btnBorder, RoundedCornerShape(17.dp)).padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, 14.dp, if (focused) onWhite else C.white)
        Spacer(Modifier.width(7.dp))
        // Text and icon colours follow the same focused flag, so they stay readable on either
        // background.
        Txt(label, F.s(10.sp, if (focused) onWhite else C.white, FontWeight.Bold))
    }
}

/** Uma linha de opção: título, [hint] à direita; [mark] mostra o visto, [action] a seta de submenu, [chip] uma etiqueta. */
@Composable
fun Option(title: String, mark: Boolean?, action: Boolean?, focusTag: String, hint: String, icon: ImageVector?,
           chip: String?, onClick: () -> Unit) {
    // f is the focus flag handed to the content; every colour in the row is picked from it.
    Focus(Modifier.fillMaxWidth().height(38.dp), onClick, tag = focusTag) { f ->
        Row(Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(if (f) C.white else Color.Transparent)
            .padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            val fg = if (f) onWhite else C.white
            if (icon != null) { Icon(icon, 14.dp, fg); Spacer(Modifier.width(8.dp)) }
            // The title takes weight 1f and pushes chip, hint, check and arrow to the right edge;
            // only mark == true makes it bold, so null and false look the same.
            Txt(title, F.s(10.5.sp, fg, if (mark == true) FontWeight.Bold else FontWeight.Medium), Modifier.weight(1f), translate = false)
            // The chip's background goes darker on the focused white row, so the label keeps a
            // visible frame.
            if (chip != null) Txt(chip, F.s(7.5.sp, fg, FontWeight.Bold),
                Modifier.clip(RoundedCornerShape(4.dp)).background(if (f) Color(0x1A000000) else C.chip).padding(horizontal = 5.dp, vertical = 2.dp))
            // An empty hint draws nothing and adds no padding.
            if (hint.isNotEmpty()) Txt(hint, F.s(9.sp, if (f) onWhite else C.dim), Modifier.padding(start = 8.dp), translate = false)
            // The check mark appears only for mark == true, never for null.
            if (mark == true) { Spacer(Modifier.width(6.dp)); Icon(Ic.check, 12.dp, fg) }
            // action == true adds the submenu arrow; null hides it just like false.
            if (action == true) Txt(" ›", F.s(12.sp, fg, FontWeight.Bold))
        }
    }
}

/** Linha do painel de opções: título e o valor atual; OK troca o valor. */
@Composable
fun OptionRow(title: String, value: String, focusRequester: FocusRequester? = null, onClick: () -> Unit) {
    // The focus tag is built from the title, so two rows with the same title get the same tag.
    Focus(Modifier.fillMaxWidth().height(40.dp), onClick, focusRequester = focusRequester, tag = "opt:$title") { f ->
        Row(Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(if (f) C.white else Color.Transparent)
            .padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The title fills the remaining width so the value sits flush right.
            Txt(title, F.s(10.5.sp, if (f) onWhite else C.white, FontWeight.SemiBold), Modifier.weight(1f))
            Txt(value, F.s(9.5.sp, if (f) onWhite else C.dim), translate = false)
        }
    }
}

/** Formatos do stream ao vivo que o provedor serve. */
val LIVE_FORMATS = listOf("ts" to "MPEG-TS", "m3u8" to "HLS")

/** Troca o formato ao vivo (grava a preferência) e reabre o canal em curso no novo formato. */
fun setLiveFormat(playback: Playback, ext: String) {
    // The preference changes even when nothing live is playing; only the reopen below depends on
    // the current item.
    val store = playback.vm.store
    store.liveFormat.value = ext
    // apply() writes the SharedPreferences edit in the background, without waiting for the disk.
    store.p.edit().putString("liveFormat", ext).apply()
    // Nothing playing, or a VOD or episode playing: the preference is saved and playback is left
    // alone.
    val cur = playback.current ?: return
    if (cur.kind != Kind.LIVE) return
    // Swaps the last extension: ".../123.ts" with ext "m3u8" becomes ".../123.m3u8". A URL without
    // any '.' is kept whole and gets ".m3u8" appended.
    val url = cur.url.substringBeforeLast('.') + "." + ext
    // Every field is copied except the URL and the final argument, which is set to 0; passing
    // playback.list keeps the surrounding channel list for zapping.
    playback.play(PlayItem(cur.kind, cur.key, cur.title, cur.subtitle, url, cur.image, cur.channel, cur.series, cur.episode, 0), playback.list)
}

/** Painel de opções: áudio, legendas, qualidade (as versões do canal), formato do stream e tamanho da imagem. */
@Composable
fun OptionsPanel(playback: Playback, modifier: Modifier, onClose: () -> Unit) {
    // A counter read below; bumping it after a change forces this panel to read the tracks and the
    // format again.
    val tick = remember { mutableIntStateOf(0) }
    // Time of the last activity; the countdown below is keyed on it.
    val idle = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Some sozinho após 10 s sem teclas.
    LaunchedEffect(idle.longValue) { delay(10_000); onClose() }
    val first = remember { FocusRequester() }
    // runCatching covers a request made before the requester is attached, which would otherwise
    // throw.
    LaunchedEffect(Unit) { runCatching { first.requestFocus() } }
    // Reading the value subscribes this composition to tick, so tick.intValue++ recomposes it and
    // the track lists are fetched again.
    tick.intValue
    val audio = playback.tracks(androidx.media3.common.C.TRACK_TYPE_AUDIO)
    val subs = playback.tracks(androidx.media3.common.C.TRACK_TYPE_TEXT)
    // indexOfFirst gives -1 when no track is selected; getOrNull(-1) is then null and the row
    // shows "Padrão" or "Desligadas".
    val ai = audio.indexOfFirst { it.selected }
    val si = subs.indexOfFirst { it.selected }
    val cur = playback.current
    // Versions are the channels sharing the current channel's key in channelIndex, ordered by
    // Quality.rank of their names; with no channel the list is empty.
    val versions = cur?.channel?.let { ch -> playback.vm.channelIndex()[ch.key].orEmpty().sortedBy { Quality.rank(it.name) } }.orEmpty()
    // The key handler receives idle, the state that drives the auto-close countdown.
    Panel(modifier.width(300.dp).onPreviewKeyEvent(OptionsPanelHandler(idle))) {
        LazyColumn(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            item { Txt("ÁUDIO E LEGENDAS", F.label, Modifier.padding(4.dp)) }
            item { OptionRow("Áudio", audio.getOrNull(ai)?.name ?: "Padrão", first) { PlayerLambda22(audio, playback, ai, tick).invoke() } }
            item { OptionRow("Legendas", subs.getOrNull(si)?.name ?: "Desligadas", null) { PlayerLambda22(subs, si, playback, tick).invoke() } }
            // The quality section appears only when there are at least two versions to choose
            // between.
            if (versions.size > 1) {
                item { Txt("QUALIDADE", F.label, Modifier.padding(4.dp)) }
                items(versions.size) { i ->
                    val v = versions[i]
                    // The title is the quality from Quality.of or else the raw name, the hint
                    // always shows the raw name, and only the version whose id matches the playing
                    // channel is marked.
                    OptionRowContent(Quality.of(v.name) ?: v.name, v.id == cur?.channel?.id, null, "q:${v.id}", v.name, null, null) {
                        // Choosing the version already playing does nothing; any other version
                        // starts through playback.play with the same list.
                        if (v.id != cur?.channel?.id) playback.play(v.liveItem(), playback.list)
                    }.Content()
                }
            }
            // The stream format applies only to live items, so VOD and episodes never show this
            // section.
            if (cur?.kind == Kind.LIVE) {
                item { Txt("FORMATO DO STREAM", F.label, Modifier.padding(4.dp)) }
                items(LIVE_FORMATS.size) { i ->
                    val (ext, label) = LIVE_FORMATS[i]
                    // The mark follows the stored preference, not the URL that is actually
                    // playing.
                    OptionRowContent(label, playback.vm.store.liveFormat.value == ext, null, "fmt:$ext", ".$ext", Ic.format, null) {
                        // Incrementing tick makes the panel read the new preference and redraw the
                        // mark.
                        setLiveFormat(playback, ext); tick.intValue++
                    }.Content()
                }
            }
            item { Txt("IMAGEM", F.label, Modifier.padding(4.dp)) }
            item {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Each resize mode gets a cell of equal weight; choosing one sets
                    // playback.resize, which VideoSurface applies unless fit is set.
                    RESIZE_MODES.forEach { (mode, label) ->
                        Focus(Modifier.weight(1f).height(34.dp), { playback.resize = mode }, tag = "rs:$mode") { f ->
                            PlayerLambda30(label, mode, playback.resize).invoke(this, f)
                        }
                    }
                }
            }
        }
    }
}

/** Os tamanhos da imagem: o modo de `PlayerView.resizeMode` (0 ajustar, 3 preencher, 4 ampliar) e o rótulo. */
val RESIZE_MODES = listOf(0 to "Ajustar", 3 to "Preencher", 4 to "Ampliar")

/** Linha de categoria do painel de canais: contagem, marca da escolhida; direita/esquerda saem para os canais/o trilho. */
@Composable
fun PanelCatRow(title: String, count: Int, selected: Boolean, tag: String, onFocus: () -> Unit, focusRequester: FocusRequester?,
                icon: ImageVector?, onRight: () -> Unit, onLeft: () -> Unit, onClick: () -> Unit) {
    // Right and left are handled by PanelCatRowHandler with the two callbacks; OK goes to onClick.
    Focus(Modifier.fillMaxWidth().height(36.dp), onClick, onFocus = onFocus, focusRequester = focusRequester,
        onKey = PanelCatRowHandler(onRight, onLeft), tag = tag, content = playerCountRowContent(selected, icon, title, count))
}

/** Linha de canal do painel: número, logo, nome e o programa no ar. */
@Composable
fun PanelChannelRowContent(ch: Channel, current: Boolean, vm: Vm) {
    // The playing channel gets a translucent highlight instead of the focus colours.
    Row(Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(8.dp))
        .background(if (current) Color(0x1FFFFFFF) else Color.Transparent).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // A fixed 26 dp number column keeps logos and names lined up across rows.
        Txt(ch.num.toString(), F.s(9.sp, C.dim, FontWeight.Bold), Modifier.width(26.dp))
        ChannelLogo(ch, Modifier.size(40.dp, 26.dp))
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Txt(ch.name, F.s(10.5.sp, C.white, if (current) FontWeight.Bold else FontWeight.Medium), translate = false)
            // Without a programme from nowOn the second line is left out and the name stands
            // alone.
            vm.nowOn(ch)?.let { Txt(it.title, F.s(8.5.sp, C.dim), translate = false) }
        }
        // Only the playing channel shows the live badge, drawn with a filled circle character.
        if (current) LiveBadge("\u25cf")
    }
}

/** Do trilho/categorias para a lista de canais: fecha as categorias e foca a linha alvo. */
fun `ChannelPanel$toChannels`(scope: CoroutineScope, listState: androidx.compose.foundation.lazy.LazyListState,
                              target: MutableState<Any?>, first: FocusRequester, showCats: MutableState<Any?>) {
    // The category column is hidden first, so the channel list is what takes the focus.
    showCats.value = false
    scope.launch {
        // A null target scrolls to row 0; a scroll failure is swallowed so the focus request below
        // still runs.
        runCatching { listState.scrollToItem(target.value as Int? ?: 0) }
        // Waits 40 ms so the row scrolled into view is composed and its FocusRequester attached
        // before focus is requested.
        delay(40)
        runCatching { first.requestFocus() }
    }
}

/** Dos canais para as categorias: mostra a coluna e foca a categoria [catIdx]. */
fun `ChannelPanel$toCats`(scope: CoroutineScope, showCats: MutableState<*>, catState: androidx.compose.foundation.lazy.LazyListState,
                          catIdx: Int, catReq: FocusRequester) {
    // The state is widened to MutableState<Any?> only so it can be written; callers pass Boolean
    // state.
    @Suppress("UNCHECKED_CAST")
    (showCats as MutableState<Any?>).value = true
    // Scrolling and focusing the category happen in a coroutine, after the column has been
    // switched on.
    scope.launch { scrollToCategory(catState, catIdx, catReq) }
}

/**
 * Typed adapter so callers with MutableState<Boolean> can use the Any?-typed helper; the casts
 * hold at run time because generic types are erased.
 */
internal fun toCats(scope: CoroutineScope, showCats: MutableState<Boolean>, catState: androidx.compose.foundation.lazy.LazyListState,
                    catIdx: Int, catReq: FocusRequester) = `ChannelPanel$toCats`(scope, showCats, catState, catIdx, catReq)

/**
 * Same adapter for toChannels, widening the Int and Boolean states to Any?.
 */
@Suppress("UNCHECKED_CAST")
internal fun toChannels(scope: CoroutineScope, chState: androidx.compose.foundation.lazy.LazyListState, chTargetNow: MutableState<Int>,
                        chReq: FocusRequester, showCats: MutableState<Boolean>) =
    `ChannelPanel$toChannels`(scope, chState, chTargetNow as MutableState<Any?>, chReq, showCats as MutableState<Any?>)

/**
 * Painel de canais da tela cheia: trilho (busca, recentes, favoritos, categorias), as categorias com
 * contagem e os canais da escolhida; OK num canal troca para ele.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ChannelPanel(vm: Vm, playback: Playback, onClose: () -> Unit) {
    val cur = playback.current?.channel
    val scope = rememberCoroutineScope()
    val showCats = remember { mutableStateOf<Any?>(false) }
    val query = remember { mutableStateOf<Any?>(null) }
    // Opens on the playing channel's category when that id is still among liveCats; otherwise on
    // "__all".
    val cat = remember { mutableStateOf<Any?>(cur?.catId?.takeIf { id -> vm.liveCats.any { it.id == id } } ?: "__all") }
    val target = remember { mutableStateOf<Any?>(null) }
    val catFocus = remember { mutableIntStateOf(0) }
    val catState = rememberLazyListState()
    val chState = rememberLazyListState()
    val catReq = remember { FocusRequester() }
    val chReq = remember { FocusRequester() }
    // One requester per rail icon; the four matches the four entries in railIcons.
    val railReqs = remember { List(4) { FocusRequester() } }
    // Three fixed entries come first, so real categories start at index 3; only categories passing
    // catVisible("live") are listed.
    val cats = ArrayList<Any?>(listOf(Cat("__all", "Todos os canais"), Cat("__recent", "Recentes"), Cat("__fav", "Favoritos")) +
        vm.liveCats.filter { vm.catVisible("live", it) })
    // A count is computed for every category on each recomposition, by building its full channel
    // list.
    val counts: Map<Any?, Any?> = cats.associate { (it as Cat).id to channelsOf(vm, it.id).size }
    // A blank query counts as no query.
    val q = (query.value as String?)?.takeIf { it.isNotBlank() }
    val az = remember { mutableStateOf(false) }
    // With a query the category is ignored: allowedChannels() are kept when the folded query is
    // contained in their folded field. A–Z then sorts whatever list remains by the folded name.
    val chans = channelsOf(vm, cat.value as String).let { l -> if (q == null) l else Names.fold(q).let { f -> vm.allowedChannels().filter { f in it.folded } } }
        .let { l -> if (az.value) l.sortedBy { Names.fold(it.name) } else l }
    // An unknown category id falls back to index 0, the first entry.
    val catIdx = cats.indexOfFirst { (it as Cat).id == cat.value }.coerceAtLeast(0)
    // If the playing channel is not in the list the start row is 0.
    val chIdx = chans.indexOfFirst { it.id == cur?.id }.coerceAtLeast(0)
    // Chooses the lit rail icon; a query wins over the category, so the search icon is lit even
    // inside Favourites.
    val active = when { q != null -> 0; cat.value == "__recent" -> 1; cat.value == "__fav" -> 2; else -> 3 }
    // Once, on open: the channel list scrolls to the playing channel and takes focus.
    LaunchedEffect(Unit) {
        target.value = chIdx
        ToChannelsAction(scope, chState, target as MutableState<Int>, chReq, showCats as MutableState<Boolean>).invoke()
    }
    val railIcons = listOf(Ic.Search, Ic.History, Ic.Star, Ic.grid)
    // The dark gradient fades to transparent on the right, so the video stays visible beside the
    // panel.
    Row(Modifier.fillMaxHeight().background(Brush.horizontalGradient(listOf(Color(0xF5000000), Color(0xCC000000), Color.Transparent)))
        .padding(start = 18.dp, top = 24.dp, bottom = 24.dp, end = 60.dp)) {
        Column(Modifier.width(44.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)) {
            railIcons.forEachIndexed { i, ic ->
                Focus(Modifier.size(40.dp), { PlayerLambda29(i, railReqs, showCats, query, scope, chState, target, chReq, cat, catState, catIdx, catReq).invoke() },
                    focusRequester = railReqs[i], onKey = ChannelRailKeyHandler(i, railIcons, showCats as MutableState<Boolean>, scope, catState, catIdx,
                        catReq, chState, target as MutableState<Int>, chReq), tag = "rail:$i") { f ->
                    PlayerLambda30(i, active, ic).invoke(this, f)
                }
            }
        }
        Spacer(Modifier.width(10.dp))
        // The category column exists only while showCats is true.
        if (showCats.value == true) {
            LazyColumn(Modifier.width(220.dp).fillMaxHeight(), catState, verticalArrangement = Arrangement.spacedBy(2.dp)) {
                PlayerLambda32(cats, counts, q, catIdx, catReq, scope, target, chState, railReqs, active, cat, catFocus, chReq, showCats, query).invoke(this)
            }
            Spacer(Modifier.width(10.dp))
        }
        Column(Modifier.width(320.dp).fillMaxHeight()) {
            Row(Modifier.fillMaxWidth().padding(start = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The header quotes the query while searching, or else shows the current category
                // name.
                Txt(q?.let { "\u201c$it\u201d" } ?: (cats.getOrNull(catIdx) as Cat?)?.name ?: "", F.s(12.sp, C.white, FontWeight.Bold),
                    Modifier.weight(1f), translate = false)
                // O canal em curso: favoritar; e a ordem da lista (número ou A–Z).
                if (cur != null) Focus(Modifier, PlayerKtExternalSyntheticLambda47(vm, cur, 2)::invoke, tag = "panel:fav") { f ->
                    PlayerKtExternalSyntheticLambda48(0, cur.id in vm.store.favChannels).invoke(this, f, currentComposer, 1)
                }
                // Toggles between list order and A–Z; the state is remembered only while this
                // panel is shown.
                Focus(Modifier, { az.value = !az.value }, tag = "panel:sort") { f ->
                    PlayerKtExternalSyntheticLambda48(1, az.value).invoke(this, f, currentComposer, 1)
                }
            }
            // Keys on the channel list are handled first by ChannelPanelKeyHandler, which receives
            // what it needs to open the categories.
            LazyColumn(Modifier.fillMaxSize().onPreviewKeyEvent(ChannelPanelKeyHandler(onClose, scope, showCats as MutableState<Boolean>, catState, catIdx, catReq)),
                chState) {
                // With no playing channel and an empty list the content lambda returns early and
                // the list stays empty.
                PlayerLambda34(chans, vm, cur ?: chans.firstOrNull() ?: return@LazyColumn, chIdx, chReq, q ?: "", playback, onClose,
                    scope, chState, active, catFocus, target, chReq).invoke(this)
            }
        }
    }
}

/** Faixa inferior ao vivo: logo, número e nome do canal, o programa no ar com horário e progresso; OK abre os canais. */
@Composable
fun LiveOverlay(vm: Vm, playback: Playback, item: PlayItem, focusRequester: FocusRequester, modifier: Modifier, onChannels: () -> Any?) {
    val ch = item.channel
    // Keyed on the channel id, so each new channel asks for its EPG once, with hot = true.
    LaunchedEffect(ch?.id) { ch?.let { vm.requestEpg(it, hot = true) } }
    // Null when there is no channel or no programme on air; the strip then shows "Sem
    // programação".
    val now = ch?.let { vm.nowOn(it) }
    Column(modifier.fillMaxWidth().background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xE6000000))))
        .padding(start = 40.dp, end = 40.dp, top = 40.dp, bottom = 26.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (ch != null) { ChannelLogo(ch, Modifier.size(64.dp, 40.dp)); Spacer(Modifier.width(14.dp)) }
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (ch != null) Txt(ch.num.toString(), F.s(12.sp, C.dim, FontWeight.Bold), Modifier.padding(end = 8.dp))
                    Txt(item.title, F.s(16.sp, C.white, FontWeight.Bold), translate = false)
                    Spacer(Modifier.width(10.dp))
                    LiveBadge()
                }
                if (now != null) {
                    Row(Modifier.padding(top = 4.dp)) {
                        Txt(now.title, F.s(11.sp, Color(0xE6FFFFFF), FontWeight.SemiBold), translate = false)
                        // Start and end of the programme on air, each formatted by hhmm.
                        Txt("${hhmm(now.start)} – ${hhmm(now.end)}", F.s(11.sp, C.dim), Modifier.padding(start = 10.dp), translate = false)
                    }
                    Spacer(Modifier.height(8.dp))
                    // The programme's progress goes in a bar 60% of the strip's width.
                    ProgressBarLambda(now.progress(), Modifier.fillMaxWidth(0.6f).height(3.dp), C.live.value.toLong(), Color(0x33FFFFFF).value.toLong(), 0, 0)
                        .invoke(currentComposer, 0)
                } else Txt("Sem programação", F.s(11.sp, C.dim), Modifier.padding(top = 4.dp))
            }
            Spacer(Modifier.width(14.dp))
            // OK on this button calls onChannels, which FullPlayer uses to open the channel panel.
            Focus(Modifier, { onChannels() }, focusRequester = focusRequester, tag = "live:channels") { f ->
                PlayerKtExternalSyntheticLambda51(Ic.grid, "Canais", f, Modifier, 0).invoke(currentComposer, 0)
            }
        }
    }
}

/**
 * Faixa inferior de filme/episódio: título, posição e duração, a barra de progresso (arrastar busca) e,
 * com [showControls], os botões [actions] (rótulos; [selected] é o focado).
 */
@Composable
fun VodOverlay(item: PlayItem, position: Long, duration: Long, playing: Boolean, showControls: Boolean, actions: ArrayList<Any?>,
               selected: Int, focused: Boolean, modifier: Modifier, onSeek: (Any?) -> Any?, onToggle: () -> Any?,
               onSelect: (Any?) -> Any?, onAction: (Any?) -> Any?) {
    // Width state shared with the drag gesture, which turns a touch position into a fraction.
    val width = remember { mutableFloatStateOf(1f) }
    // A value of -1 means no drag is in progress; from 0 to 1 it is the dragged fraction.
    val scrub = remember { mutableFloatStateOf(-1f) }
    // During a drag the time shown follows the finger: scrub 0.25 of duration 3_600_000 ms shows
    // 900_000 ms.
    val shown = if (scrub.floatValue >= 0f) (scrub.floatValue * duration).toLong() else position
    Column(modifier.fillMaxWidth().background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xE6000000))))
        .padding(start = 40.dp, end = 40.dp, top = 40.dp, bottom = 26.dp)) {
        Txt(item.title, F.s(16.sp, C.white, FontWeight.Bold), translate = false)
        if (item.subtitle.isNotBlank()) Txt(item.subtitle, F.s(11.sp, Color(0xE6FFFFFF)), Modifier.padding(top = 3.dp), translate = false)
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Focus(Modifier.size(34.dp), { onToggle() }, tag = "vod:toggle") { f ->
                Box(Modifier.fillMaxSize().clip(RoundedCornerShape(17.dp)).background(if (f) C.white else btnBg), contentAlignment = Alignment.Center) {
                    Icon(if (playing) Ic.Pause else Ic.Play, 18.dp, if (f) onWhite else C.white)
                }
            }
            Spacer(Modifier.width(12.dp))
            Txt(fmtTime(shown), F.s(10.sp, C.white, FontWeight.SemiBold))
            // Keyed on duration, so the gesture is restarted when the length changes. When the
            // drag ends scrub goes back to -1 before onSeek gets the fraction, so the bar returns
            // to the real position.
            BoxWithConstraints(Modifier.weight(1f).height(20.dp).padding(horizontal = 10.dp)
                .pointerInput(duration) { with(SeekBarDragGestures({ scrub.floatValue = it }, width, scrub, { f -> scrub.floatValue = -1f; onSeek(f) })) { invoke() } },
                contentAlignment = Alignment.CenterStart) {
                // A duration of 0 or less gives an empty bar rather than a division by zero.
                ProgressBarContent(if (duration > 0) shown.toFloat() / duration else 0f).invoke(this)
            }
            Txt(fmtTime(duration), F.s(10.sp, C.dim, FontWeight.SemiBold))
        }
        // Buttons appear only when asked for and when at least one action exists.
        if (showControls && actions.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The first action gets the settings icon and the rest the play icon; a button is
                // also lit when the strip has focus and it is the selected one.
                actions.forEachIndexed { i, a ->
                    Focus(Modifier, { onAction(i) }, onFocus = { onSelect(i) }, tag = "vod:act:$i") { f ->
                        PlayerKtExternalSyntheticLambda51(if (i == 0) Ic.Settings else Ic.Play, a as String, f || (focused && i == selected), Modifier, 0)
                            .invoke(currentComposer, 0)
                    }
                }
            }
        }
    }
}

/** Mostra a faixa e reinicia a contagem para escondê-la. */
fun showOverlay(overlay: MutableState<Boolean>, tick: MutableLongState) {
    // Shows the strip and stamps the time; FullPlayer's hide timer is keyed on tick, so its 6 s
    // countdown starts again.
    overlay.value = true
    tick.longValue = System.currentTimeMillis()
}

/** Fecha a tela cheia: encolhe para o preview (ao vivo) ou para e sai. */
fun close(playback: Playback, scope: CoroutineScope, closing: MutableState<Boolean>, overlay: MutableState<Boolean>,
          panel: MutableState<PPanel>, live: Boolean, grow: Animatable<Float, *>) {
    // Ignores repeated calls while a close is already in progress, so the exit animation starts
    // only once.
    if (closing.value) return
    closing.value = true
    overlay.value = false
    panel.value = PPanel.NONE
    // The overlay and panels are cleared first, then the animation runs in the scope.
    scope.launch { animateFullPlayerOut(playback, live, grow) }
}

/** Ações da faixa de filme/episódio: opções e, num episódio com próximo, o próximo. */
private fun vodActions(playback: Playback): ArrayList<Any?> =
    arrayListOf<Any?>("Opções").also { if (playback.current?.kind == Kind.EPISODE && playback.neighbor(1) != null) it.add("Próximo episódio") }

/**
 * Tela cheia: o vídeo fica no VideoLayer; aqui, por cima, a faixa ao vivo ou de VOD, o painel de canais
 * e o de opções, e as teclas (cima/baixo trocam de canal, esquerda/direita buscam 10 s num VOD).
 */
@Composable
fun FullPlayer(vm: Vm, playback: Playback) {
    // With nothing playing the full player draws nothing.
    val item = playback.current ?: return
    val live = item.kind == Kind.LIVE
    val scope = rememberCoroutineScope()
    val panel = remember { mutableStateOf(PPanel.NONE) }
    val overlay = remember { mutableStateOf(true) }
    val tick = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val pending = remember { mutableIntStateOf(-1) }
    val query = remember { mutableStateOf("") }
    val closing = remember { mutableStateOf(false) }
    // "Um painel aberto" na forma dos gestos (FullPlayerTapGestures/DragGestures): lido de [panel]; false o fecha.
    val panelOpen = remember {
        // Reading gives true while any panel is open; setting false closes it, and setting true
        // does nothing.
        object : MutableState<Boolean> {
            override var value: Boolean
                get() = panel.value != PPanel.NONE
                set(v) { if (!v) panel.value = PPanel.NONE }
            override fun component1() = value
            override fun component2(): (Boolean) -> Unit = { value = it }
        }
    }
    val pos = remember { mutableLongStateOf(0L) }
    val dur = remember { mutableLongStateOf(0L) }
    val selected = remember { mutableIntStateOf(0) }
    val root = remember { FocusRequester() }
    val overlayFocus = remember { FocusRequester() }
    // Cada título novo mostra a faixa; a posição e a duração vêm do player a cada 0,5 s.
    LaunchedEffect(item.key) { showOverlay(overlay, tick); pollPlayback(playback, pos, dur) }
    // The entry animation runs once and drives playback.expand, which VideoLayer reads to grow the
    // surface.
    LaunchedEffect(Unit) { animateFullPlayerIn(playback, live, playback.expand) }
    // The strip hides 6 s after it was last shown; a new tick restarts the wait, and an open panel
    // keeps it from hiding.
    LaunchedEffect(overlay.value, tick.longValue, panel.value) {
        if (overlay.value && panel.value == PPanel.NONE) { delay(6_000); overlay.value = false }
    }
    // When the last panel closes, focus goes back to the root box so its key handler receives keys
    // again.
    LaunchedEffect(panel.value) { if (panel.value == PPanel.NONE) runCatching { root.requestFocus() } }
    // Back is routed through one action that receives every piece of state it may need to reset or
    // close.
    val onBack = rememberOverlayDismissAction(panel, overlay, pending, tick, query, playback, scope, closing, live, playback.expand)
    BackHandler { onBack() }
    // Shared shortcut for showing the strip and restarting its timer.
    val poke = { showOverlay(overlay, tick) }
    // The root box must be focusable to receive key events; taps and drags are handled separately
    // through panelOpen.
    Box(Modifier.fillMaxSize().focusRequester(root).focusable()
        .pointerInput(live) { with(FullPlayerDragGestures(live, playback, panelOpen)) { invoke() } }
        .pointerInput(Unit) { with(FullPlayerTapGestures(closing, panelOpen, overlay, tick)) { invoke() } }
        .onPreviewKeyEvent { e ->
            if (e.type != KeyEventType.KeyDown || panel.value != PPanel.NONE) return@onPreviewKeyEvent false
            when (e.key) {
                // Up zaps to the previous channel on live; on VOD it opens the options panel.
                Key.DirectionUp -> { if (live) { playback.zap(-1); poke() } else panel.value = PPanel.OPTIONS; true }
                // Down returns live, so on VOD the key is not consumed after showing the strip and
                // can reach the focused strip buttons.
                Key.DirectionDown -> { if (live) { playback.zap(1); poke() } else poke(); live }
                // Left opens the channel list on live; on VOD it goes to PlaybackAction with code
                // 3.
                Key.DirectionLeft -> { if (live) panel.value = PPanel.CHANNELS else PlaybackAction(playback, poke, 3).invoke(); true }
                // Right opens options on live; on VOD it goes to PlaybackAction with code 5.
                Key.DirectionRight -> { if (live) panel.value = PPanel.OPTIONS else PlaybackAction(playback, poke, 5).invoke(); true }
                Key.Menu -> { panel.value = PPanel.OPTIONS; true }
                Key.DirectionCenter, Key.Enter, Key.MediaPlayPause -> {
                    // On VOD the first press only shows a hidden strip; with the strip visible it
                    // runs the same action as the strip's play/pause button.
                    if (live) panel.value = PPanel.CHANNELS else if (!overlay.value) poke() else PlaybackAction(playback, poke, 4).invoke(); true
                }
                else -> false
            }
        }) {
        // A playback error adds a centred message with retry and exit, drawn over the rest.
        val err = playback.error
        if (err != null) Column(Modifier.align(Alignment.Center).clip(RoundedCornerShape(10.dp)).background(Color(0xCC000000)).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Txt(err, F.s(13.sp, C.white, FontWeight.SemiBold), maxLines = 3, translate = false)
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Retry and exit go to PlaybackAction codes 0 and 1.
                Focus(Modifier, PlaybackAction(playback, 0)::invoke, tag = "err:retry") { f -> PlayerPill(Ic.Refresh, "Tentar de novo", f, Modifier) }
                Focus(Modifier, PlaybackAction(playback, 1)::invoke, tag = "err:exit") { f -> PlayerPill(Ic.Back, "Sair", f, Modifier) }
            }
        }
        // The strip is hidden whenever a panel is open, so the two never overlap.
        if (overlay.value && panel.value == PPanel.NONE) {
            // The VOD strip's seek turns a fraction into milliseconds: 0.5 of 1_200_000 ms seeks
            // to 600_000. Its second action plays the next episode with the same list.
            if (live) PlayerKtExternalSyntheticLambda46(vm, playback, item, overlayFocus, Modifier.align(Alignment.BottomCenter),
                { panel.value = PPanel.CHANNELS }, 0, 0).invoke(currentComposer, 0)
            else PlayerKtExternalSyntheticLambda45(item, pos.longValue, dur.longValue, playback.isPlaying, true, vodActions(playback),
                selected.intValue, false, Modifier.align(Alignment.BottomCenter),
                { f -> playback.exo.seekTo(((f as Float) * dur.longValue).toLong()); poke() },
                { PlaybackAction(playback, poke, 4).invoke() },
                { i -> selected.intValue = i as Int; poke() },
                { i -> if (i == 0) panel.value = PPanel.OPTIONS else playback.neighbor(1)?.let { playback.play(it, playback.list) } },
                0).invoke(currentComposer, 0)
        }
        // At most one panel is shown; each close callback sets panel back to NONE, which also
        // gives focus back to the root.
        when (panel.value) {
            PPanel.CHANNELS -> ChannelPanel(vm, playback) { panel.value = PPanel.NONE }
            PPanel.OPTIONS -> OptionsPanel(playback, Modifier.align(Alignment.CenterEnd).padding(24.dp)) { panel.value = PPanel.NONE }
            else -> {}
        }
    }
}
