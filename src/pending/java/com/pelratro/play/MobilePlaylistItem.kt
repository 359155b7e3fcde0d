/*
 * Adds one clickable row per saved playlist to a lazy list, keyed by playlist id. Tapping a row
 * closes the add panel, clears the search, activates the playlist unless it is already in use, and
 * switches navigation to the live tab. The trash button only stores the playlist in delPlaylist,
 * so confirming and removing it is left to whatever reads that state.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

internal fun LazyListScope.MobilePlaylistItem(playlists: List<Playlist>, vm: Vm, nav: MNav,
                       delPlaylist: MutableState<Playlist?>, addOpen: MutableState<Boolean>, query: MutableState<String>) {
    // Keying by id keeps each row's state tied to its playlist when playlists are reordered or
    // removed.
    items(playlists, key = { it.id }) { pl ->
        val isInUse = vm.account?.let { pl.same(it) } == true
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MB_PANEL).clickable {
                // Fecha o painel de adicionar, limpa a busca e troca para a lista tocada.
                addOpen.value = false
                query.value = ""
                // activate runs only for a playlist that is not already in use, while the tab
                // switch below happens either way.
                if (!isInUse) vm.activate(pl)
                nav.tab = Tab.Ao_Vivo
            }.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Txt(pl.name, F.s(15.sp, Color.White, FontWeight.Bold))
                Txt(pl.acc.playlistHost(), F.s(12.sp, MB_DIM), Modifier.padding(top = 2.dp))
                // Aviso quando a lista não foi gravada no site.
                if (pl.siteErr.isNotEmpty())
                    Txt("Não foi salva no site: " + pl.siteErr, F.s(11.sp, WARN, FontWeight.SemiBold), Modifier.padding(top = 3.dp), maxLines = 2)
                // The in-use badge, and the listError warning beside it, appear only on the active
                // playlist's row, since listError is read from the shared view model.
                if (isInUse) Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.clip(RoundedCornerShape(10.dp)).background(M_OK2.copy(0.15f)).padding(horizontal = 8.dp, vertical = 2.dp)) {
                        Txt("Em uso", F.s(11.sp, M_OK2, FontWeight.Bold))
                    }
                    // A lista em uso está com erro: mostra o aviso ao lado do selo.
                    if (vm.listError != null) {
                        Txt("Playlist com problemas. Contate seu vendedor.", F.s(11.sp, WARN, FontWeight.SemiBold), Modifier.padding(start = 8.dp), maxLines = 2)
                    }
                }
            }
            // RoundedCornerShape(50) gives a 50 percent corner radius, so the 40dp tap target is
            // drawn as a circle.
            Box(Modifier.size(40.dp).clip(RoundedCornerShape(50))
                .clickable { delPlaylist.value = pl }, contentAlignment = Alignment.Center) {
                Icon(Trash, 20.dp, DANGER)
            }
        }
    }

}
