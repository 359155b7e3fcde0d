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

/** One job a class (each class runs in its own JVM: a second activity in one process doesn't follow the shell's routes). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
abstract class VodUi {
  private fun descs(n: SemanticsNode): List<String> =
    n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descs(it) }
  protected fun ViewRootForTest.posters() = descs(semanticsOwner.unmergedRootSemanticsNode)

  companion object {
    // Só os metadados apontam para o stand-in: o painel (orbita.site) recusaria a licença.
    val url: String by lazy { Stubs.start(0).url().also { System.setProperty("orbita.tmdb", "$it/tmdb/3") } }
  }

  /** Clica o último nó que mostra [text] (a tela de cima, quando a de baixo mostra o mesmo texto), como um toque. */
  protected fun ViewRootForTest.clickTop(text: String) {
    fun all(n: SemanticsNode): List<SemanticsNode> =
      (if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) listOf(n) else emptyList()) + n.children.flatMap { all(it) }
    var n = all(semanticsOwner.unmergedRootSemanticsNode).lastOrNull() ?: error("\"$text\" is not shown")
    while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent ?: error("\"$text\" has no click")
    n.config[SemanticsActions.OnClick].action!!.invoke()
  }

  protected fun start(): MainActivity {
    saveTestAccount(url)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    return act
  }

}

class VodMovieUiTest : VodUi() {
  /** Detalhe do filme: sinopse, elenco, recomendados e a outra versão; Assistir toca em tela cheia e, visto, Continuar retoma. */
  // Tela alta: a página inteira (herói, elenco e recomendados, 790 dp) cabe nela.
  @Config(qualifiers = "w1600dp-h900dp-land")
  @Test fun movieDetailPlaysAndResumes() {
    val act = start(); val root = act.composeRoot()
    act.ui.openSection(Tab.FILMES)
    root.settle { act.vm.movies.isNotEmpty() }
    val movie = act.vm.movies.first { it.name == "Rota de Fuga (2021)" }
    act.ui.openDetails(movie)
    root.settle { "Ana Prado" in root.texts() && "Recomendados" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Um motorista precisa atravessar o país em uma única noite.", "Ana Prado", "Recomendados", "Assistir", "4K · Legendado  —  Rota de Fuga")))
    root.click("Assistir")
    ShadowLooper.idleMainLooper()
    assertEquals("mv:${movie.id}", act.pb.current?.key)
    assertTrue(act.pb.fullscreen)
    act.onBackPressedDispatcher.onBackPressed()
    act.vm.store.progress["mv:${movie.id}"] = Progress("mv:${movie.id}", Kind.MOVIE, movie.name, "", null, 900_000L, 6_300_000L,
      System.currentTimeMillis(), null, 0, 0, "")
    root.settle { "Continuar" in root.texts() }
    root.click("Continuar")
    ShadowLooper.idleMainLooper()
    assertEquals("mv:${movie.id}", act.pb.current?.key)
    assertTrue(act.pb.exo.currentPosition >= 900_000L)
  }

}

class VodMyListUiTest : VodUi() {
  /** Minha lista: o detalhe põe e tira a série; o filtro Minha lista da seção mostra só ela enquanto está lá. */
  @Test fun myListAddsAndRemoves() {
    val act = start(); val root = act.composeRoot()
    act.ui.openSection(Tab.SERIES)
    root.settle { "Código Zero" in root.posters() }
    val series = act.vm.series.first { it.name == "Código Zero" }
    act.ui.openDetails(series)
    root.settle { "Assistir" in root.texts() }
    root.clickTop("Minha lista")
    root.settle { "Na minha lista" in root.texts() }
    act.onBackPressedDispatcher.onBackPressed()
    root.settle { "Buscar" in root.texts() }
    root.click("Minha lista")
    root.settle { "Código Zero" in root.posters() && "Horizonte Partido" !in root.posters() }
    assertTrue(root.posters().toString(), "Código Zero" in root.posters() && "Horizonte Partido" !in root.posters())
    act.ui.openDetails(series)
    root.settle { "Na minha lista" in root.texts() }
    root.clickTop("Na minha lista")
    root.settle { "Na minha lista" !in root.texts() }
    act.onBackPressedDispatcher.onBackPressed()
    // A seção volta com todas as fileiras ou ainda no filtro; no primeiro caso, o filtro de novo.
    root.settle { "Assistir" !in root.texts() && ("Novidades" in root.texts() || "Sua lista está vazia" in root.texts()) }
    if ("Novidades" in root.texts()) root.click("Minha lista")
    val empty = "Abra uma série e escolha Minha lista para guardar aqui."
    root.settle { empty in root.texts() && "Código Zero" !in root.posters() }
    assertTrue(root.texts().toString(), empty in root.texts() && "Código Zero" !in root.posters())
  }

}

class VodLockedUiTest : VodUi() {
  /** Uma categoria adulta aparece trancada, sem os títulos, até o PIN ser dado. */
  @Test fun lockedCategoryOpensWithPin() {
    val act = start(); val root = act.composeRoot()
    act.ui.openSection(Tab.FILMES)
    root.settle { "Adultos +18" in root.texts() }
    assertTrue(root.texts().toString(), "\uD83D\uDD12" in root.texts())
    assertTrue("Noite Reservada (2020)" !in root.posters())
    root.click("\uD83D\uDD12")
    ShadowLooper.idleMainLooper()
    val prompt = act.ui.pinPrompt!!
    assertEquals("Senha incorreta", prompt.submit.invoke("1234"))
    assertTrue("Noite Reservada (2020)" !in root.posters())
    assertEquals(null, prompt.submit.invoke(act.vm.store.pin()))
    act.ui.pinPrompt = null
    root.settle { "Noite Reservada (2020)" in root.posters() }
    assertTrue(root.posters().toString(), "Noite Reservada (2020)" in root.posters())
  }
}
