package com.pelratro.play

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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

/** Phone mode chosen on a touch phone, then the phone's sign-in form, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class MobileSignInTest {
  @Before fun phone() {
    ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "orbita/phone")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
  }
  @After fun restore() = ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "robolectric")

  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

  /** Types [values] into the screen's text fields, in their order. */
  private fun androidx.compose.ui.platform.ViewRootForTest.type(vararg values: String) {
    fun fields(n: SemanticsNode): List<SemanticsNode> =
      (if (SemanticsActions.SetText in n.config) listOf(n) else emptyList()) + n.children.flatMap { fields(it) }
    fields(semanticsOwner.unmergedRootSemanticsNode).zip(values).forEach { (n, v) ->
      n.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(v)) }
    ShadowLooper.idleMainLooper()
  }

  @Test fun choosingPhoneThenSigningInShowsTheHomeRowsAndTheTabs() {
    val server = Stubs.start(0).url()
    val act = start()
    val root = act.composeRoot()
    root.click("Móvil"); root.click("Continuar  →"); ShadowLooper.idleMainLooper()
    assertEquals("mobile", ScreenMode.current)
    root.click("Entendo"); ShadowLooper.idleMainLooper()
    root.type(server, "teste", "teste123")
    root.click("Conectar")
    root.settle { "Lançamentos" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Lançamentos", "Início", "Ao vivo", "Filmes", "Séries", "Mais")))
  }

}
