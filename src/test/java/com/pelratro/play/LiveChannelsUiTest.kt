/*
 * Checks the live list's categories, one provider category's rows with number, name and current
 * programme, the accent-free search and the A-Z order, all through the semantics tree.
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
class LiveChannelsUiTest : LiveUi() {
  /** Categorias (todas, favoritos, recentes e as do provedor); escolher uma; número, nome e programa agora; busca; A-Z. */
  @Test fun categoriesSearchAndOrder() {
    openChannels()
    assertTrue(shown().toString(), shown().containsAll(listOf("Favoritos", "Recentes", "Todos os canais", "Notícias", "Esportes", "Filmes 24h", "Adultos +18")))
    root.click("Esportes")
    root.settle { "ESPORTES" in shown() && "Jornal Agora HD" !in shown() }
    assertTrue(shown().toString(), shown().containsAll(listOf("4", "Esporte Total HD", "Arena Futebol FHD")) && "Cine Clássicos" !in shown())
    val esp = act.vm.channelById["201"]!!
    // nowOn can still be null when the rows first show, so settle waits until it returns an entry
    // and that title is on screen.
    root.settle { act.vm.nowOn(esp) != null && shown().any { act.vm.nowOn(esp)!!.title in it } }
    assertTrue(shown().toString(), shown().any { it.startsWith(act.vm.nowOn(esp)!!.title + " · ") })
    // "cine acao", typed without cedilla or tilde, still finds "Cine Ação HD".
    type("Buscar canal", "cine acao")
    root.settle { "Cine Ação HD" in shown() && "Esporte Total HD" !in shown() }
    assertTrue(shown().toString(), "Cine Ação HD" in shown() && "Cine Clássicos" !in shown())
    // type finds the field through the text it now holds, hence "cine acao" here rather than the
    // field's label.
    type("cine acao", "")
    root.click("Todos os canais")
    root.settle { "Jornal Agora HD" in shown() }
    root.click("A-Z")
    root.settle { act.vm.store.sortAZ.value }
    root.settle { shown().indexOf("Arena Futebol FHD") in 0 until shown().indexOf("Jornal Agora HD") }
    // Only texts that are channel names are kept, so numbers and programme lines don't disturb the
    // order check.
    val names = shown().filter { n -> act.vm.channels.any { it.name == n } }
    assertEquals(names.sortedBy { it.lowercase() }, names)
  }
}
