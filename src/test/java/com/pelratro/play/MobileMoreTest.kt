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

/** The phone's More tab and its settings pages, from MainActivity in phone mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class MobileMoreTest {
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

  @Test fun moreOpensSettingsAndItsPages() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Mais")
    root.settle { "Configurações" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Minha lista", "Histórico", "Playlists", "Sair")))
    root.click("Configurações")
    root.settle { "Informações da lista" in root.texts() }
    root.click("Informações da lista")
    root.settle { "SUA LISTA" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Usuário", "teste", "Canais")))
    act.onBackPressedDispatcher.onBackPressed()
    root.settle { "Formato de fluxo" in root.texts() }
    root.click("Ocultar categorias")
    root.settle { "Notícias" in root.texts() }
    root.click("Notícias")
    root.settle { "Oculta" in root.texts() }
    assertTrue("live:1" in act.vm.store.hiddenCats)
  }
}
