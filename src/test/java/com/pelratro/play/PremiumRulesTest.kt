package com.pelratro.play

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PremiumRulesTest {
  /** A menu entry: OK goes on its release, once per press; Right closes the menu; Left and Up at the top stay in it. */
  @Test fun menuEntryKeys() {
    var clicks = 0; var rights = 0
    val h = PremiumKtPmItemKeyHandler(BooleanArray(1), null, null, mutableStateOf({ clicks++ }), mutableStateOf({ rights++ }))
    fun key(action: Int, code: Int) = h(KeyEvent(android.view.KeyEvent(action, code)))
    assertTrue(key(ACTION_DOWN, KEYCODE_DPAD_CENTER)); assertEquals(0, clicks)
    assertTrue(key(ACTION_UP, KEYCODE_DPAD_CENTER)); assertEquals(1, clicks)
    assertTrue(key(ACTION_UP, KEYCODE_DPAD_CENTER)); assertEquals(1, clicks)
    assertTrue(key(ACTION_DOWN, KEYCODE_DPAD_RIGHT)); assertEquals(1, rights)
    assertTrue(key(ACTION_DOWN, KEYCODE_DPAD_LEFT) && key(ACTION_DOWN, KEYCODE_DPAD_UP))
    assertFalse(key(ACTION_UP, KEYCODE_DPAD_RIGHT))
    // A frame with no menu entry of its own (active -1) enters the menu at its first entry.
    val reqs = listOf(FocusRequester(), FocusRequester())
    assertSame(reqs[0], PremiumKtExternalSyntheticLambda18(reqs, -1, 1)(null))
  }

  /** The home's rows: continue watching (an episode stands for its series) and top rated without the blocked categories, one per title. */
  @Test fun homeRows() {
    saveTestAccount(StubServer.url)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    StubServer.await("lists") { act.vm.movieState == LoadState.READY && act.vm.seriesState == LoadState.READY }
    val vm = act.vm
    val ep = Progress("ep:1", Kind.EPISODE, "", "", "", 60_000, 600_000, 1, "3001", 1, 1, "")
    vm.store.hiddenCats.add("vod:11")
    val hidden = Progress("mv:2003", Kind.MOVIE, "", "", "", 60_000, 600_000, 1, null, 0, 0, "")
    val rows = runBlocking { vm.premiumRows(listOf(ep, hidden, ep), vm.movies, vm.series) }.toMap()
    assertEquals(listOf("s3001"), rows["Continuar assistindo"]!!.map { it.key })
    assertEquals(listOf("Rota de Fuga (2021)", "Tempestade de Aço (2023)"), rows["Filmes em alta"]!!.map { it.movie.name })
    val twice = listOf(Movie("1", "Matrix L", null, "", 6f, 0, "", "7"), Movie("2", "Matrix", null, "", 8f, 0, "", "8"),
      Movie("3", "Outro", null, "", 7f, 0, "", "8"), Movie("4", "Sem nota", null, "", 0f, 0, "", null))
    assertEquals(listOf("2"), topOf(twice, { true }, { it.name }, { it.tmdb }, { it.rating.takeIf { r -> r > 0f } }).map { it.id })
  }
}
