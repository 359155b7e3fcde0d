package com.pelratro.play

import android.media.MediaFormat
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.pelratro.play.stubs.Stubs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.util.concurrent.TimeUnit

/**
 * The player's jobs from MainActivity, against the provider stand-in: one class a job, as a second activity in one process
 * doesn't follow the shell's routes (each test class runs in its own JVM).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
abstract class PlayerJob {
  protected lateinit var act: MainActivity

  protected fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
  protected fun shown() = act.composeRoot().texts()
  protected fun settle(done: () -> Boolean) = act.composeRoot().settle(done)
  protected fun key(code: Int) {
    act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)); act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
  }
  /** The player's clock is the looper's: it moves with real time while the stand-in streams. */
  protected fun waitPlayer(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }
  }

  /**
   * Robolectric has a network without internet and no decoders: a connected one, and a decoder of the stand-in's MPEG audio
   * giving a frame of silence per frame (without a selected track a live stream ends at once). The window leaves touch mode,
   * as a remote's key would, so the player's keys reach it.
   */
  @Before fun start() {
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mp2").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
      .newBuilder().setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mpeg-L2") }).build()).build())
    ShadowMediaCodec.addDecoder("audio/mpeg-L2", ShadowMediaCodec.CodecConfig(4096, 4608) { _, out -> out.put(ByteArray(2304)) })
    onlineNetwork()
    saveTestAccount(Stubs.start(0).url())
    act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    act.leaveTouchMode()
    settle { act.vm.channels.isNotEmpty() && act.vm.movies.isNotEmpty() && act.vm.loadingScreen == null }
    act.ui.openSection(Tab.CANAIS)
    settle { "Jornal Agora HD" in shown() }
  }

  /** OK on a channel and again: it plays in the preview, then full screen with the live overlay. */
  protected fun openLive(name: String = "Jornal Agora HD") {
    act.composeRoot().click(name)
    waitPlayer { act.pb.exo.playbackState == Player.STATE_READY && act.pb.previewRect != null }
    act.composeRoot().click(name)
    settle { act.pb.fullscreen && "Canais" in shown() }
  }

}

class PlayerUiTest : PlayerJob() {
  /** A channel plays in the preview's rectangle; full screen shows channel, programme and progress; a movie shows title, position and duration. */
  @Test fun previewAndOverlays() {
    act.composeRoot().click("Jornal Agora HD")
    waitPlayer { act.pb.exo.playbackState == Player.STATE_READY && act.pb.previewRect != null }
    assertNull(act.pb.error ?: act.pb.exo.playerError)
    assertTrue(!act.pb.fullscreen && views(act.findViewById<View>(android.R.id.content)!!).any { it is PlayerView && it.player === act.pb.exo })
    act.composeRoot().click("Jornal Agora HD")
    val ch = act.pb.current!!.channel!!
    settle { act.vm.nowOn(ch)?.title in shown() }
    assertTrue(shown().toString(), shown().containsAll(listOf("Jornal Agora HD", "Canais", act.vm.nowOn(ch)!!.title)))
    val movie = act.vm.movies.first { it.name == "Rota de Fuga (2021)" }
    act.pb.openFull(movieItem(movie, ""), emptyList())
    waitPlayer { act.pb.exo.duration > 0 }
    settle { fmtTime(act.pb.exo.duration) in shown() }
    assertTrue(shown().toString(), shown().containsAll(listOf("Rota de Fuga (2021)", fmtTime(act.pb.exo.duration))) && "Canais" !in shown())
  }

}

