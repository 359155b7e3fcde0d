/*
 * Builds the mobile "More" area and its sub-screens with Jetpack Compose: the shortcut menu, saved
 * list, watch history, playlist management, search, the settings menu and its pages, the
 * connection test and the update screens, plus the small row and group pieces they share.
 * Navigation goes through the MNav passed in, and data is read from Vm and its store while
 * composing. Screens that need a confirmation keep a nullable state value and draw MobileConfirm
 * after their main Column inside a Box, so the dialog sits on top. The speed test and the updater
 * are read from the SpeedTest and Updater singletons, and their work is launched in a coroutine
 * scope remembered by the composable.
 */
package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.Coil
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Shared accent colours: M_OK2 marks a category as visible, and WARN is used for hidden
 * categories, list errors, hints and update or speed-test errors.
 */
val M_OK2 = Color(0xFF4ADE80)
val DANGER = Color(0xFFE11D48)
val WARN = Color(0xFFFF6B81)

/** Linha grande estilo menu (ícone + título + subtítulo + chevron). */
@Composable
fun BigRow(v: ImageVector, title: String, subtitle: String? = null, onClick: () -> Unit) {
    // The outer padding is applied before clip and background, so it spaces the rows apart. The
    // inner padding comes after clickable, so it insets the content while the whole 62dp pill
    // stays tappable.
    Row(
        Modifier
            .padding(horizontal = 18.dp, vertical = 5.dp)
            .fillMaxWidth()
            .height(62.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(MB_PANEL)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(v, 24.dp, Color.White)
        Spacer(Modifier.width(16.dp))
        Txt(title, F.s(17.sp, Color.White, FontWeight.SemiBold), Modifier.weight(1f))
        // A null subtitle removes both the text and its spacer, so the chevron sits right after
        // the weighted title.
        if (subtitle != null) {
            Txt(subtitle, F.s(13.sp, MB_DIM), translate = false)
            Spacer(Modifier.width(8.dp))
        }
        Txt("›", F.s(22.sp, MB_DIM), translate = false)
    }
}

/** Mais: atalhos + status. */
@Composable
fun MobileMore(vm: Vm, playback: Playback, ui: Ui, nav: MNav, onLogout: () -> Unit) {
    val store = vm.store
    val c = androidx.compose.ui.platform.LocalContext.current
    // Remembered once per composition. If getPackageInfo throws or returns a null versionName, the
    // text falls back to "1.0".
    val version = remember {
        try {
            c.packageManager.getPackageInfo(c.packageName, 0).versionName
        } catch (_: Throwable) { null } ?: "1.0"
    }

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 20.dp),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, end = 14.dp, top = 16.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Logo(Modifier, 12f)
            Spacer(Modifier.weight(1f))
            MobileRoundIcon(MenuIc.Search) { nav.search() }
        }
        Txt("Mais", F.s(26.sp, Color.White, FontWeight.Bold, F.outfit), Modifier.padding(start = 18.dp, top = 10.dp, bottom = 12.dp))

        // The badge shows the saved-item count and is hidden at zero. For example, 3 saved items
        // give "3", and an empty list passes null so BigRow draws no subtitle.
        BigRow(MobIc.Heart, "Minha lista", store.myList.size.let { if (it > 0) "$it" else null }) { nav.myList() }
        BigRow(MobIc.History, "Histórico", null) { nav.history() }
        // The playlist count is always shown, including "0".
        BigRow(MobIc.Playlist, "Playlists", "${store.playlists.size}") { nav.playlists() }
        BigRow(MobIc.Gear, "Configurações", null) { nav.settings() }
        // The logout callback is passed straight through, so this row does no navigation of its
        // own.
        BigRow(MobIc.Exit, "Sair", null, onLogout)

        // This warning appears only while vm.listError is non-null. The same message is repeated
        // on the settings menu card.
        if (vm.listError != null) {
            Txt("Playlist com problemas. Contate seu vendedor.", F.s(12.5.sp, WARN, FontWeight.SemiBold),
                Modifier.padding(horizontal = 22.dp, vertical = 6.dp), maxLines = 2)
        }
        Txt(
            "Stream Box Mobile $version · streambox.example",
            F.s(11.5.sp, MB_DIM),
            Modifier.fillMaxWidth().padding(top = 14.dp),
            align = TextAlign.Center,
            translate = false,
        )
        // MAC and key come from Activation and are shown as returned. Only the word "Chave" goes
        // through I18n, and translate = false keeps the rest of the line as it is.
        Txt(
            "MAC ${Activation.mac(c)} · ${I18n.tr("Chave")} ${Activation.key(c)}",
            F.s(11.5.sp, MB_DIM),
            Modifier.fillMaxWidth().padding(top = 3.dp),
            align = TextAlign.Center,
            translate = false,
        )
    }
}

