package com.pelratro.play

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.mutableStateOf
import com.pelratro.play.stubs.Stubs
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** At start the app asks the panel for the newest version (Updater.2's onAppOpen, off Robolectric's fingerprint). */
@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
  private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE)

  @Test fun atStartANewerVersionOnThePanelShowsTheUpdateDialogWhichCanBeDismissed() {
    val server = Stubs.start(0).url()
    saveTestAccount(server)
    prefs.edit().putString("screenMode", "tv").commit()
    val before = Activation.site
    panelSite(server)
    ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "orbita/tv")
    try {
      val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
      StubServer.await("licence") { act.vm.act != null }
      // Only test code passes the refused licence.
      act.vm.act = ActState("active", 30, "", "", ArrayList(), false, 0L)
      // The home's loading overlay comes first; frames run as the looper's clock moves.
      StubServer.await("update dialog") {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        act.composeRoot().texts().containsAll(listOf("Nova versão disponível", "Depois"))
      }
      assertEquals("9.9.0", Updater.available?.name)
      act.composeRoot().click("Depois"); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
      assertFalse("Nova versão disponível" in act.composeRoot().texts())
    } finally {
      ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "robolectric")
      panelSite(before)
      Updater.available = null
    }
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class UpdateInstallUiTest {
  /**
   * Settings → Atualizações: "Atualizar agora" downloads the offered APK over the panel's https (its SHA-256 checked); with
   * "install unknown apps" not allowed the app asks for it; allowed, the installer is asked to open it through the app's provider.
   */
  @Test fun updateNowDownloadsTheApkAndHandsItToTheInstaller() {
    val act = startSettings()
    val root = act.section("Atualizações")
    root.click("Verificar atualizações")
    root.settle { "Atualizar agora" in root.texts() }
    root.click("Atualizar agora")
    root.settle { Updater.error != null && Updater.progress < 0f }
    assertTrue(Updater.error, Updater.error!!.startsWith("Permita \"instalar apps desconhecidos\"") && Updater.error in root.texts())
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(act).nextStartedActivity.action)
    assertTrue(File(act.cacheDir, "update.apk").length() > 0)
    shadowOf(act.packageManager).setCanRequestPackageInstalls(true)
    root.click("Atualizar agora")
    root.settle { Updater.progress < 0f && shadowOf(act).peekNextStartedActivity() != null }
    val view = shadowOf(act).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, view.action)
    assertEquals("content://com.pelratro.play.files/update/update.apk", view.data.toString())
    assertEquals("application/vnd.android.package-archive", view.type)
  }
}
