package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** As Configurações, abertas do início da MainActivity com a conta do provedor e o painel dos stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsUiTest {
  private fun start(): MainActivity {
    saveTestAccount(StubServer.url)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    StubServer.await("licence") { act.vm.act != null }
    // Only test code passes the refused licence.
    act.vm.act = ActState("active", 30, "", "", ArrayList(), false, 0L)
    StubServer.await("channels") { act.vm.allowedChannels().isNotEmpty() }
    act.ui.openSettings()
    ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
    return act
  }

  private fun MainActivity.open(section: String): androidx.compose.ui.platform.ViewRootForTest {
    val root = composeRoot()
    root.settle { section in root.texts() }
    root.click(section)
    ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
    return root
  }

  private fun androidx.compose.ui.platform.ViewRootForTest.type(digits: String) = digits.forEach {
    click(it.toString()); ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
  }

  /** Controle parental: ocultar os adultos pede a senha (errada recusa, certa troca); a senha muda. */
  @Test fun parentalModeAndPinChange() {
    val act = start()
    val root = act.open("Controle parental")
    root.click("Ocultar")
    root.settle { "Confirme a senha" in root.texts() }
    root.type("1111")
    root.settle { "Senha incorreta" in root.texts() }
    assertEquals("lock", act.vm.store.adultMode.value)
    root.type("0000")
    root.settle { act.vm.store.adultMode.value == "hide" }
    assertEquals("hide", act.vm.store.adultMode.value)
    root.click("Alterar senha")
    root.settle { "Senha atual:" in root.texts() }
    root.type("0000")
    root.click("Nova senha (4–8 dígitos):"); root.type("1234")
    root.click("Confirmar nova senha:"); root.type("1243")
    root.click("Salvar")
    root.settle { "As senhas não conferem" in root.texts() }
    root.type("\u232b\u232b"); root.type("34")
    root.click("Salvar")
    root.settle { "Senha atual:" !in root.texts() }
    assertEquals("1234", act.vm.store.pin())
  }
}
