/*
 * Runs the parental control section end to end. Changing the adult mode needs the PIN, and a wrong
 * one leaves the mode as it was. The PIN can be changed only when both entries match. Five wrong
 * entries lock PIN entry, so even the right one is refused, and hiding a category removes its
 * channels.
 */
package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsParentalUiTest {
  /** Controle parental: trocar o modo pede a senha; a senha muda; cinco erros travam a senha; uma categoria se oculta. */
  @Test fun adultModePinChangeAndLockout() {
    val act = startSettings()
    val root = act.section("Controle parental")
    root.click("Ocultar")
    root.settle { "Confirme a senha" in root.texts() }
    root.type("1111")
    root.settle { "Senha incorreta" in root.texts() }
    // The wrong PIN leaves the mode at lock.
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
    // Two backspaces remove the last two digits, 43, and 34 makes the confirmation 1234.
    root.type("\u232b\u232b34")
    root.click("Salvar")
    root.settle { "Senha atual:" !in root.texts() }
    assertEquals("1234", act.vm.store.pin())
    root.click("Mostrar")
    root.settle { "Confirme a senha" in root.texts() }
    repeat(5) { root.type("9999") }
    root.settle { "Muitas tentativas. Aguarde alguns minutos." in root.texts() }
    // During the lockout even the new, correct PIN does not change the mode.
    root.type("1234")
    root.settle { false }
    assertTrue(root.texts().toString(), "Muitas tentativas. Aguarde alguns minutos." in root.texts())
    assertEquals("hide", act.vm.store.adultMode.value)
    root.click("\u00d7"); root.settle { "Confirme a senha" !in root.texts() }
    // Hiding a category takes it out of the lists.
    val cat = act.vm.liveCats.first { !act.vm.isAdult(it) }
    act.section("Ocultar categorias").click(cat.name)
    root.settle { !act.vm.catVisible("live", cat) }
    assertTrue(!act.vm.catVisible("live", cat) && act.vm.allowedChannels().none { it.catId == cat.id })
  }
}
