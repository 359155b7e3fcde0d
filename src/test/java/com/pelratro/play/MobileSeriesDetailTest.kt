/*
 * Signs in with phone mode already chosen, opens the Séries tab and a series' page, scrolls to its
 * seasons, switches seasons, and taps an episode to play. Episode cards are labelled season then
 * episode, and a season tap replaces the cards shown.
 */
package com.pelratro.play

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** The phone's series page (MobileSeriesDetail), from MainActivity in phone mode. */
class MobileSeriesDetailTest : PhoneUi() {
  @Test fun aSeriesShowsItsSeasonsAndEpisodesAndAnEpisodePlays() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Séries")
    root.settle { "Horizonte Partido" in root.texts() }
    root.click("Horizonte Partido")
    root.settle { "Assistir" in root.texts() }
    // The page scrolls down to the seasons and the open season's episode cards.
    fun list(n: SemanticsNode): SemanticsNode? =
      if (SemanticsProperties.VerticalScrollAxisRange in n.config) n else n.children.firstNotNullOfOrNull { list(it) }
    // Scrolls the first vertically scrollable node, found depth first, down by 1500 px; the !!
    // fails if the page has none.
    list(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1500f)
    root.settle { "O Testamento" in root.texts() }
    // Season 1 is open before any tap, with cards labelled "T1 · E 1" and so on.
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Temporada 1", "Temporada 2", "T1 · E 1", "O Testamento", "T1 · E 2", "A Cerca")))
    root.click("Temporada 2")
    root.settle { "A Volta" in root.texts() }
    // After the tap only season 2's cards remain, so season 1's titles are gone.
    assertTrue(root.texts().toString(), "T2 · E 1" in root.texts() && "O Testamento" !in root.texts())
    root.click("A Volta")
    ShadowLooper.idleMainLooper()
    // The key is "ep:" plus the episode's id, so the tapped card must pass its own episode to the
    // player.
    assertEquals("ep:4011", act.pb.current?.key)
    assertTrue(act.pb.fullscreen)
  }
}
