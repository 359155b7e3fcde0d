/*
 * Calls SearchQueryEffect directly, outside any composition, against a signed-in activity's loaded
 * catalogue. It sets ui.query and reads the Results and tab states the effect fills.
 */
package com.pelratro.play

import androidx.compose.runtime.mutableStateOf
import com.pelratro.play.stubs.Stubs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchRulesTest {
  /** SearchQueryEffect: menos de 2 letras não busca; sem acento nem caixa; canais adultos travados fora; aba vazia cede à primeira com resultados. */
  @Test fun searchMatching() {
    saveTestAccount(Stubs.start(0).url())
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    StubServer.await("catalogue") { act.vm.movies.isNotEmpty() && act.vm.series.isNotEmpty() && act.vm.channels.isNotEmpty() }
    val results = mutableStateOf<Results?>(null)
    val tab = mutableStateOf("mv")
    // Each call builds the effect anew and blocks until it returns, so results.value is that
    // query's outcome.
    fun search(q: String): Results? { act.ui.query = q; runBlocking { SearchQueryEffect(act.ui, act.vm, results, tab)() }; return results.value }
    assertNull(search(" c "))
    assertEquals(listOf("Tempestade de Aço (2023)"), search("AÇO")!!.movies.map { it.name })
    assertEquals(listOf("Cine Clássicos", "Cine Ação HD"), search("cine")!!.channels.map { it.name })
    // No movie matched "cine", so the tab moved from the empty mv to ch.
    assertEquals("ch", tab.value)
    val adult = search("adulto")!!
    assertTrue(adult.channels.isEmpty() && adult.movies.isEmpty() && adult.series.isEmpty())
    // Nothing matched at all, so the tab stays on ch.
    assertEquals("ch", tab.value)
  }
}
