package com.pelratro.play

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsSystemUiTest {
  /** Atualizações (verificar agora no painel substituto), versão e aparelho; armazenamento: limpar os dados guardados apaga as listas salvas. */
  @Test fun updateCheckAppInfoAndClearImages() {
    val act = startSettings()
    var root = act.section("Atualizações")
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("ENDEREÇO MAC", "CHAVE DO APARELHO", Activation.mac(act))))
    root.click("Verificar atualizações")
    // The panel stand-in offers version 9.9.0 (its APK named over https on its host, as the check demands).
    root.settle { "Nova versão 9.9.0 disponível" in root.texts() }
    assertTrue(root.texts().toString(), "Nova versão 9.9.0 disponível" in root.texts())
    // The saved lists (live, movies, series) go with the stored data: the next start reads none and loads from the network.
    val saved = File(act.filesDir, "catalog")
    root.settle { saved.list()?.size == 3 }
    assertEquals(3, saved.list()?.size)
    root = act.section("Armazenamento")
    root.click("Limpar dados guardados")
    root.settle { "Dados apagados" in root.texts() }
    assertTrue(saved.list().isNullOrEmpty())
  }
}

class StorageHistoryUiTest : PlayerJob() {
  /** After a channel and a movie, Armazenamento counts both under Histórico; "Limpar histórico" brings it to 0 (recents and resume go). */
  @Test fun historyCountsWhatItsClearingClears() {
    openLive()
    val movie = act.vm.movies.first { it.name == "Rota de Fuga (2021)" }
    act.pb.openFull(movieItem(movie, ""), emptyList())
    waitPlayer { act.pb.exo.duration > 0 }
    act.pb.stop()
    act.ui.openSettings()
    val root = act.section("Armazenamento")
    root.settle { "2 itens" in root.texts() }
    assertTrue(root.texts().toString(), "2 itens" in root.texts())
    root.click("Limpar histórico")
    root.settle { "0 itens" in root.texts() }
    assertTrue(root.texts().toString(), "0 itens" in root.texts() && act.vm.store.recentChannels.isEmpty() && act.vm.store.progress.isEmpty())
  }
}
