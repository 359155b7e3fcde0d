/*
 * Opens a series detail after planting progress on one episode. It then checks the season tabs and
 * the episode list of the open season. It also plays an episode fullscreen and resumes the planted
 * one from its saved position.
 */
package com.pelratro.play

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
class SeriesDetailUiTest {
  /** Detalhe da série: temporadas em abas, episódios da aberta; o visto continua de onde parou; um episódio toca em tela cheia. */
  @Test fun seasonsEpisodesAndPlay() {
    val server = Stubs.start(0).url()
    saveTestAccount(server)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val root = act.composeRoot()
    fun shown() = root.texts()
    // The series section is opened first, and the test holds until vm.series has entries.
    act.ui.openSection(Tab.SERIES)
    root.settle { act.vm.series.isNotEmpty() }
    val series = act.vm.series.first { it.name == "Horizonte Partido" }
    // O episódio 2 da temporada 1 visto até 10 min: o botão continua dele.
    act.vm.store.progress["ep:4002"] = Progress("ep:4002", Kind.EPISODE, series.name, "", null, 600_000L, 2_640_000L,
      System.currentTimeMillis(), series.id, 1, 2, "")
    act.ui.openDetails(series)
    root.settle { "O Testamento" in shown() }
    // The resume button names the planted progress, season 1 episode 2, before any episode is
    // played.
    assertTrue(shown().toString(), shown().containsAll(listOf("Temporada 1", "Temporada 2", "O Testamento", "A Cerca", "Continuar T1 · E2")))
    root.click("Temporada 2")
    root.settle { "A Volta" in shown() }
    assertTrue(shown().toString(), "A Volta" in shown() && "O Testamento" !in shown())
    root.click("A Volta")
    ShadowLooper.idleMainLooper()
    assertEquals("ep:4011", act.pb.current?.key)
    assertTrue(act.pb.fullscreen)
    // Back from fullscreen leaves it but keeps the detail, whose button still resumes T1 · E2.
    act.onBackPressedDispatcher.onBackPressed()
    root.settle { !act.pb.fullscreen && "Continuar T1 · E2" in shown() }
    root.click("Continuar T1 · E2")
    ShadowLooper.idleMainLooper()
    assertEquals("ep:4002", act.pb.current?.key)
    // Resuming seeks the player to at least the saved 600_000 ms, ten minutes.
    assertTrue(act.pb.exo.currentPosition >= 600_000L)
  }
}
