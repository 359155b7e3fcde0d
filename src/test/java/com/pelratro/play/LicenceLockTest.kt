package com.pelratro.play

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LicenceLockTest {
  private fun texts(n: SemanticsNode): List<String> =
    n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }

  /** With the panel up (it always refuses the licence), a signed-in start shows only the activation screen. */
  @Test fun startWithTheRefusingPanelStopsAtActivation() {
    val url = StubServer.url
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE).edit()
      .putString("acc.type", "xtream").putString("acc.server", url).putString("acc.user", "teste")
      .putString("acc.pass", "teste123").commit()
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    StubServer.await("licence") { act.vm.act != null }
    ShadowLooper.idleMainLooper()
    val root = (act.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
    val shown = texts(root.semanticsOwner.unmergedRootSemanticsNode)
    assertTrue(shown.toString(), "Seu teste grátis de 7 dias terminou" in shown)
    assertFalse(shown.toString(), "Canais ao vivo" in shown)
  }
}
