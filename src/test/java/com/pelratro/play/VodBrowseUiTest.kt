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
class VodBrowseUiTest {
  private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
  private fun ViewRootForTest.all() = nodes(semanticsOwner.unmergedRootSemanticsNode)
  private fun ViewRootForTest.posters() = all().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

  /** Taps the nearest clickable node at or above [n]. */
  private fun tap(n: SemanticsNode) {
    var c = n
    while (c.config.getOrNull(SemanticsActions.OnClick) == null) c = c.parent ?: error("no click")
    c.config[SemanticsActions.OnClick].action!!.invoke()
  }

  /** Filmes from the home: a remembered Nota filter keeps the ★ 8+ titles until Limpar, the Categorias list jumps to a row, a poster opens its detail. */
  @Test fun browsesByCategoryFiltersAndOpens() {
    val url = Stubs.start(0).url()
    saveTestAccount(url)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val root = act.composeRoot()
    root.settle { "Filmes" in root.texts() && act.vm.movieState == LoadState.READY }
    // The Nota filter remembered from an earlier visit: only the ★ 8+ titles show.
    VodFilters.rate["Buscar filme ou categoria"] = 3
    try {
      root.click("Filmes")
      root.settle { "Categorias" in root.texts() && "O Último Farol (2019)" in root.posters() }
      assertTrue(root.posters().toString(), "Rota de Fuga (2021)" !in root.posters() && "★ 8+" in root.texts() && "Limpar" in root.texts())

      // Limpar clears the remembered filter.
      root.click("Limpar")
      root.settle { "Limpar" !in root.texts() && "Rota de Fuga (2021)" in root.posters() }
      assertTrue(root.posters().toString(), "Rota de Fuga (2021)" in root.posters() && "Cartas para Lia (2022)" in root.posters())

      root.click("Categorias")
      root.settle { "4 categorias" in root.texts() }
      assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Lançamentos", "Ação", "Drama", "Adultos +18")))
      // The picker's cell is the last "Drama" drawn (the rows' title comes first).
      tap(root.all().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Drama" } })
      root.settle { "4 categorias" !in root.texts() && act.ui.movieRows.firstVisibleItemIndex == 2 }
      assertEquals(2, act.ui.movieRows.firstVisibleItemIndex)

      tap(root.all().first { "O Último Farol (2019)" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() })
      root.settle { "Assistir" in root.texts() }
      assertEquals("O Último Farol (2019)", (act.ui.stack.last() as Route.MovieDetail).movie.name)
    } finally { VodFilters.rate.clear() }
  }
}
