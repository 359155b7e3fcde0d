/*
 * Walks the premium home's entry points: a movie poster opens its synopsis, and a series poster
 * pushes a SeriesDetail route. A progress entry put into the store brings up Continuar assistindo,
 * whose item plays fullscreen. The side menu switches the tab to movies, live channels and home.
 * Clicks go through semantics, and ui, vm and pb state confirm where each one landed.
 */
package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A class of its own (its own JVM): a second activity in one JVM sometimes stopped recomposing under Robolectric.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class PremiumEntriesUiTest {
  /** Um pôster abre o detalhe; Continuar assistindo retoma o filme; o menu leva às seções, cada uma na moldura premium. */
  @Test fun entriesAndMenuOpen() {
    // startPremium returns only once the movie and series lists are READY, so posters can be
    // looked for at once.
    val act = startPremium()
    val root = act.composeRoot()
    root.settle { "Rota de Fuga (2021)" in root.descs() }
    root.clickDesc("Rota de Fuga (2021)")
    root.settle { "Um motorista precisa atravessar o país em uma única noite." in root.texts() }
    assertTrue(root.texts().toString(), "Um motorista precisa atravessar o país em uma única noite." in root.texts())
    act.ui.back(); root.settle { "Horizonte Partido" in root.descs() }
    root.clickDesc("Horizonte Partido")
    assertEquals("Horizonte Partido", (act.ui.stack.last() as Route.SeriesDetail).series.name)
    act.ui.back()
    // Writing into store.progress alone is enough for the home to grow the Continuar assistindo
    // row.
    act.vm.store.progress["mv:2002"] = Progress("mv:2002", Kind.MOVIE, "Tempestade de Aço (2023)", "", "", 600_000, 6_000_000, 1, null, 0, 0, "")
    root.settle { "Continuar assistindo" in root.texts() }
    root.clickDesc("Tempestade de Aço (2023)")
    assertEquals("mv:2002", act.pb.current?.key)
    assertTrue(act.pb.fullscreen)
    act.pb.stop(); act.pb.fullscreen = false
    root.clickDesc("Filmes")
    root.settle { "Ação" in root.texts() }
    assertEquals(Tab.FILMES, act.ui.tab)
    // The collapsed menu gives its entries as descriptions, so descriptions and texts are pooled.
    assertTrue(root.descs().toString(), (root.descs() + root.texts()).containsAll(listOf("Início", "Séries", "Rota de Fuga (2021)")))
    root.clickDesc("Canais ao vivo")
    root.settle { "Jornal Agora HD" in root.texts() }
    assertEquals(Tab.CANAIS, act.ui.tab)
    assertTrue(root.descs().toString(), "Início" in root.descs() + root.texts())
    root.clickDesc("Início")
    root.settle { "Filmes em alta" in root.texts() }
    assertTrue(act.ui.home)
  }
}
