/*
 * Composable pieces for the phone's "Mais" pages, the library lists and search. Rows read the
 * shared Vm and move between pages in one of two ways: they push an MR route onto nav.stack, or
 * they call nav.go with a tab. Playback starts through playback.openFull. Destructive settings
 * actions do not run when tapped. Instead they store a Triple of title, message and action in the
 * shared confirm state. The clear actions then bump the refresh counter so that counts and sizes
 * are read again.
 */
package com.pelratro.play

import android.content.Context
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.Coil
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

// The phone's "Mais" pages' parts that MobileMore.kt calls and no file defines, written from those calls.

private fun MNav.open(t: PmTitle) { t.movie?.let { stack.add(MR.MovieD(it)) } ?: t.series?.let { stack.add(MR.SeriesD(it)) } }

/** Um título de Minha lista: o pôster; o toque abre a página dele. */
@Composable
fun PmTile(t: PmTitle, vm: Vm, nav: MNav) = MobileGridPoster(vm, t) { nav.open(t) }

/** Uma linha do histórico: capa, título, episódio e progresso; o toque continua de onde parou. */
@Composable
fun HistoryItem(p: Progress, vm: Vm, nav: MNav, playback: Playback) {
    // Only MOVIE entries look up a movie, using the key without its "mv:" prefix, so "mv:42" looks
    // up id "42". A key without the prefix is used as it stands, and an unknown id gives null.
    val movie = if (p.kind == Kind.MOVIE) vm.movieById[p.key.removePrefix("mv:")] else null
    // Null when the entry has no seriesId or the id is no longer in the loaded series.
    val series = p.seriesId?.let { vm.seriesById[it] }
    // Resume tries three things in order. A movie still in the list is rebuilt with movieItem,
    // with an empty genre. Otherwise a stored non-blank URL is rebuilt from the saved progress
    // fields. Otherwise the series page opens. With none of these, the tap does nothing.
    fun resume() {
        val item = if (movie != null) movieItem(movie, "")
            else if (p.url.isNotBlank()) PlayItem(p.kind, p.key, p.title, p.subtitle, p.url, p.image, null, series, null, 0) else null
        // The saved position is passed on so that full-screen playback starts where the viewer
        // stopped.
        if (item != null) playback.openFull(item, pos = p.pos) else series?.let { nav.stack.add(MR.SeriesD(it)) }
    }
    Row(Modifier.fillMaxWidth().clickable { resume() }.padding(horizontal = 18.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // A 110×62 thumbnail with the progress bar laid over its bottom 3dp, on a translucent
        // white track.
        Box(Modifier.width(110.dp).height(62.dp).clip(RoundedCornerShape(8.dp)).background(MB_ITEM)) {
            AsyncImage(mReq(p.image), p.title, Modifier.fillMaxWidth().height(62.dp), contentScale = ContentScale.Crop)
            ProgressBar(p.fraction, Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(3.dp), track = Color(0x4DFFFFFF))
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Txt(p.title, F.s(14.sp, Color.White, FontWeight.SemiBold), translate = false)
            // The subtitle line is left out when blank, so single-line entries have no empty gap.
            if (p.subtitle.isNotBlank()) Txt(p.subtitle, F.s(12.sp, MB_DIM), translate = false)
        }
    }
}

/** Uma playlist do aparelho: nome, servidor, "Em uso"; o toque passa para ela, a lixeira pede para apagar. */
@Composable
fun PlaylistRow(p: Playlist, vm: Vm, nav: MNav, busy: Boolean, onBusy: (Boolean) -> Unit, onHint: (String?) -> Unit, onDelete: () -> Unit) {
    // False when there is no account, because a null from let is not equal to true.
    val inUse = vm.account?.let { p.same(it) } == true
    // Tapping the playlist in use only goes to the home tab. The busy flag stops a second switch
    // from starting while one is loading.
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MB_PANEL).clickable {
        if (inUse) nav.go(MTab.HOME)
        else if (!busy) {
            // Any earlier failure hint is cleared before the new attempt starts.
            onBusy(true); onHint(null)
            // The loading handle is passed to usePlaylist.
            val loading = vm.showLoading("add", true)
            vm.scope.launch {
                // A null result means the switch worked. Any other value is the text shown as the
                // hint. Busy is cleared before either outcome is shown.
                val failure = vm.usePlaylist(p, loading)
                onBusy(false)
                if (failure == null) nav.go(MTab.HOME) else onHint(failure)
            }
        }
    }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Txt(p.name, F.s(15.sp, Color.White, FontWeight.Bold), translate = false)
            Txt(playlistHost(p.acc), F.s(12.sp, MB_DIM), Modifier.padding(top = 2.dp), translate = false)
            if (inUse) Txt("Em uso", F.s(11.sp, M_OK2, FontWeight.Bold), Modifier.padding(top = 6.dp))
        }
        // The delete circle has its own click area, so a tap on it calls onDelete and does not
        // switch playlists.
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(50)).clickable(onClick = onDelete), contentAlignment = Alignment.Center) {
            Icon(Icons.Rounded.Delete, 20.dp, DANGER)
        }
    }
}

