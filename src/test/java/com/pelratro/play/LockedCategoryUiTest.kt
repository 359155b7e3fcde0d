package com.pelratro.play

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class LockedCategoryUiTest : LiveUi() {
  /** Categoria adulta trancada: pede o PIN, pelo teclado da tela ou pelos dígitos; o errado é recusado, o certo abre a categoria. */
  @Test fun lockedCategoryAsksThePinAndTheRightOneOpensIt() {
    openChannels()
    root.click("Adultos +18")
    root.settle { "Conteúdo bloqueado" in shown() }
    // A remote with no digit keys: OK types the keypad's focused key, "1"; Up and Left at its edge stay on it.
    for (k in listOf(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT)) { key(k, KeyEvent.ACTION_DOWN); key(k, KeyEvent.ACTION_UP) }
    repeat(4) { ok() }
    root.settle { "Senha incorreta" in shown() }
    assertTrue(shown().toString(), "Senha incorreta" in shown())
    repeat(4) { key(KeyEvent.KEYCODE_1, KeyEvent.ACTION_DOWN); key(KeyEvent.KEYCODE_1, KeyEvent.ACTION_UP) }
    root.settle { "Senha incorreta" in shown() }
    assertTrue(shown().toString(), "Senha incorreta" in shown() && act.ui.liveCat != "9")
    repeat(4) { key(KeyEvent.KEYCODE_0, KeyEvent.ACTION_DOWN); key(KeyEvent.KEYCODE_0, KeyEvent.ACTION_UP) }
    root.settle { "Adulto Exemplo 1" in shown() }
    assertTrue(shown().toString(), "Conteúdo bloqueado" !in shown() && shown().containsAll(listOf("ADULTOS +18", "Adulto Exemplo 1", "Adulto Exemplo 2")))
  }
}
