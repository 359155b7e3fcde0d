package com.pelratro.play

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
 * O seletor de modo e o app do celular ainda não estão no build: nesses modos nada é mostrado;
 * com conta, as telas do app (início, abas, rotas), o aviso inicial e o de atualização também não.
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
        }
        if (showLoading) LoadingOverlay(vm, listOf(ui.stack.size, ui.home, ui.tab, vm.account))
        // O teclado da TV (campos do login) fica por cima de tudo.
        TvKeyboard()
    }
}