/** Minha lista: filmes/séries salvos. */
@Composable
fun MobileMyList(vm: Vm, nav: MNav) {
    val store = vm.store
    // Each entry in myList is a "m:<id>" or "s:<id>" key. The list is reversed, so its last entry
    // appears first. For example, ["m:7","s:3"] becomes PmTitle("s3", null, series, null) followed
    // by PmTitle("m7", movie, null, null). Keys with any other prefix, or ids missing from
    // movieById or seriesById, are dropped by mapNotNull.
    val items = store.myList.reversed().mapNotNull { k ->
        when {
            k.startsWith("m:") -> vm.movieById[k.removePrefix("m:")]?.let { PmTitle("m${it.id}", it, null, null) }
            k.startsWith("s:") -> vm.seriesById[k.removePrefix("s:")]?.let { PmTitle("s${it.id}", null, it, null) }
            else -> null
        }
    }
    Column(Modifier.fillMaxSize()) {
        MobileTitle("Minha lista", { nav.pop() })
        // The empty state is also shown when myList has keys that no longer resolve to a title.
        if (items.isEmpty()) {
            MobileEmpty("Toque no coração de um filme ou série para salvar aqui.")
        } else {
            // With adaptive cells, each column is at least 105dp wide, and the number of columns
            // follows the screen width.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 105.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 18.dp, end = 18.dp, top = 6.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(items) { PmTile(it, vm, nav) }
            }
        }
    }
}

/** Histórico: assistidos recentemente (progresso de filmes/eps). */
@Composable
fun MobileHistory(vm: Vm, playback: Playback, nav: MNav) {
    // Live-channel progress is excluded. The remaining entries are ordered newest first by time,
    // and only the first 100 are kept.
    val progress = vm.store.progress.values
        .filter { it.kind != Kind.LIVE }
        .sortedByDescending { it.time }
        .take(100)
    Column(Modifier.fillMaxSize()) {
        MobileTitle("Histórico", { nav.pop() })
        if (progress.isEmpty()) {
            MobileEmpty("Os filmes e episódios que você assistir aparecem aqui.")
        } else {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 20.dp),
            ) {
                items(progress) { p -> HistoryItem(p, vm, nav, playback) }
            }
        }
    }
}

/** Playlists: troca de lista + excluir. */
@Composable
fun MobilePlaylists(vm: Vm, playback: Playback, nav: MNav, onLogout: () -> Unit) {
    val store = vm.store
    // One switching flag is shared by all rows. Whichever row sets it through onBusy makes busy
    // true for every row.
    var switching by remember { mutableStateOf(false) }
    var hint by remember { mutableStateOf<String?>(null) }
    var confirmDelete by remember { mutableStateOf<Playlist?>(null) }
    // The Box holds the list Column first and the delete dialog second, so the dialog is drawn
    // over the list.
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize()) {
        // Só mostra o voltar quando há tela anterior na pilha.
        val onBack: (() -> Unit)? = if (nav.stack.size > 0) { { nav.pop() } } else null
        MobileTitle("Playlists", onBack) { MobileRoundIcon(MobIc.Plus) { nav.addPlaylist() } }
        // The hint is set by a PlaylistRow through onHint. It stays on screen until a row replaces
        // it.
        if (hint != null) {
            Txt(hint!!, F.s(13.sp, WARN, FontWeight.Medium),
                Modifier.padding(horizontal = 22.dp, vertical = 4.dp), maxLines = 3)
        }

        // The empty message is drawn above the LazyColumn, which is still composed. With no
        // playlists it simply has no items.
        if (store.playlists.isEmpty()) {
            MobileEmpty("Nenhuma playlist neste aparelho.")
        }
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 18.dp, end = 18.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(store.playlists) { p ->
                PlaylistRow(p, vm, nav, busy = switching, onBusy = { switching = it }, onHint = { hint = it }) { confirmDelete = p }
            }
        }
    }

    // Confirming calls vm.removePlaylist and then clears the state. Cancelling only clears the
    // state, which closes the dialog.
    confirmDelete?.let { p ->
        MobileConfirm(
            title = I18n.tr("Apagar") + " \"" + p.name + "\"?",
            message = "A playlist sai deste aparelho. Você pode adicioná-la de novo depois.",
            confirmLabel = "Apagar",
            onCancel = { confirmDelete = null },
            onConfirm = { vm.removePlaylist(p); confirmDelete = null },
        )
    }
    }
}

