package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class LiveGuideUiTest : LiveUi() {
  /** Canal em foco: guia (agora, próximo, o dia) e prévia; OK toca; OK de novo vai à tela cheia. */
  @Test fun focusedChannelGuideThenOkPlaysAndAgainGoesFullScreen() {
    openChannels()
    focus("Economia TV")
    val ch = act.vm.channelById["103"]!!
    // The rows' guide comes from a prefetch that waits 250 ms on the real clock; the day's guide comes at once.
    root.settle { act.vm.nowOn(ch)?.let { n -> shown().any { it.startsWith(n.title + " · ") } } == true && "3 · Economia TV" in shown() && act.vm.fullEpg.slot(ch.id).value.orEmpty().take(3).let { d -> d.isNotEmpty() && d.all { it.title in shown() } } }
    val day = act.vm.fullEpg.slot(ch.id).value!!
    val now = act.vm.nowOn(ch)!!
    val next = act.vm.epg.slot(ch.id).value!!.first { it.start >= now.end }
    assertTrue(shown().toString(), "3 · Economia TV" in shown() && shown().any { it.startsWith(now.title + " · ") } && day.take(3).all { it.title in shown() })
    assertTrue(shown().toString(), hhmm(next.start) + "  " + next.title in shown())
    ok()
    assertEquals("Economia TV", act.pb.current?.channel?.name)
    assertTrue(!act.pb.fullscreen)
    ok()
    assertTrue(act.pb.fullscreen)
  }
}