class ChannelPanelUiTest : PlayerJob() {
  /** In full screen Left opens the channel panel, whose channels zap (and favourite and sort); Down and Up zap to the neighbours. */
  @Test fun channelPanelAndUpDownZap() {
    openLive()
    key(KeyEvent.KEYCODE_DPAD_LEFT)
    settle { "Canal Notícias 24" in shown() }
    act.composeRoot().click("Canal Notícias 24")
    settle { act.pb.current?.title == "Canal Notícias 24" }
    assertEquals("Canal Notícias 24", act.pb.current?.title)
    // The panel's favourite button and list order (the lowered row contents).
    settle { "Favoritar" in shown() }
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    act.composeRoot().click("Favoritar")
    assertEquals("Adicionado aos favoritos", AppToast.text)
    settle { "Favorito" in shown() }
    assertTrue(act.pb.current!!.channel!!.id in act.vm.store.favChannels)
    act.composeRoot().click("Nº")
    settle { "A–Z" in shown() }
    assertTrue(shown().toString(), "A–Z" in shown())
    act.onBackPressedDispatcher.onBackPressed()
    settle { "Canal Notícias 24" !in shown() || act.pb.current?.title != "Canal Notícias 24" }
    val before = act.pb.current!!.key
    val next = act.pb.neighbor(1)!!.key
    key(KeyEvent.KEYCODE_DPAD_DOWN)
    assertEquals(next, act.pb.current!!.key)
    key(KeyEvent.KEYCODE_DPAD_UP)
    assertEquals(before, act.pb.current!!.key)
  }

}

class ChannelRailUiTest : PlayerJob() {
  /** The panel's rail icons (ChannelRailKeyHandler): Down stays on the last, Up stops at the first; Right goes to the shown categories. */
  @Test fun railKeysStayOnTheRailAndRightGoesToTheCategories() {
    openLive()
    // Lazy lists compose only when measured here, and the panel's focus requests wait on the real clock: short steps of both.
    fun press(k: Int): String? {
      act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, k)); act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, k))
      repeat(15) { Thread.sleep(10); ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); act.composeRoot().measureAndLayoutForTest() }
      return FocusMem.last
    }
    // Left opens the panel, then goes from the channels to the categories and on to the rail (the category's icon, the last).
    repeat(4) { if (FocusMem.last != "rail:3") press(KeyEvent.KEYCODE_DPAD_LEFT) }
    val seen = listOf(FocusMem.last) + listOf(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
      KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP).map { press(it) }
    assertEquals(listOf("rail:3", "rail:3", "rail:2", "rail:1", "rail:0", "rail:0"), seen)
    assertEquals("pcat:1", press(KeyEvent.KEYCODE_DPAD_RIGHT))
  }
}

class PlayerOptionsUiTest : PlayerJob() {
  /** Right opens the options: audio, subtitles, stream format and picture; an audio choice and a picture size reach the player. */
  @Test fun optionsReachThePlayer() {
    openLive()
    waitPlayer { act.pb.exo.currentTracks.groups.isNotEmpty() }
    key(KeyEvent.KEYCODE_DPAD_RIGHT)
    settle { "FORMATO DO STREAM" in shown() }
    assertTrue(shown().toString(), shown().containsAll(listOf("Áudio", "Legendas", "MPEG-TS", "HLS", "Preencher")))
    act.composeRoot().click("Áudio")
    ShadowLooper.idleMainLooper()
    assertTrue(act.pb.exo.trackSelectionParameters.overrides.isNotEmpty())
    act.composeRoot().click("Preencher")
    settle { views(act.findViewById<View>(android.R.id.content)!!).any { it is PlayerView && it.resizeMode == 3 } }
    assertTrue(act.pb.resize == 3 && views(act.findViewById<View>(android.R.id.content)!!).any { it is PlayerView && it.resizeMode == 3 })
  }

}

class HlsUiTest : PlayerJob() {
  /** HLS chosen in the options replays the channel full screen from its .m3u8 to READY; MPEG-TS goes back to .ts. */
  @Test fun hlsChannelReachesReady() {
    openLive()
    for ((format, ext) in listOf("HLS" to ".m3u8", "MPEG-TS" to ".ts")) {
      key(KeyEvent.KEYCODE_DPAD_RIGHT)
      settle { format in shown() }
      act.composeRoot().click(format)
      waitPlayer { act.pb.current!!.url.endsWith(ext) && act.pb.exo.playbackState == Player.STATE_READY }
      assertTrue("${act.pb.exo.playerError}", act.pb.current!!.url.endsWith(ext) && act.pb.exo.playbackState == Player.STATE_READY && act.pb.fullscreen)
      act.onBackPressedDispatcher.onBackPressed()
      ShadowLooper.idleMainLooper()
    }
  }
}