/** Busca: filmes, séries e canais. */
@Composable
fun MobileSearch(vm: Vm, playback: Playback, ui: Ui, nav: MNav) {
    val store = vm.store
    var query by remember { mutableStateOf("") }
    // The results are held as (channels, movies, series) so they can be destructured below in that
    // order.
    var results by remember {
        mutableStateOf<Triple<List<Any>, List<Any>, List<Any>>>(Triple(emptyList(), emptyList(), emptyList()))
    }
    // Refaz a busca também quando os filtros de conteúdo mudam.
    val filterKey = "${store.adultMode.value}${vm.adultUnlocked}${store.hiddenCats.size}"
    // LaunchedEffect cancels the running block and starts a new one whenever query or filterKey
    // changes, so the results follow the latest input.
    LaunchedEffect(query, filterKey) {
        // vm.search returns separate channel, movie and series lists, which are repacked here in
        // the order destructured below.
        results = vm.search(query).let { Triple(it.channels, it.movies, it.series) }
    }
    val (channels, movies, series) = results
    Column(Modifier.fillMaxSize()) {
        MobileTitle("Buscar", { nav.pop() })
        MobileSearchField(
            query,
            "Filmes, séries ou canais",
            Modifier.padding(horizontal = 18.dp).fillMaxWidth(),
            { query = it },
        )
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 24.dp),
        ) {
            mobileSearchResults(channels, movies, series, query, vm, nav, playback)
        }
    }
}

