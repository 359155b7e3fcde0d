package com.pelratro.play

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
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

/** The phone's series page (MobileSeriesDetail), from MainActivity in phone mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class MobileSeriesDetailTest {
  @Before fun phone() {
    ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "orbita/phone")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
  }
  @After fun restore() = ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "robolectric")

  @Test fun aSeriesShowsItsSeasonsAndEpisodesAndAnEpisodePlays() {
    saveTestAccount(Stubs.start(0).url())
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", 0).edit().putString("screenMode", "mobile").commit()
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Séries")
    root.settle { "Horizonte Partido" in root.texts() }
    root.click("Horizonte Partido")
    root.settle { "Assistir" in root.texts() }
    // The page scrolls down to the seasons and the open season's episode cards.
    fun list(n: SemanticsNode): SemanticsNode? =
      if (SemanticsProperties.VerticalScrollAxisRange in n.config) n else n.children.firstNotNullOfOrNull { list(it) }
    list(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1500f)
    root.settle { "O Testamento" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Temporada 1", "Temporada 2", "T1 · E 1", "O Testamento", "T1 · E 2", "A Cerca")))
    root.click("Temporada 2")
    root.settle { "A Volta" in root.texts() }
    assertTrue(root.texts().toString(), "T2 · E 1" in root.texts() && "O Testamento" !in root.texts())
    root.click("A Volta")
    ShadowLooper.idleMainLooper()
    assertEquals("ep:4011", act.pb.current?.key)
    assertTrue(act.pb.fullscreen)
  }
}
