package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ──────────────────────────────────────────────────────────────────────────────
// Raiz
// ──────────────────────────────────────────────────────────────────────────────

/** Casca principal: escolhe a tela pela rota/aba e sobrepoe dialogos e o toast. */
@Composable
fun Shell(vm: Vm, playback: Playback, ui: Ui, onExit: () -> Unit) {
    var confirmExit by remember { mutableStateOf(false) }
    val route = ui.stack.lastOrNull()

    // Reassigned on every composition. remember(vm) keeps the same lambda instance until vm
    // changes.
    ui.noList = remember(vm) { { vm.onNoList() } }
    ui.listBad = remember(vm) { { vm.onListBad() } }

    // Back goes through the same order each time: pop the route stack, then return to home, and
    // only from home ask to exit.
    BackHandler {
        when {
            route != null -> ui.back()
            !ui.home -> ui.goHome()
            else -> confirmExit = true
        }
    }

    val openSearch = remember(ui) { { ui.open(Route.Search(FocusMem.last)) } }
    val openSettings = remember(ui) { { ui.open(Route.Settings(FocusMem.last)) } }
    val reloadAll = remember(playback, vm) { { playback.stop(); vm.reloadAll() } }
    ui.reloadAll = reloadAll

    // Any open exit confirmation is closed before the list error is shown, so the two dialogs
    // never stack. A null error does nothing.
    LaunchedEffect(vm.listError) {
        if (vm.listError != null) {
            confirmExit = false
            ui.listBad()
        }
    }

    // Pedidos de fechar/voltar ao inicio chegam como contadores; so reage quando mudam
    val seenClose = remember { intArrayOf(vm.closeReq) }
    // Seeded with the value at first composition, so this effect does nothing on entry and acts
    // only when closeReq changes afterwards.
    LaunchedEffect(vm.closeReq) {
        if (vm.closeReq != seenClose[0]) {
            seenClose[0] = vm.closeReq
            // Close order: leave fullscreen first, then pop one route, and ask to exit only when
            // nothing is open.
            when {
                playback.fullscreen -> playback.fullscreen = false
                ui.stack.isNotEmpty() -> ui.back()
                else -> confirmExit = true
            }
        }
    }

    // Seeded like seenClose, so an existing homeReq value does not send the user home on entry.
    val seenHome = remember { intArrayOf(vm.homeReq) }
    LaunchedEffect(vm.homeReq) {
        if (vm.homeReq != seenHome[0]) {
            seenHome[0] = vm.homeReq
            ui.goHome()
        }
    }

    // This also runs on first composition, so starting on home stops any playback.
    LaunchedEffect(ui.home) {
        if (ui.home) playback.stop()
    }

    // The notice shows only on the channels tab with no route open and not in fullscreen. It
    // updates whenever either input changes.
    val onChannels = route == null && !ui.home && ui.tab == Tab.CANAIS
    LaunchedEffect(onChannels, playback.fullscreen) {
        playback.noticeVisible = onChannels && !playback.fullscreen
    }

    // A new tick cancels the previous effect, so each toast restarts the hide timer.
    LaunchedEffect(AppToast.tick) {
        AppToast.hideLater()
    }

    var lastPrompt by remember { mutableStateOf<PinPrompt?>(null) }
    LaunchedEffect(ui.pinPrompt) {
        lastPrompt = ui.pinPrompt
    }

    val premium = vm.store.homeLayout.value == "premium"

    Box(modifier = Modifier.fillMaxSize()) {
        when (route) {
            is Route.MovieDetail -> MovieDetail(vm, playback, ui, route.movie)
            is Route.SeriesDetail -> SeriesDetail(vm, playback, ui, route.series)
            is Route.Settings -> PmFrame(premium, ui, 6) { SettingsScreen(vm, playback, ui) }
            is Route.Search -> PmFrame(premium, ui, 4) { SearchScreen(vm, playback, ui) }
            is Route.Playlists -> PmFrame(premium, ui, 5) { PlaylistsScreen(vm, ui) }
            is Route.AddPlaylist -> LoginScreen(vm, true, remember(ui) { { ui.back() } })
            null -> when {
                // On mobile home only the background is drawn here.
                ui.home && ui.mobileHome -> Box(Modifier.fillMaxSize().background(C.bg))
                ui.home -> if (premium) {
                    PremiumHome(vm, playback, ui)
                } else {
                    HomeCards(vm, playback, ui, openSearch, reloadAll, openSettings)
                }
                else -> when (ui.tab.ordinal) {
                    0 -> PmFrame(premium, ui, 1) { ChannelsScreen(vm, playback, ui) }
                    1 -> PmFrame(premium, ui, 2) { MoviesScreen(vm, playback, ui) }
                    2 -> PmFrame(premium, ui, 3) { SeriesScreen(vm, playback, ui) }
                    3 -> PmFrame(premium, ui, -1) { FavoritesScreen(vm, playback, ui) }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

        // Dismiss clears the prompt only if it is still this prompt, so a late dismiss cannot
        // remove a newer prompt that replaced it.
        ui.pinPrompt?.let { prompt ->
            PinDialog(prompt, remember(ui, prompt) { { if (ui.pinPrompt == prompt) ui.pinPrompt = null } })
        }

        if (confirmExit) {
            ConfirmDialog(
                "Sair do Aurora TV?",
                "O que estiver tocando será fechado.",
                "Sair",
                remember(playback, onExit) { { playback.stop(); onExit() } },
                remember { { confirmExit = false } },
            )
        }

        AppToast.text?.let { text ->
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 36.dp)
                    .background(Color(0xEE1C1C1F), RoundedCornerShape(8.dp))
                    .padding(horizontal = 14.dp, vertical = 8.dp),
            ) {
                Txt(text, F.s(9.sp, C.white, FontWeight.Medium))
            }
        }
    }
}

/** Dialogo generico de confirmacao (sair, excluir playlist, limpar favoritos...). */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    icon: ImageVector? = null,
    dangerous: Boolean = false,
) {
    Overlay {
        LinearColumn(
            modifier = Modifier
                .width(360.dp)
                .background(surfaceColor, RoundedCornerShape(dialogRadius))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            if (icon != null) Icon(icon, null, tint = if (dangerous) Theme.err else Theme.cyan, modifier = Modifier.size(26.dp))
            Txt(title, Theme.base.copy(fontSize = 14.sp, fontWeight = FontWeight.Bold))
            // The message scrolls, so long text cannot push the buttons out of the dialog.
            LinearColumn(modifier = Modifier.verticalScroll(rememberScrollState())) {
                Txt(message, Theme.small.copy(color = textMuted, lineHeight = 20.sp))
            }
            LinearRow(Modifier.padding(top = 4.dp)) {
                DialogAction("Cancelar", secondary = true, modifier = Modifier.weight(1f), onClick = onDismiss)
                Box(Modifier.padding(start = 10.dp))
                DialogAction(
                    confirmLabel,
                    modifier = Modifier.weight(1f),
                    colors = if (dangerous) ButtonDefaults.buttonColors(containerColor = Theme.err) else ButtonDefaults.buttonColors(),
                    onClick = onConfirm,
                )
            }
        }
    }
}

@Composable
private fun DialogAction(
    label: String,
    secondary: Boolean = false,
    modifier: Modifier = Modifier,
    enableKey: String? = "*",
    colors: ButtonColors? = null,
    onClick: () -> Unit,
) {
    // Enabled when enableKey is null or not empty. The default "*" keeps a button enabled, and the
    // PIN text "" disables "Entrar".
    val enabled = enableKey?.isNotEmpty() != false
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = colors ?: if (secondary) {
            ButtonDefaults.buttonColors(containerColor = ripple, contentColor = textMuted, disabledContainerColor = bg)
        } else {
            ButtonDefaults.buttonColors()
        },
        shape = CircleShape,
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        modifier = modifier,
    ) {
        // Disabled buttons use the muted text color. Enabled ones keep the button's content color.
        Txt(label, Theme.small.copy(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = if (enabled) Color.Unspecified else textMuted))
    }
}
