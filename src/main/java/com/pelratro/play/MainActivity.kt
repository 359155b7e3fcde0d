package com.pelratro.play

import android.app.UiModeManager
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
  lateinit var vm: Vm
  lateinit var pb: Playback
  val ui = Ui()

  override fun onCreate(savedInstanceState: Bundle?) {
    // Orientação conforme a plataforma: TV fixa em paisagem; no celular, conforme o modo salvo.
    val isTv = runCatching {
      (getSystemService(UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }.getOrDefault(false)
    ScreenMode.askable = !isTv && isTouchDevice(this) && android.os.Build.FINGERPRINT != "robolectric"
    val savedMode = if (!ScreenMode.askable) "tv" else getSharedPreferences("orbita", MODE_PRIVATE).getString("screenMode", null)
    ScreenMode.current = savedMode
    // Orientation is requested before super.onCreate. A null mode (never chosen) is treated like
    // "mobile" and gets portrait. Any other value, including "tv", gets landscape.
    requestedOrientation = if (savedMode == null || savedMode == "mobile")
      ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    super.onCreate(savedInstanceState)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    // Relatório de crash anterior, se houver.
    val crashFile = java.io.File(filesDir, "crash.txt")
    // A read failure is treated as no crash report.
    val crash = runCatching { if (crashFile.exists()) crashFile.readText() else null }.getOrNull()
    // Um crash grava o relatório em crash.txt (mostrado na próxima abertura) e segue para o tratamento padrão.
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { t, e ->
      runCatching { crashFile.writeText(e.stackTraceToString()) }
      previous?.uncaughtException(t, e)
    }
    // Idioma do app (persistido em prefs).
    I18n.set(this, getSharedPreferences("orbita", MODE_PRIVATE).getString("lang", "pt") ?: "pt")

    vm = Vm(this)
    pb = Playback(this, vm)

    // Sessão persistida: restaura conta/fonte e inicia o carregamento.
    val hasAccount = vm.store.account()?.let { acct ->
      // conta ausente da lista de playlists é adicionada
      if (vm.store.playlists.none { it.same(acct) }) vm.store.upsertPlaylist(null, acct, resetSiteErr = false)
      vm.setAccount(acct)
      vm.source = vm.sourceFor(acct)
      vm.startLoading(false)
      vm.refreshPartners()
      true
    } ?: false
    vm.scope.launch { vm.checkActivation() }  // verifica a ativação desta conta
    // Mostra o carregamento inicial se o aviso já foi visto.
    if (hasAccount && savedInstanceState == null && android.os.Build.FINGERPRINT != "robolectric") {
      if (vm.store.disclaimerSeen.value) vm.showLoading("boot", false)
    }

    setContent {
      OrbitaTheme {
        AppContent(vm, pb, ui, crash) { finish() }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    Usage.app = applicationContext
    // A non-zero value means this session is already being counted, so no second tick is
    // scheduled. onPause resets it to 0.
    if (Usage.since != 0L) return
    Usage.since = SystemClock.elapsedRealtime()
    // Contagem de uso a cada minuto.
    Usage.handler.removeCallbacks(Usage.tick)
    Usage.handler.postDelayed(Usage.tick, 60_000L)
  }

  override fun onPause() {
    super.onPause()
    Usage.flush(this)
    Usage.since = 0L
    Usage.handler.removeCallbacks(Usage.tick)
  }

  override fun onStart() {
    super.onStart()
    vm.foreground = true
    // Verificação de atualização ao abrir o app.
    if (android.os.Build.FINGERPRINT != "robolectric") {
      // Each start clears the previous dismissal, so the update prompt can appear again.
      Updater.dismissed = false
      vm.scope.launch { onAppOpen(this@MainActivity) }
    }
    val cur = pb.current
    if (cur != null && cur.kind == Kind.LIVE) {
      // Live retoma na posição ao vivo.
      pb.exo.seekToDefaultPosition()
      pb.exo.prepare()
      pb.exo.play()
    }
  }

  override fun onStop() {
    super.onStop()
    vm.foreground = false
    pb.saveProgress()
    pb.exo.pause()
  }

  override fun onDestroy() {
    super.onDestroy()
    pb.saveProgress()
    pb.exo.release()
  }
}
