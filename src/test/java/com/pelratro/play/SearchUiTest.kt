/*
 * Drives the Search screen through its on-screen keyboard once the catalogue is loaded. A query
 * filters movies, series and channels by tab, with a count per tab. A channel result starts
 * fullscreen playback, a movie result pushes a MovieDetail route, and a query with no match shows
 * its notice.
 */
package com.pelratro.play

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pelratro.play.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SearchUiTest {
  /** Busca: digitada no teclado da tela, acha canais, filmes e séries; filtra por tipo; abre um canal e um filme; sem resultado, o aviso. */
  @Test fun typeFilterOpen() {
    saveTestAccount(Stubs.start(0).url())
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val root = act.composeRoot()
    root.settle { act.vm.movies.isNotEmpty() && act.vm.series.isNotEmpty() && act.vm.channels.isNotEmpty() }
    act.ui.open(Route.Search(""))
    root.settle { "BUSCAR" in root.texts() }
    // The query must read C before O is pressed, so the second key lands on the updated query.
    root.click("C"); root.settle { act.ui.query == "C" }; root.click("O")
    root.settle { "RESULTADOS" in root.texts() }
    assertEquals("CO", act.ui.query)
    assertTrue(root.texts().toString(), "1 filme" in root.texts())
    root.click("Séries"); root.settle { "1 série" in root.texts() }
    root.click("Canais"); root.settle { "7 · Cine Clássicos" in root.texts() }
    // Only channels whose name contains the query are listed; Jornal Agora HD has no CO in it.
    assertTrue(root.texts().toString(), "3 · Economia TV" in root.texts() && root.texts().none { "Jornal Agora HD" in it })
    root.click("7 · Cine Clássicos")
    // A channel result plays at once, in fullscreen, rather than opening a detail.
    assertTrue(act.pb.current?.channel?.name == "Cine Clássicos" && act.pb.fullscreen)
    act.pb.fullscreen = false
    root.click("Filmes"); root.settle { "1 filme" in root.texts() }
    root.click("Tempestade de Aço (2023)")
    // A movie result opens its detail route rather than playing.
    assertEquals("Tempestade de Aço (2023)", (act.ui.stack.last() as Route.MovieDetail).movie.name)
    act.ui.back()
    root.settle { "BUSCAR" in root.texts() }
    // ✕ clears the query so the next letters start a new one.
    root.click("✕"); root.click("Z"); root.settle { act.ui.query == "Z" }; root.click("W")
    root.settle { "Nada encontrado para \"ZW\"" in root.texts() }
    assertTrue(root.texts().toString(), "Nada encontrado para \"ZW\"" in root.texts())
  }
}
