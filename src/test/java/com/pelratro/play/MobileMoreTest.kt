package com.pelratro.play

import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone's More tab and its settings pages, from MainActivity in phone mode. */
class MobileMoreTest : PhoneUi() {
  /** More, its settings, the list's info (user, counts, expiry), hidden categories. */
  @Test fun moreOpensSettingsAndItsPages() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Mais")
    root.settle { "Configurações" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Minha lista", "Histórico", "Playlists", "Sair")))
    root.click("Configurações")
    root.settle { "Informações da lista" in root.texts() }
    root.click("Informações da lista")
    root.settle { "SUA LISTA" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Usuário", "teste", "Canais")))
    // The stand-in's account runs out 30 days from now.
    val expiry = java.text.SimpleDateFormat("dd/MM/yyyy", I18n.locale()).format(java.util.Date(System.currentTimeMillis() + 30L * 86_400_000))
    assertTrue(root.texts().toString(), expiry in root.texts())
    act.onBackPressedDispatcher.onBackPressed()
    root.settle { "Formato de fluxo" in root.texts() }
    root.click("Ocultar categorias")
    root.settle { "Notícias" in root.texts() }
    root.click("Notícias")
    root.settle { "Oculta" in root.texts() }
    assertTrue("live:1" in act.vm.store.hiddenCats)
  }
}
