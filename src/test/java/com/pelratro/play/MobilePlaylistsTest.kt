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

/** The phone's playlists page (from the More tab), from MainActivity in phone mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class MobilePlaylistsTest {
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

  @Test fun playlistsListsTheSavedOnesAndAddsAnother() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Mais")
    root.settle { "Playlists" in root.texts() }
    root.click("Playlists")
    root.settle { "Em uso" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Lista 1", "Em uso")))
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    // The title's two taps with no text are back and "+": "+" opens the add form, without the bottom bar.
    all(root.semanticsOwner.unmergedRootSemanticsNode).filter { androidx.compose.ui.semantics.SemanticsActions.OnClick in it.config &&
      all(it).none { n -> SemanticsProperties.Text in n.config } }[1].let { it.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke() }
    root.settle { "Conectar" in root.texts() }
    assertTrue(root.texts().toString(), "Adicionar playlist" in root.texts() && "Início" !in root.texts())
  }
}