/** Página de um item das configurações. */
@Composable
fun MobileSettingPage(vm: Vm, playback: Playback, ui: Ui, nav: MNav, page: String) {
    val store = vm.store
    val context = androidx.compose.ui.platform.LocalContext.current
    // Any unrecognised page name, "storage" included, gets the storage title and falls to the
    // storage branch of the when further down.
    val pageTitle = when (page) {
        "format" -> "Formato de fluxo"
        "update" -> "Atualização do app"
        "appinfo" -> "Informações do aplicativo"
        "hide" -> "Ocultar categorias"
        "lang" -> "Idioma"
        "speed" -> "Teste de conexão"
        "parental" -> "Controle parental"
        "listinfo" -> "Informações da lista"
        else -> "Armazenamento"
    }
    // This state is shared with the option composables, which fill it with (title, message,
    // action) to ask for confirmation. The dialog at the end of the Box shows it, runs the action
    // on confirm and then clears it.
    val confirm = remember { mutableStateOf<Triple<String, String, () -> Unit>?>(null) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            MobileTitle(pageTitle, { nav.pop() })
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
                when (page) {
                    "format" -> {
                        val format = store.liveFormat.value
                        MGroup("CANAIS AO VIVO") { LiveFormatOptions(format, vm, playback, confirm) }
                        Txt("Use HLS se algum canal não abrir ou ficar travando no formato TS.",
                            F.s(12.sp, MB_DIM), Modifier.padding(horizontal = 22.dp, vertical = 10.dp), maxLines = 3)
                    }
                    "update" -> MobileUpdatePage()
                    "appinfo" -> {
                        val version = remember {
                            try {
                                context.packageManager.getPackageInfo(context.packageName, 0).versionName
                            } catch (_: Throwable) { null } ?: "1.0"
                        }
                        val act = vm.act
                        val (statusText, statusColor) = statusLine(act)
                        MGroup("APARELHO") { DeviceInfo(context, version) }
                        MGroup("ATIVAÇÃO DO APP") { ActivationInfo(statusText, statusColor, act) }
                        MGroup("CRÉDITOS") { Credits() }
                    }
                    "hide" -> {
                        // The tab index is remembered only while this page stays composed, so it
                        // starts again at 0 (TV) each time the page is opened.
                        var tab by remember { mutableIntStateOf(0) }
                        val tabs = listOf(
                            "live" to "TV", "vod" to "Filmes", "series" to "Séries",
                        )
                        // abas em pílula
                        Row(
                            Modifier.padding(horizontal = 18.dp).fillMaxWidth()
                                .clip(RoundedCornerShape(24.dp)).background(MB_PANEL).padding(4.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            for ((i, t) in tabs.withIndex()) {
                                val sel = i == tab
                                Box(
                                    Modifier.weight(1f).height(38.dp).clip(RoundedCornerShape(19.dp))
                                        .background(if (sel) Color.White else Color.Transparent)
                                        .clickable { tab = i },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The selected pill has a white background and dark text, and
                                    // the others are transparent with MB_SEC text.
                                    Txt(t.second, F.s(13.sp, if (sel) MB_DARK else MB_SEC, FontWeight.SemiBold))
                                }
                            }
                        }
                        // The first element of the pair is the prefix of a hidden-category key.
                        // For example, the Filmes tab gives "vod", and a category with id 12
                        // becomes "vod:12" when checked against store.hiddenCats.
                        val kindKey = tabs[tab].first
                        val cats = when (tab) {
                            0 -> vm.liveCats
                            1 -> vm.movieCats
                            else -> vm.seriesCats
                        }
                        Txt("Toque numa categoria para escondê-la ou mostrá-la de novo.",
                            F.s(12.sp, MB_DIM), Modifier.padding(horizontal = 22.dp, vertical = 12.dp), maxLines = 2)
                        Column(
                            Modifier.padding(horizontal = 18.dp)
                                .fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MB_PANEL),
                        ) {
                            cats.forEachIndexed { i, cat ->
                                val key = "$kindKey:${cat.id}"
                                val hidden = key in store.hiddenCats
                                Row(
                                    Modifier.fillMaxWidth().clickable { vm.toggleCategory(kindKey, cat) }
                                        .padding(horizontal = 16.dp, vertical = 13.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Txt(cat.name, F.s(14.sp, if (hidden) MB_DIM else Color.White),
                                        Modifier.weight(1f), translate = false)
                                    Txt(if (hidden) "Oculta" else "Visível",
                                        F.s(12.sp, if (hidden) WARN else M_OK2, FontWeight.SemiBold))
                                }
                                // A divider is drawn only between rows. With 4 categories,
                                // dividers follow rows 0, 1 and 2 but not the last.
                                if (i < cats.size - 1) {
                                    Box(Modifier.padding(start = 16.dp).fillMaxWidth().height(1.dp).background(Color(0x0FFFFFFF)))
                                }
                            }
                        }
                    }
                    "lang" -> {
                        val lang = I18n.lang
                        MGroup("IDIOMA DO APP") { LanguageOptions(lang, context) }
                    }
                    "speed" -> MobileSpeed()
                    "parental" -> {
                        val adult = store.adultMode.value
                        MGroup("CONTEÚDO ADULTO") {
                            // Com o modo bloqueado ou oculto, a troca pede a senha antes.
                            fun set(mode: String) {
                                if (mode == adult) return
                                if (adult != "lock" && adult != "hide") {
                                    vm.store.setAdultMode(mode)
                                    vm.adultUnlocked = false
                                    AppToast.show(I18n.tr("Alterado."))
                                    return
                                }
                                // In "lock" or "hide" mode, the change waits for the PIN prompt.
                                // The callback returns null when the text matches store.pin(),
                                // after setting the mode, and otherwise returns "Senha incorreta"
                                // as the message for the prompt.
                                ui.pinPrompt = PinPrompt("Confirme a senha", "Necessária para liberar o conteúdo adulto.") { s ->
                                    if (s == vm.store.pin()) { vm.store.setAdultMode(mode); null } else "Senha incorreta"
                                }
                            }
                            AdultModeOptions(adult, ::set)
                        }
                        MGroup("SENHA (ADULTO)") { AdultPinOptions(adult, vm, ui) }
                    }
                    "listinfo" -> {
                        val account = vm.account
                        val status = vm.status
                        // The list counts as active when there is no status, when its status field
                        // is null, or when that field equals "Active" in any letter case, such as
                        // "active" or "ACTIVE".
                        val active = status?.status == null || status.status.equals("Active", ignoreCase = true)
                        MGroup("SUA LISTA") { ListAccountInfo(account, vm) }
                        MGroup("ASSINATURA DA LISTA") { ListSubscriptionInfo(active, status) }
                    }
                    else -> {
                        // StorageOptions gets this counter and bumps it after clearing something,
                        // which recomputes the two remembered values below.
                        val refresh = remember { mutableIntStateOf(0) }
                        // Tamanho do cache de imagens em MB.
                        val cacheMb = remember(refresh.intValue) {
                            // The disk cache size in bytes is divided by 1048576 with integer
                            // division. For example, 5242880 bytes shows 5 and 1.5 MB shows 1. No
                            // cache, or any exception, gives 0.
                            runCatching {
                                (Coil.imageLoader(context).diskCache?.size ?: 0L) / 1048576L
                            }.getOrDefault(0L)
                        }
                        // The count adds recent channels and continueWatching(null). It is
                        // recomputed when refresh changes or when either of the two collection
                        // sizes changes.
                        val count = remember(refresh.intValue, store.recentChannels.size, store.progress.size) {
                            store.recentChannels.size + store.continueWatching(null).size
                        }
                        MGroup("NESTE APARELHO") { StorageOptions(count, vm, cacheMb, context, refresh, confirm) }
                    }
                }
            }
        }

        // The triple is destructured into the dialog's title, message and action. The action runs
        // before the state is cleared.
        confirm.value?.let { (head, body, action) ->
            MobileConfirm(
                title = head,
                message = body,
                confirmLabel = "Confirmar",
                onCancel = { confirm.value = null },
                onConfirm = { action(); confirm.value = null },
            )
        }
    }
}