/** Os resultados da busca: canais (tocam), depois filmes e séries em fileiras (abrem a página). */
internal fun LazyListScope.mobileSearchResults(channels: List<Any>, movies: List<Any>, series: List<Any>, query: String,
                                               vm: Vm, nav: MNav, playback: Playback) {
    // This case applies only to a non-blank query. A blank query with three empty lists adds no
    // items at all.
    if (query.isNotBlank() && channels.isEmpty() && movies.isEmpty() && series.isEmpty()) { item { MobileEmpty("Nada encontrado.") }; return }
    // Each section header is a separate list item, placed before that section's rows.
    fun header(s: String) = item { Txt(s, F.s(16.sp, Color.White, FontWeight.Bold), Modifier.padding(start = 18.dp, top = 18.dp, bottom = 8.dp)) }
    if (channels.isNotEmpty()) {
        header("Canais")
        // Every element of channels must be a Channel, or this cast throws.
        val list = channels.map { it as Channel }
        // The star reflects vm.store.favChannels. A tap opens the chosen channel full screen and
        // passes every result channel as the accompanying list.
        items(list) { ch -> MChannelRow(vm, ch, ch.id in vm.store.favChannels, { vm.toggleFav(ch) }) {
            playback.openFull(ch.liveItem(), list.map { it.liveItem() }) } }
    }
    // Movies come before series. Each section appears only when it has results, as one
    // horizontally scrolling row.
    for ((label, list) in listOf("Filmes" to movies, "Séries" to series)) if (list.isNotEmpty()) {
        header(label)
        item {
            LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each entry is wrapped in a PmTitle with id "m" or "s" plus its own id. Any entry
                // that is not a Movie is cast to Series.
                items(list) { t ->
                    val pt = if (t is Movie) PmTitle("m" + t.id, t, null, null) else PmTitle("s" + (t as Series).id, null, t, null)
                    MobilePoster(vm, pt) { nav.open(pt) }
                }
            }
        }
    }
}

/** Formato dos canais ao vivo (TS ou HLS); trocar recarrega a lista, depois de confirmar. */
@Composable
fun LiveFormatOptions(format: String, vm: Vm, playback: Playback, confirm: MutableState<Triple<String, String, () -> Unit>?>) {
    // The first value of each pair is compared with format to mark the selected row.
    val options = listOf("ts" to "MPEG-TS (.ts)", "m3u8" to "HLS (.m3u8)")
    // The click handler gets the current format, the Vm, playback, the confirm state and the row
    // index. The last flag marks the final row only.
    options.forEachIndexed { i, (v, label) ->
        RadioRow(label, null, v == format, last = i == options.lastIndex, onClick = MobileMoreKtLambda73(format, vm, playback, confirm, i.toByte()))
    }
}

/**
 * Each line is a label and value pair. Build.VERSION.RELEASE falls back to "—" when null.
 */
@Composable
fun DeviceInfo(context: Context, version: String) {
    MInfoLine("Versão", version)
    MInfoLine("Aparelho", "${Build.MANUFACTURER} ${Build.MODEL}")
    MInfoLine("Android", Build.VERSION.RELEASE ?: "—")
    MInfoLine("MAC", Activation.mac(context))
    MInfoLine("Chave", Activation.key(context), last = true)
}

/**
 * A null state, or a blank or null support value, shows "—".
 */
@Composable
fun ActivationInfo(statusText: String, statusColor: Color, act: ActState?) {
    MInfoLine("Situação", statusText, statusColor)
    MInfoLine("Suporte", act?.support?.takeIf { it.isNotBlank() } ?: "—", last = true)
}

