package com.pelratro.play

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /** Sem conta salva (e sem painel), o app abre no login do modo TV. */
  @Test fun startsOnLogin() {
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val root = act.composeRoot()
    val shown = root.texts()
    assertTrue(shown.toString(), shown.containsAll(listOf("Código do parceiro", "Conta XC", "Entrar")))
  }
}
