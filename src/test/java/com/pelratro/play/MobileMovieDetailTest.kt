/*
 * Signs in with phone mode already chosen, opens the Filmes tab, taps a title into its page,
 * checks the page, then taps Assistir and checks that the player holds that movie in full screen.
 */
package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** The phone's movie page (MobileMovieDetail), from MainActivity in phone mode. */
class MobileMovieDetailTest : PhoneUi() {
  @Test fun aMovieFromTheGridShowsItsPageAndPlays() {
    val act = startSignedIn()
    val root = act.composeRoot()
    // Tapping a tab before the home rows appear and the loading screen clears could reach a screen
    // still loading.
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Filmes")
    root.settle { "Rota de Fuga" in root.texts() }
    root.click("Rota de Fuga")
    // The page: title, year, plot (the provider's info), play, my list.
    val plot = "Um motorista precisa atravessar o país em uma única noite."
    root.settle { plot in root.texts() }
    // The page must show the title in capitals with the year as a separate text.
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("ROTA DE FUGA", "2021", plot, "Assistir", "Minha lista")))
    root.click("Assistir")
    // One idle pass, not settle, so the play request must already be handled by then.
    ShadowLooper.idleMainLooper()
    assertTrue(act.pb.current?.key.toString(), act.pb.current?.key?.startsWith("mv:") == true && act.pb.fullscreen)
    // The key minus its "mv:" prefix must be a loaded movie's id, whose full name becomes the
    // player's title.
    assertEquals(act.vm.movies.first { it.id == act.pb.current!!.key.removePrefix("mv:") }.name, act.pb.current?.title)
  }
}
