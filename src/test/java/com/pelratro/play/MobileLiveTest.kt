package com.pelratro.play

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pelratro.play.stubs.Stubs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The phone layout (MobileApp, run by the root in phone mode), from MainActivity on a touch phone: live. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class MobileLiveTest {
  @Before fun phone() {
    ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "orbita/phone")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
  }
  @After fun restore() = ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "robolectric")

  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

  /** Starts signed in to the stand-in, with phone mode already chosen. */
  private fun startSignedIn(): MainActivity {
    saveTestAccount(Stubs.start(0).url())
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", 0).edit().putString("screenMode", "mobile").commit()
    return start()
  }

  @Test fun liveShowsCategoriesAsChipsAndPlaysAChannel() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Ao vivo")
    root.settle { "Notícias" in root.texts() && "Jornal Agora HD" in root.texts() }
    root.click("Notícias")
    root.settle { "Esporte Total HD" !in root.texts() }
    assertTrue(root.texts().toString(), "Jornal Agora HD" in root.texts() && "Esporte Total HD" !in root.texts())
    root.click("Jornal Agora HD")
    root.settle { act.pb.current != null }
    assertEquals("Jornal Agora HD", act.pb.current?.title)
    assertTrue(act.pb.fullscreen)
  }
}
