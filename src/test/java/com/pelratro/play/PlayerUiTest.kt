package com.pelratro.play

import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.pelratro.play.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class PlayerUiTest {
  private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

  /** Um canal do provedor toca (READY, sem erro); em tela cheia a PlayerView é a do player do app; Voltar sai da tela cheia. */
  @Test fun fullscreenShowsVideo() {
    // Robolectric has a network without internet and no decoders: a connected one, and a decoder of the stand-in's
    // MPEG audio giving a frame of silence per frame (without a selected track a live stream ends at once).
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mp2").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
      .newBuilder().setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mpeg-L2") }).build()).build())
    ShadowMediaCodec.addDecoder("audio/mpeg-L2", ShadowMediaCodec.CodecConfig(4096, 4608) { _, out -> out.put(ByteArray(2304)) })
    onlineNetwork()
    val server = Stubs.start(0).url()
    saveTestAccount(server)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    act.ui.openSection(Tab.CANAIS)
    ShadowLooper.idleMainLooper()
    act.pb.play(act.vm.allowedChannels().first())
    // The player's clock is the looper's: it moves with real time while the stand-in streams.
    val until = System.currentTimeMillis() + 15_000
    while (act.pb.exo.playbackState != Player.STATE_READY && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }
    assertEquals(Player.STATE_READY, act.pb.exo.playbackState)
    assertNull(act.pb.error ?: act.pb.exo.playerError)
    act.pb.fullscreen = true
    ShadowLooper.idleMainLooper()
    val content = act.findViewById<ViewGroup>(android.R.id.content)!!
    assertTrue(views(content).any { it is PlayerView && it.player === act.pb.exo })
    act.onBackPressedDispatcher.onBackPressed()
    assertTrue(!act.pb.fullscreen && act.ui.tab == Tab.CANAIS && !act.ui.home)
  }
}
