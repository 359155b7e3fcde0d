/*
 * Checks that Playlist.siteBlocked keeps a recorded site error blocking for six hours only, and
 * that a playlist whose error field is empty is not blocked.
 */
package com.pelratro.play

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistTest {
  private val acc = Account("xtream", "http://127.0.0.1:1", "u", "p", "", "")

  @Test fun siteErrorBlocksForSixHoursOnly() {
    val now = System.currentTimeMillis()
    assertTrue(Playlist.siteBlocked(Playlist("a", acc, 1L, "expired", now - 60_000L)))
    // Seven hours ago is past the window.
    assertFalse(Playlist.siteBlocked(Playlist("a", acc, 1L, "expired", now - 7 * 3_600_000L)))
    assertFalse(Playlist.siteBlocked(Playlist("a", acc, 1L, "", now)))
  }
}
