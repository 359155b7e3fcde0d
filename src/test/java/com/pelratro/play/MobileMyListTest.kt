/*
 * Taps the home hero's Minha lista pill, checks the stored list, then opens Minha lista from More.
 * That page shows the title only as a content description, so a local walk over the unmerged
 * semantics tree collects them.
 */
package com.pelratro.play

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone's My list (the home hero's pill, then More), from MainActivity in phone mode. */
class MobileMyListTest : PhoneUi() {
  @Test fun theHeroAddsToMyListWhichMoreShows() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    // On the home page this text is the hero's pill; once added it reads Na minha lista.
    root.click("Minha lista")
    root.settle { "Na minha lista" in root.texts() }
    // The stored entry is "m:" plus the movie's id, and it must be the only one.
    assertEquals(listOf("m:" + act.vm.movies.first { it.name == "Rota de Fuga (2021)" }.id), act.vm.store.myList.toList())
    root.click("Mais")
    root.settle { "Configurações" in root.texts() }
    // Here the same text is More's entry, which opens the list page.
    root.click("Minha lista")
    // Depth first, each node's own descriptions before its children's.
    fun descs(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descs(it) }
    root.settle { "Rota de Fuga (2021)" in descs(root.semanticsOwner.unmergedRootSemanticsNode) }
    assertTrue(root.texts().toString(), "Rota de Fuga (2021)" in descs(root.semanticsOwner.unmergedRootSemanticsNode))
  }
}
