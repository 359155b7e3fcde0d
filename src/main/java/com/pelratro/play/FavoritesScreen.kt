package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

/**
 * Favoritos (a quarta aba do Shell; não há fonte desta tela): os canais favoritos, como na lista de
 * canais (OK toca, OK no que toca vai à tela cheia, segurar OK tira dos favoritos), com o guia e a
 * prévia do canal em foco, e a "Minha lista" de filmes e séries, que abre o detalhe.
 */
@Composable
fun FavoritesScreen(vm: Vm, playback: Playback, ui: Ui) {
    val first = remember { FocusRequester() }
    val initial = remember { FocusRequester() }
    val focusedCh = remember { mutableStateOf<Channel?>(null) }
    val list = channelsOf(vm, "__fav")
    val mine = vm.store.myList.mapNotNull { k ->
        if (k.startsWith("m:")) vm.movieById[k.drop(2)] else if (k.startsWith("s:")) vm.seriesById[k.drop(2)] else null
    }
    val playingId = playback.current?.channel?.id
    val initialIdx = list.indexOfFirst { it.id == playingId }
    if (list.isNotEmpty()) InitialFocus(first)
    Row(Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 20.dp), Arrangement.spacedBy(12.dp)) {
        Column(Modifier.width(420.dp).fillMaxHeight()) {
            PanelHeader("Favoritos", list.size.toString())
            if (list.isEmpty() && mine.isEmpty()) EmptyState("Nenhum favorito ainda", "Segure OK sobre um canal para favoritar.", Modifier.fillMaxWidth())
            LazyColumn(Modifier.weight(1f).padding(horizontal = 4.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                items(list.size) { with(ChannelItem(list, first, initialIdx, initial, vm, playingId, playback, list, focusedCh)) { invoke(it) } }
            }
            if (mine.isNotEmpty()) {
                PanelHeader("Minha lista", mine.size.toString())
                LazyRow(Modifier.fillMaxWidth().height(150.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(mine) { item -> Column(Modifier.width(96.dp)) { PosterTile(item) { ui.openDetails(item) } } }
                }
            }
        }
        FocusedEpg(vm, playback, focusedCh, playingId, list, remember(playingId, playback, list) {
            { ch: Channel? -> ChannelCallback(ch, ChannelsScreenKtChannelsScreen105(playingId, playback, list))() }
        })
    }
}
