package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules under the player's jobs: the queue's neighbours (zap, swipe, next episode), where a title starts. */
@RunWith(RobolectricTestRunner::class)
class PlayerRulesTest {
  private fun item(kind: Kind, n: Int) = PlayItem(kind, "$kind:$n", "T$n", "", "http://127.0.0.1:9/$n.ts", null, null, null, null, 0)

  /** Live zaps wrap around the list and a swipe needs 120 px; episodes stop at either end. */
  @Test fun neighboursZapAndSwipe() {
    val pb = Robolectric.buildActivity(MainActivity::class.java).setup().get().pb
    val live = (1..3).map { item(Kind.LIVE, it) }
    pb.play(live[0], live)
    pb.zap(-1)
    assertEquals("LIVE:3", pb.current!!.key)
    pb.swipeChannel(-60f)
    assertEquals("LIVE:3", pb.current!!.key)
    pb.swipeChannel(-200f)
    assertEquals("LIVE:1", pb.current!!.key)
    val eps = (1..2).map { item(Kind.EPISODE, it) }
    pb.play(eps[0], eps)
    assertEquals("EPISODE:2", pb.neighbor(1)!!.key)
    assertNull(pb.neighbor(-1))
    pb.zap(1); pb.zap(1)
    assertEquals("EPISODE:2", pb.current!!.key)
  }

  /** A title opened with a saved position starts there; one already playing only seeks. */
  @Test fun resumeStartsAtTheSavedPosition() {
    val pb = Robolectric.buildActivity(MainActivity::class.java).setup().get().pb
    val movie = item(Kind.MOVIE, 1)
    pb.openFull(movie, listOf(movie), 95_000L)
    assertEquals(95_000L, pb.exo.currentPosition)
    pb.openFull(movie, listOf(movie), 120_000L)
    assertEquals(120_000L, pb.exo.currentPosition)
    assertEquals(true, pb.fullscreen)
  }
}