@Composable
fun Credits() = MInfoLine("Filmes e séries", "The Movie Database (TMDB)", last = true)

/**
 * Portuguese is selected for any language other than "en", so exactly one row is always marked.
 * For example, "es" shows Portuguese selected.
 */
@Composable
fun LanguageOptions(lang: String, context: Context) {
    RadioRow("Português (Brasil)", null, lang != "en") { I18n.set(context, "pt") }
    RadioRow("English", null, lang == "en", last = true) { I18n.set(context, "en") }
}

/**
 * The stored mode must be one of "lock", "hide" or "show". Any other value leaves every row
 * unselected.
 */
@Composable
fun AdultModeOptions(adult: String, set: (String) -> Unit) {
    val modes = listOf("lock" to "Bloqueado com senha", "hide" to "Oculto", "show" to "Liberado")
    modes.forEachIndexed { i, (v, label) -> RadioRow(label, null, v == adult, last = i == modes.lastIndex) { set(v) } }
}

/** Troca da senha: pede a atual, depois a nova e a confirmação ([PinChangeHandler]). */
@Composable
fun AdultPinOptions(adult: String, vm: Vm, ui: Ui) {
    // The row reads "Em uso" only in "lock" mode. The tap only sets ui.pinPrompt, and the toast
    // runs through the handler once the change completes.
    MoreRow(MobIc.Lock, "Alterar senha", if (adult == "lock") "Em uso" else "", last = true) {
        ui.pinPrompt = PinPrompt("Senha atual", "Digite a senha atual (padrão 0000).",
            PinChangeHandler(vm, ui) { AppToast.show(I18n.tr("Alterado.")) })
    }
}

/**
 * With no account, the server and user show "—". The counts are the sizes of the lists currently
 * loaded in the Vm.
 */
@Composable
fun ListAccountInfo(account: Account?, vm: Vm) {
    MInfoLine("Servidor", account?.let { playlistHost(it) } ?: "—")
    MInfoLine("Usuário", account?.user?.takeIf { it.isNotBlank() } ?: "—")
    MInfoLine("Canais", "${vm.channels.size}")
    MInfoLine("Filmes", "${vm.movies.size}")
    MInfoLine("Séries", "${vm.series.size}", last = true)
}

@Composable
fun ListSubscriptionInfo(active: Boolean, status: AccountStatus?) {
    MInfoLine("Situação", if (active) "Ativa" else "Inativa", if (active) M_OK2 else WARN)
    // The expiry is read as epoch milliseconds and formatted as dd/MM/yyyy in the app's locale. A
    // missing value shows "—".
    MInfoLine("Vence em", status?.expires?.let { java.text.SimpleDateFormat("dd/MM/yyyy", I18n.locale()).format(java.util.Date(it)) } ?: "—")
    // A missing status gives "— / —". Otherwise the line reads, for example, "1 / 3".
    MInfoLine("Conexões", "${status?.activeConnections ?: "—"} / ${status?.maxConnections ?: "—"}", last = true)
}

@Composable
fun StorageOptions(count: Int, vm: Vm, cacheMb: Long, context: Context, refresh: MutableIntState,
                   confirm: MutableState<Triple<String, String, () -> Unit>?>) {
    // The subtitle is the history count. After the confirmed clear, the refresh counter is
    // incremented so that the count is read again.
    MoreRow(MobIc.History, "Limpar histórico", "$count") {
        confirm.value = Triple("Limpar o histórico?", "Canais recentes e o que você estava assistindo saem deste aparelho.",
            { vm.store.clearHistory(); refresh.intValue++ })
    }
    MoreRow(Icons.Rounded.Delete, "Limpar imagens", "$cacheMb MB", last = true) {
        confirm.value = Triple("Limpar as imagens?", "Os pôsteres e logos serão baixados de novo.", {
            // The disk and memory caches of Coil's loader are each cleared only if present. The
            // refresh then lets the shown MB size be recomputed.
            Coil.imageLoader(context).let { it.diskCache?.clear(); it.memoryCache?.clear() }; refresh.intValue++ })
    }
}

@Composable
fun VersionInfo(context: Context, available: AppUpdate?) {
    // Any exception, or a null versionName, shows "1.0".
    val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "1.0"
    MInfoLine("Instalada", version)
    // With no update available, the line states that the latest version is installed.
    MInfoLine("Disponível", available?.name ?: "Você já tem a última versão", last = true)
}
