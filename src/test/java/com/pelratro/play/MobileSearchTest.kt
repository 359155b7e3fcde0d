/*
 * Opens search from More's only text-less tap target, types two queries and checks that the
 * results follow each one: "rota" finds the movie under Filmes with no channel, "jornal" finds the
 * channel, which then plays when tapped. Movie results are read from content descriptions and
 * channels from visible texts, so each check walks the unmerged semantics tree.
 */
package com.pelratro.play

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone's search (from the More tab), from MainActivity in phone mode. */
class MobileSearchTest : PhoneUi() {
  @Test fun searchFindsChannelsAndTitles() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Mais")
    root.settle { "Configurações" in root.texts() }
    // Lists a node and all its descendants, the node first.
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    // The tree is read once here, before any tap changes the page.
    val nodes = all(root.semanticsOwner.unmergedRootSemanticsNode)
    // The round search icon beside the logo: the page's one tap target with no text.
    nodes.first { SemanticsActions.OnClick in it.config && all(it).none { n -> SemanticsProperties.Text in n.config } }
      .config[SemanticsActions.OnClick].action!!.invoke()
    root.settle { "Buscar" in root.texts() }
    // Walks the tree anew on each call, since the page recomposes between queries; SetText
    // replaces the field's whole text, so each query stands alone.
    fun type(v: String) = all(root.semanticsOwner.unmergedRootSemanticsNode).first { SemanticsActions.SetText in it.config }
      .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(v))
    // Collects content descriptions depth first, the node's own before its children's.
    fun descs(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descs(it) }
    type("rota")
    root.settle { "Rota de Fuga (2021)" in descs(root.semanticsOwner.unmergedRootSemanticsNode) }
    // The channel must be absent, so the query filters channels as well as titles.
    assertTrue(root.texts().toString(), "Filmes" in root.texts() && "Jornal Agora HD" !in root.texts())
    type("jornal")
    root.settle { "Jornal Agora HD" in root.texts() }
    root.click("Jornal Agora HD")
    // Waits until the player holds an item before checking which one it is.
    root.settle { act.pb.current != null }
    assertEquals("Jornal Agora HD", act.pb.current?.title)
  }
}
