package com.pelratro.play

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone's playlists page (from the More tab), from MainActivity in phone mode. */
class MobilePlaylistsTest : PhoneUi() {
  @Test fun playlistsListsTheSavedOnesAndAddsAnother() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Mais")
    root.settle { "Playlists" in root.texts() }
    root.click("Playlists")
    root.settle { "Em uso" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Lista 1", "Em uso")))
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    // The title's two taps with no text are back and "+": "+" opens the add form, without the bottom bar.
    all(root.semanticsOwner.unmergedRootSemanticsNode).filter { androidx.compose.ui.semantics.SemanticsActions.OnClick in it.config &&
      all(it).none { n -> SemanticsProperties.Text in n.config } }[1].let { it.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke() }
    root.settle { "Conectar" in root.texts() }
    assertTrue(root.texts().toString(), "Adicionar playlist" in root.texts() && "Início" !in root.texts())
  }
}
