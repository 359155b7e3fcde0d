@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Canais ao vivo (TV): categorias à esquerda (Favoritos, Recentes, Todos os canais e as do
 * provedor, com busca), canais da categoria escolhida (ou da busca) à direita, e o guia com a
 * prévia do canal em foco. Não há fonte desta tela: é escrita em volta dos painéis compilados
 * (ChannelsCategoryLambda, ChannelsListLambda) e do foco de entrada da lista (ChannelsFocusLambda).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ChannelsScreen(vm: Vm, playback: Playback, ui: Ui) {
    val scope = rememberCoroutineScope()
    val catReq = remember { FocusRequester() }
    val catSearch = remember { FocusRequester() }
    val firstChannel = remember { FocusRequester() }
    val initial = remember { FocusRequester() }
    val catQuery = remember { mutableStateOf("") }
    val chQuery = remember { mutableStateOf("") }
    val found = remember { mutableStateOf<List<Channel>>(emptyList()) }
    val focusedCh = remember { mutableStateOf<Channel?>(null) }
    val sortAZ = vm.store.sortAZ.value
    val cats = vm.liveCats.filter { vm.catVisible("live", it) }
    val catsShown = rememberUpdatedState(cats)
    val cq = Names.fold(catQuery.value.trim())
    val rows = if (cq.isEmpty()) cats else cats.filter { cq in Names.fold(it.name) }
    val searching = chQuery.value.isNotBlank()
    LaunchedEffect(chQuery.value) { channelSearch(chQuery.value, vm, ui.chList, found) }
    val list = (if (searching) found.value else channelsOf(vm, ui.liveCat)).let { if (sortAZ) it.sortedBy { c -> c.name.lowercase() } else it }
    val playingId = playback.current?.channel?.id
    val initialIdx = list.indexOfFirst { it.id == playingId }
    LaunchedEffect(ui.liveCat, sortAZ) { ChannelsScreenKtChannelsScreen51(ui, sortAZ).runCategory(this) }
    LaunchedEffect(Unit) { ChannelsScreenKtChannelsScreen6(initialIdx, ui).scrollToInitial(this) }
    // EPG dos canais à vista (e alguns à frente), pedido quando a rolagem para.
    LaunchedEffect(list) {
        snapshotFlow { ui.chList.firstVisibleItemIndex to ui.chList.layoutInfo.visibleItemsInfo.size }
            .collectLatest { epgPrefetchBatch(it, list, vm) }
    }
    // Entrando na lista de canais com um canal da lista tocando: o foco vai a ele.
    val enter = remember { BooleanArray(1) }
    enter[0] = initialIdx >= 0
    InitialFocus(catReq)
    val title = if (searching) chQuery.value else when (ui.liveCat) { "__all" -> "Todos os canais"; "__fav" -> "Favoritos"; "__recent" -> "Recentes"; else -> vm.catName(ui.liveCat) }
    Row(Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 20.dp), Arrangement.spacedBy(12.dp)) {
        Box(Modifier.width(230.dp).fillMaxHeight()) {
            ChannelsCategoryLambda(catSearch, ui, channelsOf(vm, "__fav").size, scope, channelsOf(vm, "__recent").size, vm.allowedChannels(),
                rows, vm, catsShown, catQuery, catReq, firstChannel, chQuery)(this)
        }
        Box(Modifier.weight(1f).fillMaxHeight().focusProperties(ChannelsFocusLambda(enter, initialIdx, initial, firstChannel, 0) as FocusProperties.() -> Unit).focusGroup()) {
            ChannelsListLambda(list, ui, vm, initialIdx, playingId, playback, title, sortAZ, chQuery, firstChannel, initial, focusedCh)(this)
        }
        // Tocar na prévia abre o canal como o OK na lista: toca, ou vai à tela cheia se já toca.
        FocusedEpg(vm, playback, focusedCh, playingId, list, remember(playingId, playback, list) {
            { ch: Channel? -> ChannelCallback(ch, ChannelsScreenKtChannelsScreen105(playingId, playback, list))() }
        })
    }
}

/** Linha de categoria (conteúdo como o do ChannelsScreenLambda2): à direita vai aos canais; contagem negativa não aparece. */
@Composable
fun CatRow(name: String, count: Int, active: Boolean, categoryId: String, onFocus: () -> Unit, focusRequester: FocusRequester?,
           leadingIcon: ImageVector?, onOpen: () -> Unit, onSelect: () -> Unit) {
    val pm = LocalPm.current
    val onKey = { e: androidx.compose.ui.input.key.KeyEvent -> (e.type == KeyEventType.KeyDown && e.key == Key.DirectionRight).also { if (it) onOpen() } }
    Focus(Modifier.fillMaxWidth().height(34.dp), onSelect, onFocus = onFocus, focusRequester = focusRequester, onKey = onKey, key = categoryId) { f ->
        ChannelsScreenLambda2(pm, active, leadingIcon, name, count).invoke(this, f, currentComposer as GapComposer, 0)
    }
}

/** Linha de canal: OK toca (onHistory), segurar OK favorita (onWatch); conteúdo em ChannelRowContent. */
@Composable
fun ChannelRow(vm: Vm, c: Channel, playing: Boolean, fav: Boolean, focusRequester: FocusRequester?,
               onFocus: () -> Unit, onHistory: () -> Unit, onWatch: () -> Unit) {
    val pm = LocalPm.current
    Focus(Modifier.fillMaxWidth(), onHistory, onWatch, onFocus, focusRequester, key = "ch:${c.id}") { f ->
        ChannelRowContent(pm, c, fav, vm, playing)(this, f)
    }
}

/** Escolhe a categoria: limpa a busca de canais e leva o foco ao primeiro canal. */
fun choose(ui: Ui, state: MutableState<String>, scope: CoroutineScope, requester: FocusRequester?, category: String) {
    ui.liveCat = category
    state.value = ""
    if (requester != null) toFirst(scope, ui, requester)
}

/** Foco no primeiro canal, com a lista no topo. */
fun toFirst(scope: CoroutineScope, ui: Ui, firstChannel: FocusRequester) {
    scope.launch { runCatching { ui.chList.scrollToItem(0) }; delay(40); runCatching { firstChannel.requestFocus() } }
}

/** Toca o canal com a lista em fila; o canal que já toca vai para a tela cheia. */
fun open(playingId: String?, playback: Playback, list: List<Channel>, ch: Channel) {
    if (ch.id == playingId) playback.fullscreen = true else playback.play(ch.liveItem(), list.map(Channel::liveItem))
}