/** Configurações: menu de grupos. */
@Composable
fun MobileSettings(vm: Vm, playback: Playback, ui: Ui, nav: MNav) {
    val c = androidx.compose.ui.platform.LocalContext.current
    val version = remember {
        try {
            c.packageManager.getPackageInfo(c.packageName, 0).versionName
        } catch (_: Throwable) { null } ?: "1.0"
    }
    // The current playlist is the first one that same() matches to vm.account. With no account,
    // nothing matches and current is null.
    val current = vm.store.playlists.firstOrNull { p ->
        val account = vm.account
        account != null && p.same(account)
    }
    // statusLine turns the activation state into the text and colour used for the dot line on the
    // playlist card.
    val (statusText, statusColor) = statusLine(vm.act)
    val reload = remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
            MobileTitle("Configurações", { nav.pop() })
            Row(
                Modifier.padding(horizontal = 18.dp).fillMaxWidth().clip(RoundedCornerShape(18.dp))
                    .background(MB_PANEL).clickable { nav.playlists() }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier.size(50.dp).clip(CircleShape).background(MB_ITEM),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(MenuIc.Playlists, 24.dp, Color.White)
                }
                Spacer(Modifier.width(14.dp))
                Column(Modifier.weight(1f)) {
                    // The name falls back from the matched playlist to the account user, and then
                    // to the fixed "Minha playlist".
                    Txt(current?.name ?: vm.account?.user ?: "Minha playlist",
                        F.s(15.sp, Color.White, FontWeight.Bold), translate = false)
                    Txt("● $statusText", F.s(12.sp, statusColor, FontWeight.SemiBold),
                        Modifier.padding(top = 3.dp), translate = false)
                    if (vm.listError != null) {
                        Txt("Playlist com problemas. Contate seu vendedor.", F.s(12.sp, WARN, FontWeight.SemiBold),
                            Modifier.padding(top = 3.dp), maxLines = 2)
                    }
                }
                Txt("›", F.s(24.sp, MB_DIM), translate = false)
            }
            MGroup("CONTA") {
                MoreRow(Ic.info, "Informações da lista", "") { nav.goto("listinfo") }
                // This row only raises the reload flag. The reload itself starts from the dialog
                // below.
                MoreRow(MenuIc.Playlists, "Recarregar a lista", "", last = true) { reload.value = true }
            }
            MGroup("REPRODUÇÃO E PRIVACIDADE") {
                // The row shows the raw liveFormat value without translation.
                MoreRow(Ic.format, "Formato de fluxo", vm.store.liveFormat.value) { nav.goto("format") }
                MoreRow(Ic.eye, "Ocultar categorias", "") { nav.goto("hide") }
                MoreRow(MobIc.Lock, "Controle parental", "", last = true) { nav.goto("parental") }
            }
            MGroup("SISTEMA") {
                MoreRow(Ic.update, "Atualização do app", "v$version") { nav.goto("update") }
                MoreRow(MobIc.Globe, "Idioma", I18n.lang) { nav.goto("lang") }
                MoreRow(Ic.Speed, "Teste de conexão", "") { nav.goto("speed") }
                MoreRow(MobIc.Info, "Informações do aplicativo", "") { nav.goto("appinfo") }
                // The "storage" page name is not matched in MobileSettingPage. It reaches the else
                // branch there.
                MoreRow(MobIc.History, "Armazenamento", "", last = true) { nav.goto("storage") }
            }
            Txt("O app não fornece conteúdo: use apenas listas que você tem direito de usar.",
                F.s(12.sp, MB_DIM), Modifier.padding(horizontal = 22.dp, vertical = 8.dp), maxLines = 3)
            Txt("Stream Box Mobile $version · streambox.example", F.s(12.sp, MB_DIM),
                Modifier.padding(horizontal = 22.dp), translate = false)
        }

        // Confirming calls ui.reloadAll() and closes the dialog. Cancelling only closes it.
        if (reload.value) {
            MobileConfirm(
                title = "Recarregar a lista?",
                message = "Canais, filmes e séries serão baixados de novo.",
                confirmLabel = "Recarregar",
                onCancel = { reload.value = false },
                onConfirm = { ui.reloadAll(); reload.value = false },
            )
        }
    }
}

