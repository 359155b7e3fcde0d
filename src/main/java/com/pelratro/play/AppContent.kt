package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import java.io.File

/**
 * Raiz da interface. O relatório do crash anterior vem antes de tudo; depois, no modo TV, a
 * ativação bloqueada, o login sem conta, ou o app, com a tela de carregamento por cima.
 * O seletor de modo e o app do celular ainda não estão no build: nesses modos nada é mostrado.
 * Com conta: a tela do topo da pilha (playlists, busca, detalhe do filme, nova playlist) ou, sem telas, o início ou a seção aberta
 * (canais, Filmes, Séries). As demais rotas, o aviso inicial e o de atualização ainda não estão no build.
 */
@Composable
fun AppContent(vm: Vm, pb: Playback, ui: Ui, crash: String?, onExit: () -> Unit) {
    var crashText by remember { mutableStateOf(crash) }
    crashText?.let {
        CrashScreen(it) { File(vm.ctx.filesDir, "crash.txt").delete(); crashText = null }
        return
    }
    if (ScreenMode.current == null || ScreenMode.current == "mobile") return
    val locked = vm.act?.locked == true
    // A tela de carregamento só aparece sobre o app liberado, com conta ou ainda conectando.
    val showLoading = vm.loadingScreen != null && (vm.account != null || vm.loadingWait) && !locked
    Box(Modifier.fillMaxSize().background(C.screen)) {
        when {
            locked -> ActivationScreen(vm) { pb.stop(); onExit() }
            vm.account == null -> LoginScreen(vm)
            else -> {
                BackHandler(ui.stack.isNotEmpty() || !ui.home) { ui.back() }
                when (val top = ui.stack.lastOrNull()) {
                    is Route.Playlists -> PlaylistsScreen(vm, ui)
                    is Route.Search -> SearchScreen(vm, pb, ui)
                    is Route.MovieDetail -> MovieDetail(vm, pb, ui, top.movie)
                    is Route.AddPlaylist -> LoginScreen(vm, true) { ui.back() }
                    null -> if (ui.home) HomeCards(vm, pb, ui, { ui.open(Route.Search(FocusMem.last)) }, { vm.reloadAll() }, { ui.openSettings() })
                        else if (ui.tab == Tab.FILMES) MoviesScreen(vm, pb, ui) else if (ui.tab == Tab.SERIES) SeriesScreen(vm, pb, ui)
                    else -> {}
                }
                if (ui.stack.isEmpty() && !ui.home && ui.tab == Tab.CANAIS) ChannelsScreen(vm, pb, ui)
                if (pb.fullscreen && pb.current != null) FullPlayer(vm, pb)
                // O pedido de PIN (conteúdo adulto) fica por cima da tela que o fez.
                ui.pinPrompt?.let { prompt -> PinDialog(prompt, remember(ui, prompt) { { if (ui.pinPrompt == prompt) ui.pinPrompt = null } }) }
            }
        }
        if (showLoading) LoadingOverlay(vm, listOf(ui.stack.size, ui.home, ui.tab, vm.account))
        // O teclado da TV (campos do login) fica por cima de tudo.
        TvKeyboard()
    }
}
