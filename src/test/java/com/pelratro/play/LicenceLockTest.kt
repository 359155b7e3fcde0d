package com.pelratro.play

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LicenceLockTest {
  /** With the panel up (it always refuses the licence), a signed-in start shows only the activation screen. */
  @Test fun startWithTheRefusingPanelStopsAtActivation() {
    val url = StubServer.url
    saveTestAccount(url)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    StubServer.await("licence") { act.vm.act != null }
    ShadowLooper.idleMainLooper()
    val root = act.composeRoot()
    val shown = root.texts()
    assertTrue(shown.toString(), "Seu teste grátis de 7 dias terminou" in shown)
    assertFalse(shown.toString(), "Canais ao vivo" in shown)
  }
}