/** Teste de conexão: velocidade, ping e avaliação. */
@Composable
fun MobileSpeed() {
    val scope = rememberCoroutineScope()
    val down = SpeedTest.down
    val ping = SpeedTest.ping
    var verdict: Triple<String, String, Color>? = if (down != null) {
        // Download speed in Mbps picks the rating from the first threshold it reaches, top down.
        // For example, 8.0 is below 12 but at least 6, so it gets "Boa". Any value under 3.0 gets
        // "Fraca".
        var v = when {
            down >= 25.0 -> Triple("Excelente", "Assiste em 4K sem travar.", Color(0xFF4ADE80))
            down >= 12.0 -> Triple("Muito boa", "Full HD sem travar.", Color(0xFF4ADE80))
            down >= 6.0 -> Triple("Boa", "HD sem travar; Full HD pode oscilar.", Color(0xFFFACC15))
            down >= 3.0 -> Triple("Regular", "Use a qualidade SD/HD; pode travar em horários de pico.", Color(0xFFFB923C))
            else -> Triple("Fraca", "Pode travar. Aproxime o aparelho do roteador ou use cabo de rede.", Color(0xFFF43F5E))
        }
        // A ping above 150 ms keeps the label and colour but appends a high-latency note. Both
        // parts are translated separately here, before Txt renders them.
        if (ping != null && ping > 150.0) {
            v = Triple(v.first, I18n.tr(v.second) + " " + I18n.tr("Resposta lenta (ping alto): os canais podem demorar a abrir."), v.third)
        }
        v
    } else null
    // A avaliação só aparece com o teste concluído.
    if (verdict == null || SpeedTest.running || !SpeedTest.done) verdict = null

    Column(
        Modifier.fillMaxWidth().padding(horizontal = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(16.dp))
        // During the download and upload phases the live reading is shown. During ping, and when
        // idle, the last download result is shown, or 0.0 if there is none yet.
        val shown = if (SpeedTest.running && SpeedTest.phase != "ping") SpeedTest.live else (SpeedTest.down ?: 0.0)
        // Locale.US keeps a dot as the decimal separator whatever the device language. For
        // example, 12.345 formats as "12.3".
        Txt(String.format(Locale.US, "%.1f", shown), F.s(56.sp, Color.White, FontWeight.Bold, F.outfit), translate = false)
        Txt("Mbps", F.s(14.sp, MB_SEC), translate = false)
        Spacer(Modifier.height(8.dp))
        verdict?.let { (label, note, color) ->
            Txt(label, F.s(16.sp, color, FontWeight.Bold))
            Txt(note, F.s(12.sp, MB_SEC), maxLines = 3)
        }
        if (SpeedTest.running) {
            val phase = SpeedTest.phase
            // Any phase other than "ping" or "up" is labelled as the download step.
            Txt(
                if (phase == "ping") "Medindo o ping…" else if (phase == "up") "Medindo o upload…" else "Medindo o download…",
                F.s(13.sp, MB_SEC),
            )
        }
        if (SpeedTest.err.isNotBlank()) {
            Txt(SpeedTest.err, F.s(13.sp, WARN), maxLines = 3)
        }
        Spacer(Modifier.height(18.dp))
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MB_PANEL).padding(vertical = 14.dp),
        ) {
            // The ping is truncated, not rounded, so 38.9 shows "38 ms". A missing value shows an
            // em dash in its cell.
            val pingText = SpeedTest.ping?.let { "${it.toInt()} ms" }
            val downText = SpeedTest.down?.let { String.format(Locale.US, "%.1f", it) }
            val upText = SpeedTest.up?.let { String.format(Locale.US, "%.1f", it) }
            for ((label, value) in listOf("Ping" to pingText, "Download" to downText, "Upload" to upText)) {
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Txt(label, F.s(12.sp, MB_DIM))
                    Txt(value ?: "—", F.s(17.sp, Color.White, FontWeight.Bold, F.outfit), translate = false)
                }
            }
        }
        Spacer(Modifier.height(18.dp))
        Box(
            Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(24.dp))
                .background(if (SpeedTest.running) Color(0x29FFFFFF) else Color.White)
                .clickable { scope.launch { SpeedTest.run() } },
            contentAlignment = Alignment.Center,
        ) {
            Txt(
                if (SpeedTest.running) "Testando…" else if (SpeedTest.done) "Testar de novo" else "Iniciar teste",
                F.s(15.sp, if (SpeedTest.running) Color.White else MB_DARK, FontWeight.Bold),
            )
        }
    }
}

