package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FootballTest {
  @Test fun todaysGamesAndCompetitionsComeFromThePanel() {
    StubServer.url
    val ctx = RuntimeEnvironment.getApplication()
    val today = Football.ymd(System.currentTimeMillis())
    val games = Football.games(ctx, today, false)
    assertTrue(games.isNotEmpty())
    // A start of 0 also passes, so games without a time aren't held to today's date.
    assertTrue(games.all { it.start == 0L || Football.ymd(it.start) == today })
    assertEquals(games.sortedBy { it.start }.map { it.id }, games.map { it.id })
    // Football.liveCount is compared after games() has run, against the number of LIVE games in
    // that list.
    assertEquals(games.count { it.status == Football.St.LIVE }, Football.liveCount)
    assertTrue(Football.games(ctx, "live", false).all { it.status == Football.St.LIVE })
    assertTrue(Football.camps(ctx).isNotEmpty())
  }
}