class SeekResumeUiTest : PlayerJob() {
  /** Right seeks a movie 10 s a press; Back saves the position and "Continuar" resumes there; an episode's end plays the next. */
  @Test fun seekResumeAndNextEpisode() {
    val movie = act.vm.movies.first { it.name == "Rota de Fuga (2021)" }
    act.ui.openDetails(movie)
    settle { "Assistir" in shown() }
    act.composeRoot().click("Assistir")
    waitPlayer { act.pb.exo.playbackState == Player.STATE_READY && act.pb.fullscreen }
    repeat(4) { key(KeyEvent.KEYCODE_DPAD_RIGHT) }
    assertTrue(act.pb.exo.currentPosition >= 40_000)
    act.onBackPressedDispatcher.onBackPressed(); ShadowLooper.idleMainLooper()
    act.onBackPressedDispatcher.onBackPressed()
    settle { !act.pb.fullscreen }
    val saved = act.vm.store.progress["mv:${movie.id}"]!!.pos
    assertTrue(saved >= 40_000 && act.pb.current == null)
    settle { "Continuar" in shown() }
    assertTrue(shown().toString(), "Continuar" in shown())
    act.composeRoot().click("Continuar")
    waitPlayer { act.pb.exo.playbackState == Player.STATE_READY }
    assertTrue(act.pb.exo.currentPosition >= saved)
    val series = act.vm.series.first()
    val eps = (runBlocking { act.vm.seriesInfo(series) }.seasons.values as Collection<List<Episode>>).flatten().sortedWith(compareBy({ it.season }, { it.num }))
    val items = eps.map { PlayItem(Kind.EPISODE, "ep:${it.id}", series.name, it.title, it.url, null, null, series, it, 0) }
    act.pb.openFull(items[0], items)
    waitPlayer { act.pb.exo.duration > 0 }
    act.pb.exo.seekTo(act.pb.exo.duration - 1_000)
    waitPlayer { act.pb.current?.key == items[1].key }
    assertEquals(items[1].key, act.pb.current?.key)
    assertNotEquals(0L, act.vm.store.progress[items[0].key]!!.pos)
  }
}

class PlayerErrorUiTest : PlayerJob() {
  /** A title the provider refuses retries three times, then shows why, with retry (clears it and plays again) and leave; another title started meanwhile stops its retries. */
  @Test fun refusedStreamShowsTheErrorWithRetryAndLeave() {
    val m = act.vm.movies.first()
    val bad = PlayItem(Kind.MOVIE, "mv:x", m.name, "", m.url.replace("/teste123/", "/errada/"), null, null, null, null, 0)
    // A retry still waiting when another title starts leaves that title where it started.
    act.pb.openFull(bad, listOf(bad))
    repeat(200) { if (act.pb.error != "Reconectando…") { Thread.sleep(20); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) } }
    val good = PlayItem(Kind.MOVIE, "mv:${m.id}", m.name, "", m.url, null, null, null, null, 0)
    act.pb.openFull(good, listOf(good), 40_000)
    waitPlayer { act.pb.exo.playbackState == Player.STATE_READY }
    ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
    assertTrue(act.pb.exo.currentPosition >= 40_000)
    act.pb.openFull(bad, listOf(bad))
    repeat(200) { if (act.pb.error?.contains("OP-201") != true) { Thread.sleep(20); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) } }
    settle { "Tentar de novo" in shown() }
    assertTrue(shown().toString(), shown().containsAll(listOf("Tentar de novo", "Sair")) && shown().any { "OP-201" in it })
    act.composeRoot().click("Tentar de novo")
    assertNull(act.pb.error)
    act.composeRoot().click("Sair")
    assertEquals(false, act.pb.fullscreen)
  }
}
