package com.pelratro.play

import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import com.pelratro.play.stubs.Stubs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class PlayerUiTest {
  private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

  /** Um canal tocando em tela cheia mostra a PlayerView ligada ao player do app; Voltar sai da tela cheia. */
  @Test fun fullscreenShowsVideo() {
    val server = Stubs.start(0).url()
    saveTestAccount(server)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    act.ui.openSection(Tab.CANAIS)
    ShadowLooper.idleMainLooper()
    act.pb.play(act.vm.allowedChannels().first())
    act.pb.fullscreen = true
    ShadowLooper.idleMainLooper()
    val content = act.findViewById<ViewGroup>(android.R.id.content)!!
    assertTrue(views(content).any { it is PlayerView && it.player === act.pb.exo })
    act.onBackPressedDispatcher.onBackPressed()
    assertTrue(!act.pb.fullscreen && act.ui.tab == Tab.CANAIS && !act.ui.home)
  }
}
