/*
 * Draws the playlist picker and derives a display host for an account. PlaylistsScreen reads the
 * saved playlists from vm.store and marks the one that matches vm.account as current. Picking the
 * current entry clears ui.stack and sets ui.home. Picking another entry runs vm.usePlaylist on
 * vm.scope, and only a success goes home. LocalPm picks one of two layouts. Both share one focus
 * requester, the same row logic, the error text and a delete confirmation driven by deleteTarget.
 * playlistHost tries java.net.URI first and falls back to string slicing.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import java.net.URI

val Trash: ImageVector by lazy { createTrashIcon() }

val TRASH_RED = Color(0xFFE50914)
val BAD_RED = Color(0xFFFF6B81)
val BAD_RED_FOCUS = Color(0xFFD6203F)

@Composable
fun PlaylistsScreen(vm: Vm, ui: Ui) {
    // Set before the coroutine starts and cleared after usePlaylist returns, on success or
    // failure, so a second pick made during a load is ignored.
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // While non-null, the confirmation dialog is shown; both confirm and cancel reset it to null.
    var deleteTarget: Playlist? by remember { mutableStateOf(null) }

    val requester = remember { FocusRequester() }
    InitialFocus(requester)

    val pm = LocalPm.current
    val list = vm.store.playlists
    // Gives -1 when there is no account or no entry matches. vm.account is copied to a local so
    // the null check holds for the same() call. With playlists [A, B, C] and an account matching
    // B, this is 1.
    val activeIdx = list.indexOfFirst { val account = vm.account; account != null && it.same(account) }
    // Reassigned on every recomposition, so the lambda reports the index from the latest
    // composition.
    ui.focusPlaylist = { activeIdx }
    val err = vm.listError != null
    // Focus goes to the active row only when a list error exists and that row was found; otherwise
    // it goes to row 0. For example, an error with activeIdx 2 gives 2, and no error gives 0.
    val target = if (err && activeIdx >= 0) activeIdx else 0
    LaunchedEffect(err, activeIdx) {}

    // The active playlist returns to home; any other one is loaded, unless a load is already running.
    fun use(playlist: Playlist, current: Boolean) {
        if (current) {
            // When the current playlist has a list error, clicking it does nothing here; the
            // non-pm layout offers a settings button in that case.
            if (vm.listError == null) {
                ui.stack.clear(); ui.home = true
            }
        } else if (!busy) {
            busy = true; error = null
            // The handle from showLoading is passed to usePlaylist.
            val loading = vm.showLoading("add", true)
            vm.scope.launch {
                val failure = vm.usePlaylist(playlist, loading)
                // usePlaylist returns null on success; otherwise the returned string is shown
                // under the list.
                if (failure == null) {
                    ui.stack.clear(); ui.home = true
                } else {
                    error = failure
                }
                busy = false
            }
        }
    }

    Box(Modifier.fillMaxSize()) {
        ScreenBackground()

        // Both branches build the same content with different padding, sizes and colours.
        if (pm) {
            Column(
                Modifier.fillMaxSize().padding(start = 56.dp, end = 56.dp, top = 40.dp, bottom = 64.dp),
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Txt("Playlists", F.s(26.sp, C.white, FontWeight.Bold, F.outfit))
                        Spacer(Modifier.height(4.dp))
                        Txt("Suas listas neste aparelho", F.s(12.sp, Color(0x8CFFFFFF)))
                    }
                    // Takes the requester only when the list is empty, because then there is no
                    // row to hold it.
                    Focus(onClick = { ui.openAddPlaylist() }, focusRequester = if (list.isEmpty()) requester else null, key = "pl:add") {
                        Txt("+", F.s(22.sp, C.white))
                    }
                    Spacer(Modifier.width(56.dp))
                }

                Spacer(Modifier.height(22.dp))
                if (list.isEmpty()) Txt("Nenhuma playlist salva. Toque em + para adicionar.", F.s(11.sp, Color(0x80FFFFFF)))

                LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // current is recomputed for each row, and failed is true only for the current
                    // row while vm.listError is set.
                    itemsIndexed(vm.store.playlists) { index, pl ->
                        val account = vm.account
                        val current = account != null && pl.same(account)
                        PlaylistRow(
                            pl, current = current, failed = err && current,
                            focusRequester = if (index == target) requester else null,
                            onClick = { use(pl, current) },
                            onDelete = { deleteTarget = pl },
                        )
                    }
                }

                error?.let {
                    Spacer(Modifier.height(10.dp))
                    Txt(
                        it, F.s(10.sp, Color(0xFFFF8095), FontWeight.Medium), maxLines = 2,
                    )
                }
            }
        } else {
            // Dims the background behind the list.
            Box(Modifier.fillMaxSize().background(C.bg.copy(alpha = 0.60f)))
            Column(Modifier.fillMaxSize().padding(start = 130.dp, end = 130.dp, top = 44.dp, bottom = 60.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Txt("Playlists", F.s(24.sp, C.white, FontWeight.Bold, F.outfit))
                    Spacer(Modifier.weight(1f))
                    // Shown only while a list error exists, next to the add button.
                    if (err) {
                        Focus(Modifier.size(54.dp, 34.dp), { ui.openSettings() }, key = "pl:settings") {
                            Txt("\u2699", F.s(16.sp, C.white))
                        }
                        Spacer(Modifier.width(10.dp))
                    }
                    Focus(Modifier.size(54.dp, 34.dp), { ui.openAddPlaylist() }, focusRequester = if (list.isEmpty()) requester else null, key = "pl:add") {
                        Txt("+", F.s(18.sp, C.white))
                    }
                    Spacer(Modifier.width(52.dp))
                }

                Spacer(Modifier.height(16.dp))
                if (list.isEmpty()) Txt("Nenhuma playlist salva. Toque em + para adicionar.", F.s(11.sp, C.dim))

                LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    itemsIndexed(vm.store.playlists) { index, pl ->
                        val account = vm.account
                        val current = account != null && pl.same(account)
                        PlaylistRow(
                            pl, current = current, failed = err && current,
                            focusRequester = if (index == target) requester else null,
                            onClick = { use(pl, current) },
                            onDelete = { deleteTarget = pl },
                        )
                    }
                }

                error?.let {
                    Spacer(Modifier.height(10.dp))
                    Txt(
                        it, F.s(9.sp, C.live, FontWeight.Medium), maxLines = 2,
                    )
                }
            }
        }

        // Drawn in both layouts, anchored to the bottom of the outer Box.
        DeviceFooter(vm, Modifier.align(Alignment.BottomCenter).padding(horizontal = 10.dp))

        // Asks before deleting a playlist.
        deleteTarget?.let { pl ->
            ConfirmDialog(
                "Apagar \"${pl.name}\"?",
                "A playlist sai deste aparelho. Voc\u00ea pode adicion\u00e1-la de novo depois.",
                "Apagar",
                { vm.deletePlaylist(pl); deleteTarget = null },
                { deleteTarget = null },
                Trash, true,
            )
        }
    }
}

/** Hostname of the account's M3U URL or server, without credentials or port. */
fun playlistHost(account: Account): String {
    // Uses the M3U URL only for "m3u" accounts whose m3uUrl is non-blank; otherwise it uses
    // server.
    val url = (if (account.type == "m3u" && account.m3uUrl.isNotBlank()) account.m3uUrl else account.server).trim()
    // A blank source yields an empty host with no parsing.
    if (url.isEmpty()) return ""
    return runCatching { URI(url).host }.getOrNull()?.takeIf { it.isNotBlank() }
        ?: url.substringAfter("://").substringBefore('/').substringBefore('?')
            .substringAfterLast('@').substringBefore(':')
}
