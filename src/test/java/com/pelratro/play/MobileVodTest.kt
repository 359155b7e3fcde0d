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

/** The phone's movies and series tabs, from MainActivity in phone mode (a class of its own: a second test in one class saw no recomposition after its lists loaded). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class MobileVodTest {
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

  @Test fun moviesShowAGridByCategory() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Filmes")
    fun descs(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descs(it) }
    root.settle { "Mais bem avaliados" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Lançamentos", "Mais bem avaliados", "Minha lista", "Ação", "Drama")))
    assertTrue("Rota de Fuga (2021)" in descs(root.semanticsOwner.unmergedRootSemanticsNode))
    // A category chip narrows the grid to that category.
    root.click("Drama")
    root.settle { "Rota de Fuga" !in root.texts() }
    assertTrue(root.texts().toString(), "Cartas para Lia" in root.texts() && "Rota de Fuga" !in root.texts())
  }
}
