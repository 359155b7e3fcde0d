package com.pelratro.play

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone's movies and series tabs, from MainActivity in phone mode (a class of its own: a second test in one class saw no recomposition after its lists loaded). */
class MobileVodTest : PhoneUi() {
  @Test fun moviesShowAGridByCategory() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Filmes")
    fun descs(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descs(it) }
    root.settle { "Mais bem avaliados" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Lançamentos", "Mais bem avaliados", "Minha lista", "Ação", "Drama")))
    assertTrue("Rota de Fuga (2021)" in descs(root.semanticsOwner.unmergedRootSemanticsNode))
    // A category chip narrows the grid to that category.
    root.click("Drama")
    root.settle { "Rota de Fuga" !in root.texts() }
    assertTrue(root.texts().toString(), "Cartas para Lia" in root.texts() && "Rota de Fuga" !in root.texts())
  }
}