/** Aviso de nova versão por cima da tela. */
@Composable
fun MobileUpdateDialog() {
    // Nothing is drawn when no update is available or after the user has dismissed the notice.
    // Back and "Depois" both set Updater.dismissed.
    val available = Updater.available ?: return
    if (Updater.dismissed) return
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = rememberCoroutineScope()
    BackHandler { Updater.dismissed = true }
    // The scrim's click handler does nothing and has no ripple. It takes the taps so that the
    // screen behind cannot be touched while the notice is open.
    Box(
        Modifier.fillMaxSize().background(Color(0xC7141414))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.padding(26.dp).fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(MB_PANEL).padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Ic.update, 34.dp, Color.White)
            Spacer(Modifier.height(10.dp))
            Txt("Nova versão disponível", F.s(19.sp, Color.White, FontWeight.Bold, F.outfit))
            Txt("Stream Box Mobile " + available.name, F.s(13.sp, MB_SEC), Modifier.padding(top = 4.dp), translate = false)
            // The bar appears only when the progress is 0 or more, so a negative progress hides
            // it.
            if (Updater.progress >= 0f) {
                Spacer(Modifier.height(14.dp))
                ProgressBar(
                    Updater.progress,
                    Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                    Color.White,
                    Color(0x26FFFFFF),
                )
            }
            Updater.error?.let {
                Txt(it, F.s(12.5.sp, WARN), Modifier.padding(top = 10.dp), maxLines = 3, align = TextAlign.Center)
            }
            Spacer(Modifier.height(18.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Box(
                    Modifier.weight(1f).height(46.dp).clip(RoundedCornerShape(23.dp))
                        .border(1.5.dp, Color(0x59FFFFFF), RoundedCornerShape(23.dp))
                        .clickable { Updater.dismissed = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Txt("Depois", F.s(14.sp, Color.White, FontWeight.SemiBold))
                }
                Box(
                    Modifier.weight(1f).height(46.dp).clip(RoundedCornerShape(23.dp)).background(Color.White)
                        .clickable { scope.launch { Updater.install(context) } },
                    contentAlignment = Alignment.Center,
                ) {
                    Txt("Atualizar agora", F.s(14.sp, MB_DARK, FontWeight.Bold))
                }
            }
        }
    }
}

