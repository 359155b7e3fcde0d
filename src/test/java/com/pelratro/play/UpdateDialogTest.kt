package com.pelratro.play

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The first commit's root (MobileAppContent) and shell (Pin.11's Shell), started by MainActivity. */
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
