package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Removes a leading quality tag (UHD, FHD, HD, SD or a bracketed tag of 1 to 8 characters) and any
 * "K |" or "K:" marker, with an optional superscript 4 or 8, from channel names.
 */
val Q_RX = Regex("""(^(UHD|FHD|HD|SD|\[[^\]]{1,8}\])\s*|[⁴⁸]?K\s*[|:]\s*)""", RegexOption.IGNORE_CASE)
/**
 * Collapses the leftover runs of spaces. If nothing remains, the original name is kept, so "FHD
 * Canal 1" becomes "Canal 1" but "HD" stays "HD".
 */
fun chName(s: String) = s.replace(Q_RX, "").replace(Regex("""\s{2,}"""), " ").trim().ifEmpty { s }

// Estado da lista de canais: abas de categorias e canais da categoria selecionada.
@Composable
fun rememberChannels(vm: Vm, nav: MNav): ChState {
    val st = remember { ChState(vm, nav) }
    // Categorias visíveis (respeita livre/adulto/ocultas).
    val s0 = vm.store
    // Combines adult mode, unlock state and hidden-category count into one key, so changing any of
    // them rebuilds the cached categories and channel list.
    val adultKey = "${s0.adultMode.value}${vm.adultUnlocked}${s0.hiddenCats.size}"
    val cats = remember(vm.liveCats, adultKey) { vm.liveCats.filter { c -> vm.catVisible("live", c) } }
    val tabs = remember(cats, adultKey) {
        buildList {
            // The three fixed tabs always come before the real categories.
            add("__fav" to I18n.tr("★ Favoritos"))
            add("__recent" to I18n.tr("Recentes"))
            add("__all" to I18n.tr("Todos os canais"))
            cats.forEach { c -> add(c.id to ((if (vm.catLocked(c)) "🔒 " else "") + c.name)) }
        }
    }
    // Reassigned on every recomposition so the state always holds the latest tabs.
    st.cats = tabs
    // Lista filtrada pela categoria selecionada (sem busca)
    val s1 = vm.store
    val allowed = vm.allowedChannels()
    // The list is rebuilt when the category, allowed channels, favourite or recent count, or adult
    // key changes.
    val list = remember(st.cat, allowed, s1.favChannels.size, s1.recentChannels.size, adultKey) {
        when (st.cat) {
            "__fav" -> s1.favChannels.mapNotNull { vm.channelById[it] }
            "__recent" -> s1.recentChannels.mapNotNull { vm.channelById[it] }
            "__all" -> vm.allowedChannels()
            else -> vm.uniqueByCat[st.cat] ?: emptyList()
        }
    }
    st.list = list
    return st
}

// Painel abaixo do player de VOD: título, metadados e próximo episódio.
@Composable
fun VodBelow(vm: Vm, pb: Playback, item: PlayItem, modifier: Modifier) {
    val meta = item.subtitle
    val season = item.series
    val next = pb.neighbor(1)
    Column(modifier = modifier.padding(horizontal = 18.dp, vertical = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Título grande + metadados
        val headTitle = if (season != null) season.name?.let { Tmdb.clean(it).first } ?: item.title else item.title
        Txt(headTitle, F.s(19.sp, Color.White, FontWeight.Bold, F.outfit), maxLines = 2)
        if (season != null) {
            Txt(item.title, F.s(13.sp, MB_SEC), modifier = Modifier.padding(top = 3.dp), maxLines = 2)
        } else if (meta.isNotBlank()) Txt(meta, F.s(13.sp, MB_SEC), modifier = Modifier.padding(top = 3.dp), maxLines = 2)
        // Próximo episódio
        if (next != null && item.kind == Kind.EPISODE) {
            Spacer(Modifier.height(18.dp))
            Txt("Próximo episódio", F.s(12.sp, MB_DIM, FontWeight.SemiBold))
            Row(Modifier.padding(top = 8.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(MB_PANEL).clickable { pb.play(next, pb.list) }.padding(12.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(40.dp).clip(CircleShape).background(Color.White), contentAlignment = Alignment.Center) { Icon(Ic.play, 20f, MB_DARK) }
                Spacer(Modifier.width(12.dp))
                Txt(next.title, F.s(14.sp, Color.White, FontWeight.SemiBold), maxLines = 2, modifier = Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(18.dp))
        Txt("Toque no botão de girar para assistir deitado.", F.s(12.sp, MB_DIM), maxLines = 2)
    }
}
