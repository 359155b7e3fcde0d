package com.pelratro.play

import androidx.compose.runtime.MutableState

// A aba "Playlists" tem dois caminhos de saída: o TV (Ui) e o mobile (MNav).
// Os dois abrem a playlist do mesmo jeito: troca para a conta da playlist,
// volta à Home e arma o loading; em erro, fecha o loading e mostra a mensagem.
suspend fun openPlaylistForUi(
    vm: Vm,
    playlist: Playlist,
    ui: Ui,
    ld: Int,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    runCatching { vm.switchTo(playlist.acc) }.onSuccess {
        // The stack is emptied before setting home, so the TV side lands on Home with nothing
        // stacked above it.
        ui.stack.clear()
        ui.home = true
        vm.armLoading(ld)
    }.onFailure {
        vm.closeLoading(ld)
        // An exception without a message falls back to the fixed text, so a failure always sets a
        // non-null error.
        error.value = it.message ?: "Não foi possível abrir essa playlist."
    }
    // Reset after either outcome, so the busy flag is released once the switch attempt ends.
    busy.value = false
}

suspend fun openPlaylistForNav(
    vm: Vm,
    playlist: Playlist,
    nav: MNav,
    ld: Int,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    runCatching { vm.switchTo(playlist.acc) }.onSuccess {
        nav.go(MTab.HOME)
        vm.armLoading(ld)
    }.onFailure {
        vm.closeLoading(ld)
        error.value = it.message ?: "Não foi possível abrir essa playlist."
    }
    busy.value = false
}
