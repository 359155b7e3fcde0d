package com.pelratro.play

import com.pelratro.play.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** Phone mode chosen on a touch phone, then the phone's sign-in form, from MainActivity. */
class MobileSignInTest : PhoneUi() {
  /** Phone mode, then the form: empty fields are refused with what is missing; the stand-in's account signs in. */
  @Test fun choosingPhoneThenSigningInShowsTheHomeRowsAndTheTabs() {
    val server = Stubs.start(0).url()
    val act = start()
    val root = act.composeRoot()
    root.click("Móvil"); root.click("Continuar  →"); ShadowLooper.idleMainLooper()
    assertEquals("mobile", ScreenMode.current)
    root.click("Entendo"); ShadowLooper.idleMainLooper()
    // Empty fields: the form says what is missing and connects nothing.
    root.click("Conectar"); ShadowLooper.idleMainLooper()
    assertTrue(root.texts().toString(), "Preencha servidor, usuário e senha." in root.texts())
    root.click("Lista"); root.click("Conectar"); ShadowLooper.idleMainLooper()
    assertTrue(root.texts().toString(), "Informe o link da lista." in root.texts() && act.vm.account == null)
    root.click("Conta XC"); ShadowLooper.idleMainLooper()
    root.type(server, "teste", "teste123")
    root.click("Conectar")
    root.settle { "Lançamentos" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Lançamentos", "Início", "Ao vivo", "Filmes", "Séries", "Mais")))
  }

}
