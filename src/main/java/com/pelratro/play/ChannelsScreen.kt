package com.pelratro.play

import androidx.compose.foundation.background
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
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
 * provedor), canais da categoria escolhida à direita. Não há fonte desta tela: é escrita a partir
 * das peças compiladas (ChannelsCategoryLambda/ChannelsListLambda, CategoryItem, ChannelItem...).
 */
@Composable
fun ChannelsScreen(vm: Vm, playback: Playback, ui: Ui) {
    val scope = rememberCoroutineScope()
    val catReq = remember { FocusRequester() }
    val firstChannel = remember { FocusRequester() }
    val initial = remember { FocusRequester() }
    val chQuery = remember { mutableStateOf("") }
    val focusedCh = remember { mutableStateOf<Channel?>(null) }
    val sortAZ = vm.store.sortAZ.value
    val cats = vm.liveCats.filter { vm.catVisible("live", it) }
    val list = channelsOf(vm, ui.liveCat).let { if (sortAZ) it.sortedBy { c -> c.name.lowercase() } else it }
    val playingId = playback.current?.channel?.id
    val initialIdx = list.indexOfFirst { it.id == playingId }
    LaunchedEffect(ui.liveCat, sortAZ) { ChannelsScreenKtChannelsScreen51(ui, sortAZ).runCategory(this) }
    LaunchedEffect(Unit) { ChannelsScreenKtChannelsScreen6(initialIdx, ui).scrollToInitial(this) }
    // EPG dos canais à vista (e alguns à frente), pedido quando a rolagem para.
    LaunchedEffect(list) {
        snapshotFlow { ui.chList.firstVisibleItemIndex to ui.chList.layoutInfo.visibleItemsInfo.size }
            .collectLatest { epgPrefetchBatch(it, list, vm) }
    }
    InitialFocus(catReq)
    Row(Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 20.dp), Arrangement.spacedBy(12.dp)) {
        Column(Modifier.width(230.dp).fillMaxHeight()) {
            PanelHeader("Categorias", cats.size.toString())
            LazyColumn(Modifier.weight(1f).padding(horizontal = 8.dp), ui.catList, verticalArrangement = Arrangement.spacedBy(5.dp)) {
                item("__fav") { SpecialCatItem(0, channelsOf(vm, "__fav").size, ui, catReq, scope, firstChannel, chQuery)(this) }
                item("__recent") { SpecialCatItem(1, channelsOf(vm, "__recent").size, ui, catReq, scope, firstChannel, chQuery)(this) }
                item("__all") { AllCatItem(vm.allowedChannels(), ui, catReq, scope, firstChannel, chQuery)(this) }
                items(cats.size, { cats[it].id }) { with(CategoryItem(cats, vm, ui, catReq, scope, firstChannel, chQuery)) { invoke(it) } }
            }
        }
        Column(Modifier.weight(1f).fillMaxHeight()) {
            val title = when (ui.liveCat) { "__all" -> "Todos os canais"; "__fav" -> "Favoritos"; "__recent" -> "Recentes"; else -> vm.catName(ui.liveCat) }
            Row(Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Txt(title.uppercase(Locale.ROOT), F.label, Modifier.weight(1f))
                Txt(list.size.toString(), F.s(8.5.sp, C.dim, FontWeight.SemiBold))
            }
            if (list.isEmpty()) {
                val fav = ui.liveCat == "__fav"
                EmptyState(if (fav) "Nenhum favorito ainda" else "Nenhum canal", if (fav) "Segure OK sobre um canal para favoritar." else "", Modifier.fillMaxWidth())
            }
            LazyColumn(Modifier.weight(1f).padding(horizontal = 4.dp), ui.chList, verticalArrangement = Arrangement.spacedBy(5.dp)) {
                items(list.size) { with(ChannelItem(list, firstChannel, initialIdx, initial, vm, playingId, playback, list, focusedCh)) { invoke(it) } }
            }
        }
        FocusedEpg(vm, playback, focusedCh, playingId, list) {}
    }
}

/** Linha de categoria (conteúdo como o do ChannelsScreenLambda2): à direita vai aos canais; contagem negativa não aparece. */
@Composable
fun CatRow(name: String, count: Int, active: Boolean, categoryId: String, onFocus: () -> Unit, focusRequester: FocusRequester?,
           leadingIcon: ImageVector?, onOpen: () -> Unit, onSelect: () -> Unit) {
    val pm = LocalPm.current
    val onKey = { e: androidx.compose.ui.input.key.KeyEvent -> (e.type == KeyEventType.KeyDown && e.key == Key.DirectionRight).also { if (it) onOpen() } }
    Focus(Modifier.fillMaxWidth().height(34.dp), onSelect, onFocus = onFocus, focusRequester = focusRequester, onKey = onKey, key = categoryId) { f ->
        val tone = if (f) C.btnPrimaryText else if (active) C.white else C.dim
        Row(Modifier.fillMaxSize().clip(RoundedCornerShape(7.dp))
            .background(if (f) C.white else if (active) (if (pm) Color(0x0FFFFFFF) else C.surfaceHover) else if (pm) Color.Transparent else C.surfaceItem),
            verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.width(3.dp).fillMaxHeight().background(if (active && !f) C.white else Color.Transparent))
            Spacer(Modifier.width(12.dp))
            leadingIcon?.let { Icon(it, 14.dp, tone); Spacer(Modifier.width(10.dp)) }
            Txt(name, F.s(11.5.sp, if (f) C.btnPrimaryText else if (active) C.white else C.text, if (active) FontWeight.SemiBold else FontWeight.Medium), Modifier.weight(1f))
            if (count >= 0) Count(count, f)
            Spacer(Modifier.width(12.dp))
        }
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
