/*
 * Checks Vm and Store rules that need no server: the adult-category PIN, hidden categories, and
 * persistence of favourites, recents, my list and watch progress across a new Vm. It also tests
 * how guides are normalised and how titles are cleaned for the metadata lookup.
 */
package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.activity.ComponentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VmRulesTest {
  private val ctx get() = RuntimeEnvironment.getApplication()

  /**
   * The adult category starts locked, visible and not allowed. A wrong PIN returns "Senha
   * incorreta" and opens nothing, while the stored PIN opens it. The "hide" mode then removes it
   * from view. Hidden categories use "type:id" keys, so "live:1" hides Notícias for live only.
   */
  @Test fun adultCategoryIsLockedUntilThePinThenHiddenCategoriesStayOut() {
    val vm = Vm(ctx)
    val adult = Cat("9", "Adultos +18")
    val news = Cat("1", "Notícias")
    assertTrue(vm.catLocked(adult))
    assertTrue(vm.catVisible("live", adult))
    assertFalse(vm.catAllowed("live", adult))
    val ui = Ui()
    var opened = false
    ui.unlockAdult(vm) { opened = true }
    assertEquals("Senha incorreta", ui.pinPrompt!!.submit.invoke("1234"))
    assertFalse(opened || vm.adultUnlocked)
    assertEquals(null, ui.pinPrompt!!.submit.invoke(vm.store.pin()))
    assertTrue(opened)
    assertTrue(vm.catAllowed("live", adult))
    vm.store.setAdultMode("hide")
    assertFalse(vm.catVisible("live", adult))
    vm.store.hiddenCats.add("live:1")
    assertFalse(vm.catAllowed("live", news))
    assertTrue(vm.catAllowed("vod", news))
  }

  @Test fun favouritesRecentListAndWatchProgressSurviveARestart() {
    val vm = Vm(ctx)
    val ch = Channel("42", 1, "Canal", null, "1", null, "http://127.0.0.1:1/1.ts")
    vm.toggleFav(ch)
    val pb = Playback(Robolectric.buildActivity(ComponentActivity::class.java).setup().get(), vm)
    // Playing the channel adds it to the recent channels. The player is released right after.
    pb.play(ch.liveItem(), emptyList())
    pb.exo.release()
    vm.toggleMyList("m:7")
    // Progress is put in memory and also written as encoded JSON under "progress", which the new
    // Vm reads: 60_000 / 600_000 gives a fraction of 0.1.
    vm.store.progress["mv:7"] = Progress("mv:7", Kind.MOVIE, "Filme", "", null, 60_000L, 600_000L, 1L, null, 0, 0, "u")
    vm.store.p.edit().putString("progress", enc(org.json.JSONArray(listOf(org.json.JSONObject()
      .put("k", "mv:7").put("t", "MOVIE").put("ti", "Filme").put("p", 60_000L).put("d", 600_000L).put("tm", 1L))).toString())).apply()
    val again = Vm(ctx)
    assertEquals(listOf("42"), again.store.favChannels.toList())
    assertEquals(listOf("42"), again.store.recentChannels.toList())
    assertEquals(listOf("m:7"), again.store.myList.toList())
    assertEquals(0.1f, again.store.progress["mv:7"]!!.fraction, 0.001f)
    // a second toggle removes the favourite
    again.toggleFav(ch)
    assertTrue(Vm(ctx).store.favChannels.isEmpty())
  }

  /**
   * Guide entries come back sorted by start. Of the two starting at 10, only A stays, and its end
   * is cut from 20 to 15, where B starts. The blank-titled entry and the zero-length X at 60–60
   * are dropped.
   */
  @Test fun guideIsSortedDeduplicatedAndCutAtTheNextStart() {
    val out = normalizeEpg(listOf(Prog("B", "", 15, 30), Prog("A", "", 10, 20), Prog("A2", "", 10, 12), Prog("", "", 40, 50), Prog("X", "", 60, 60)))
    assertEquals(listOf("A" to (10L to 15L), "B" to (15L to 30L)), out.map { it.title to (it.start to it.end) })
  }

  /**
   * clean strips the "BR |" prefix, the quality tag and the language, and returns the title and
   * year. keyOf gives the same key for both spellings of the title.
   */
  @Test fun titlesAreCleanedForTheMetadataLookup() {
    assertEquals("Duna" to "2021", Tmdb.clean("BR | Duna (2021) [4K] Dublado"))
    assertEquals(Tmdb.keyOf("Duna 2021 1080p", false), Tmdb.keyOf("Duna (2021)", false))
  }
}
