package com.pelratro.play

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import java.io.File

/**
 * Raiz da interface: o relatório do crash anterior vem antes de tudo; depois, com o modo ainda não
 * escolhido (celular de toque), o seletor de modo, salvo e lembrado; sem rede, a tela offline; depois o app ([App]).
 * No modo "mobile" a raiz roda o app do celular ([MobileApp], o corpo 0 de [MobileAppContent]).
 */
@Composable
fun AppContent(vm: Vm, pb: Playback, ui: Ui, crash: String?, onExit: () -> Unit) {
    var crashText by remember { mutableStateOf(crash) }
    crashText?.let {
        CrashScreen(it) { File(vm.ctx.filesDir, "crash.txt").delete(); crashText = null }
        return
    }
    val activity = LocalContext.current as? Activity
    when (ScreenMode.current) {
        null -> ScreenModeChooser { mode ->
            vm.store.p.edit().putString("screenMode", mode).apply()
            ScreenMode.current = mode
            activity?.requestedOrientation = if (mode == "mobile") ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        "mobile" -> if (vm.offline) MobileOffline(vm, onExit) else MobileAppContent(vm, pb, ui, onExit, 0, 0).invoke(currentComposer, 1)
        // Sem rede (uma lista falhou sem internet): a tela offline tenta de novo até a rede voltar.
        else -> if (vm.offline) OfflineScreen(vm, onExit) else App(vm, pb, ui, onExit)
    }
}

/** O app: o corpo compilado da raiz ([MobileAppContent]). */
@Composable
fun App(vm: Vm, playback: Playback, ui: Ui, onExit: () -> Unit) {
    MobileAppContent(vm, playback, onExit, ui).invoke(currentComposer, 0)
}

/** The app behind [PinScreen]'s lock, for the activity that shows it. */
@Composable
fun Main(vm: Vm) {
    val activity = LocalActivity.current as MainActivity
    App(vm, activity.pb, activity.ui) { activity.finish() }
}
