package com.pelratro.play

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The phone's PIN pad (MobilePin), from MainActivity in phone mode: the PIN change, then a locked category in the player. */
class MobilePinTest : PhoneUi() {
  /** Types [digits] one by one on the PIN pad (its hidden field, drawn last), as the keyboard would. */
  private fun ViewRootForTest.pin(digits: String) {
    for (i in 1..digits.length) {
      fields().last().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(digits.take(i)))
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
  }

  @Test fun thePinChangeGoesThroughItsStepsAndTheNewPinOpensALockedCategory() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Mais"); root.settle { "Configurações" in root.texts() }
    root.click("Configurações"); root.settle { "Controle parental" in root.texts() }
    root.click("Controle parental"); root.settle { "Alterar senha" in root.texts() }
    root.click("Alterar senha"); root.settle { "Senha atual" in root.texts() }
    root.pin("9999")
    assertTrue(root.texts().toString(), "Senha incorreta" in root.texts() && "Senha atual" in root.texts())
    root.pin("0000"); root.settle { "Nova senha" in root.texts() }
    root.pin("1234"); root.settle { "Confirme a nova senha" in root.texts() }
    root.pin("1234"); root.settle { "Confirme a nova senha" !in root.texts() }
    assertEquals("1234", act.vm.store.pin())
    // The player's category tabs: the locked one asks the PIN; the old one is refused, the new one opens it.
    repeat(3) { act.onBackPressedDispatcher.onBackPressed(); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    root.settle { "Ao vivo" in root.texts() }
    root.click("Ao vivo"); root.settle { "Jornal Agora HD" in root.texts() }
    root.click("Jornal Agora HD"); root.settle { "🔒 Adultos +18" in root.texts() }
    root.click("🔒 Adultos +18"); root.settle { "Conteúdo bloqueado" in root.texts() }
    assertTrue(root.texts().toString(), "Adulto Exemplo 1" !in root.texts())
    root.pin("0000")
    assertTrue(root.texts().toString(), "Senha incorreta" in root.texts())
    root.pin("1234"); root.settle { "Adulto Exemplo 1" in root.texts() }
    assertTrue(root.texts().toString(), "Conteúdo bloqueado" !in root.texts() && "Adulto Exemplo 1" in root.texts())
  }
}
