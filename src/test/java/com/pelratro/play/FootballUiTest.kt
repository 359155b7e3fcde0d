package com.pelratro.play

import android.view.Choreographer
import androidx.activity.compose.setContent
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class FootballUiTest {
  /**
   * Futebol (que nada no app abre: o teste o compõe na MainActivity): os jogos de hoje por
   * campeonato, com times, horas e "AO VIVO"; um campeonato filtra; abrir um jogo sem canal achado deixa
   * escolher o canal, que toca e fica lembrado.
   */
  @Test fun gamesByCompetitionOpenAndPick() {
    // Noon here, so the stand-in's games of today (150 min before to 90 min after now) all fall today.
    val h = 12 - LocalTime.now(ZoneOffset.UTC).hour
    TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(h)))
    // The main thread's Choreographer first: paused vsyncs go to the first one that listens to the clock, and the player's
    // renderers make one of their own on another thread.
    Choreographer.getInstance()
    saveTestAccount(StubServer.url)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    StubServer.await("licence") { act.vm.act != null }
    // Only test code passes the refused licence.
    act.vm.act = ActState("active", 30, "", "", ArrayList(), false, 0L)
    StubServer.await("channels") { act.vm.allowedChannels().isNotEmpty() }
    // The live dot's endless animation: frames only as the looper's clock moves.
    ShadowChoreographer.setPaused(true)
    act.setContent { FootballScreen(act.vm, act.pb, act.ui) }
    val root = act.composeRoot()
    root.settle { "Flamengo" in root.texts() }
    val shown = root.texts()
    assertTrue(shown.toString(), shown.containsAll(listOf("Brasileirão Série A", "Copa Libertadores", "Flamengo", "Palmeiras", "River Plate", "AO VIVO")))
    assertTrue(shown.toString(), shown.any { Regex("\\d\\d:\\d\\d").matches(it) })
    root.click("Copa Libertadores"); root.settle { "Flamengo" !in root.texts() }
    assertTrue(root.texts().toString(), "River Plate" in root.texts() && "Flamengo" !in root.texts())
    root.click("River Plate")
    root.settle { "Não achamos o canal automaticamente. Escolha o canal do jogo:" in root.texts() }
    root.click("Arena Futebol FHD")
    assertEquals("Arena Futebol FHD", act.pb.current?.channel?.name)
    assertTrue(act.pb.fullscreen)
    act.pb.stop()
    root.settle { "Escolha" !in root.texts().joinToString() }
    root.click("River Plate")
    assertEquals("Arena Futebol FHD", act.pb.current?.channel?.name)
  }
}