/** Página de atualização do app. */
@Composable
fun MobileUpdatePage() {
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on Unit, the check runs once each time the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { Updater.check(context) }
    val available = Updater.available
    val progress = Updater.progress
    MGroup("VERSÃO") { VersionInfo(context, available) }
    if (available != null && available.notes.isNotBlank()) {
        Txt(available.notes, F.s(13.sp, MB_SEC).copy(lineHeight = 19.sp),
            Modifier.padding(horizontal = 22.dp, vertical = 12.dp), maxLines = 8, translate = false)
    }
    Column(Modifier.padding(horizontal = 18.dp, vertical = 12.dp)) {
        if (progress >= 0f) {
            // The progress fraction becomes a whole percentage by truncation. For example, 0.427
            // shows "42%".
            Txt(I18n.tr("Baixando…") + " " + (progress * 100f).toInt() + "%",
                F.s(13.sp, Color.White, FontWeight.SemiBold), translate = false)
            Spacer(Modifier.height(8.dp))
            ProgressBar(
                progress,
                Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                Color.White,
                Color(0x26FFFFFF),
            )
            Spacer(Modifier.height(14.dp))
        }
        Updater.error?.let {
            Txt(it, F.s(13.sp, WARN, FontWeight.Medium), Modifier.padding(bottom = 12.dp), maxLines = 3)
        }
        if (available != null) {
            Box(
                Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(25.dp)).background(Color.White)
                    .clickable { scope.launch { Updater.install(context) } },
                contentAlignment = Alignment.Center,
            ) {
                Txt("Atualizar agora", F.s(15.sp, MB_DARK, FontWeight.Bold))
            }
            Spacer(Modifier.height(10.dp))
        }
        // With no update available, this check button becomes the white main button. Once an
        // update exists, it drops to a faint secondary style under "Atualizar agora".
        Box(
            Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(25.dp))
                .background(if (available == null) Color.White else Color(0x1FFFFFFF))
                .clickable { scope.launch { Updater.check(context) } },
            contentAlignment = Alignment.Center,
        ) {
            Txt(
                if (Updater.checking) "Verificando…" else "Verificar atualizações",
                F.s(15.sp, if (available == null) MB_DARK else Color.White, FontWeight.Bold),
            )
        }
    }
}

// ────────────────── peças ──────────────────

@Composable
fun MGroup(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The uppercase-style title is drawn above the panel, outside it, and the content goes into
    // one rounded MB_PANEL column. Rows inside use their own last flag to leave out the final
    // divider.
    Txt(
        title, F.s(11.5.sp, MB_DIM, FontWeight.Bold, letterSpacing = 1.sp),
        Modifier.padding(start = 22.dp, top = 22.dp, bottom = 8.dp),
    )
    Column(
        Modifier.padding(horizontal = 18.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MB_PANEL),
    ) { content() }
}

@Composable
fun MoreRow(v: ImageVector, title: String, value: String, warn: Color = MB_DIM, last: Boolean = false, onClick: () -> Unit) {
    Column {
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(v, 20.dp, Color.White)
            Spacer(Modifier.width(14.dp))
            Txt(title, F.s(14.sp, Color.White, FontWeight.Medium), Modifier.weight(1f))
            // An empty value leaves out the text but keeps the 6dp spacer before the chevron.
            if (value.isNotEmpty()) Txt(value, F.s(13.sp, warn), translate = false)
            Spacer(Modifier.width(6.dp))
            Txt("›", F.s(20.sp, MB_DIM), translate = false)
        }
        if (!last) {
            // The 50dp inset equals 16dp padding plus the 20dp icon plus the 14dp spacer, so the
            // divider starts under the title text.
            Box(Modifier.padding(start = 50.dp).fillMaxWidth().height(1.dp).background(Color(0x0FFFFFFF)))
        }
    }
}

/** Linha label à esquerda / valor à direita, com divisor. */
@Composable
fun MInfoLine(label: String, value: String, vc: Color = Color.White, last: Boolean = false) {
    Column {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Txt(label, F.s(13.sp, MB_SEC), Modifier.weight(1f))
            Txt(value, F.s(14.sp, vc, FontWeight.SemiBold), translate = false)
        }
        // The divider is inset by the 16dp row padding, and it is left out when last is true.
        if (!last) Box(Modifier.padding(start = 16.dp).fillMaxWidth().height(1.dp).background(Color(0x0FFFFFFF)))
    }
}

/** Item de seleção com bolinha à direita. */
@Composable
fun RadioRow(title: String, sub: String?, selected: Boolean, last: Boolean = false, onClick: () -> Unit) {
    Column {
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Txt(title, F.s(14.5.sp, Color.White, FontWeight.Medium))
                if (sub != null) Txt(sub, F.s(12.sp, MB_DIM), Modifier.padding(top = 2.dp), maxLines = 2)
            }
            // A selected row shows a white disc with a small MB_DARK dot, and an unselected row a
            // faint empty disc.
            Box(
                Modifier.size(22.dp).clip(CircleShape)
                    .background(if (selected) Color.White else Color(0x26FFFFFF)),
                contentAlignment = Alignment.Center,
            ) {
                if (selected) Box(Modifier.size(9.dp).clip(CircleShape).background(MB_DARK))
            }
        }
        // Callers set last on the final option so that the group panel does not end with a
        // divider.
        if (!last) {
            Box(Modifier.padding(start = 16.dp).fillMaxWidth().height(1.dp).background(Color(0x0FFFFFFF)))
        }
    }
}
