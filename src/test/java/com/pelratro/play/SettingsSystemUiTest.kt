package com.pelratro.play

import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsSystemUiTest {
  /** Atualizações (verificar agora no painel substituto), versão e aparelho; armazenamento: limpar os dados guardados. */
  @Test fun updateCheckAppInfoAndClearImages() {
    val act = startSettings()
    var root = act.section("Atualizações")
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("ENDEREÇO MAC", "CHAVE DO APARELHO", Activation.mac(act))))
    root.click("Verificar atualizações")
    // The panel stand-in offers version 9.9.0 (its APK named over https on its host, as the check demands).
    root.settle { "Nova versão 9.9.0 disponível" in root.texts() }
    assertTrue(root.texts().toString(), "Nova versão 9.9.0 disponível" in root.texts())
    val saved = File(act.filesDir, "info/x-movie-1.json").apply { parentFile!!.mkdirs(); writeText("{}") }
    root = act.section("Armazenamento")
    root.click("Limpar dados guardados")
    root.settle { "Dados apagados" in root.texts() }
    assertFalse(saved.exists())
  }
}
