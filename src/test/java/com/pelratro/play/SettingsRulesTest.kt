/*
 * Tests three rules: the PIN lockout kept by Store, how Store decides that two accounts are the
 * same playlist, and partner-code sign-in through loginSubmit against the stub server. Every Store
 * or Vm here is built over the Robolectric application's preferences. The lockout state is kept
 * there, so a second Store sees the same lock.
 */
package com.pelratro.play

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
  private val ctx get() = RuntimeEnvironment.getApplication()
  private val locked = "Muitas tentativas. Aguarde alguns minutos."

  /**
   * Traces the lockout at a fixed time t. Four wrong PINs each return "Senha incorreta". The right
   * PIN ("0000") returns null and clears the count. The next four wrong PINs fail the same way,
   * and the fifth returns the lock message. At t + 299 s even the right PIN is refused, and at t +
   * 300 s it is accepted.
   */
  @Test fun fiveWrongPinsLockThePinForFiveMinutesAndARightOneResetsTheCount() {
    val store = Store(ctx)
    val t = 1_000_000L
    repeat(4) { assertEquals("Senha incorreta", store.checkPin("1111", t)) }
    // Without this reset, the wrong PIN on the next line would be the fifth failure and would
    // lock.
    assertNull(store.checkPin("0000", t))
    repeat(4) { assertEquals("Senha incorreta", store.checkPin("1111", t)) }
    assertEquals(locked, store.checkPin("1111", t))
    assertEquals(locked, store.checkPin("0000", t + 299_000))
    // Kept across a restart (a new Store over the same preferences).
    assertEquals(locked, Store(ctx).checkPin("0000", t + 299_000))
    // The lock lasts 300_000 ms and has ended by exactly this instant.
    assertNull(store.checkPin("0000", t + 300_000))
  }

  /**
   * A playlist is identified by type, server, user and M3U link only, so a new password or partner
   * code updates the entry already saved.
   */
  @Test fun aPlaylistIsItsAccountTypeServerUserAndLink() {
    val store = Store(ctx)
    val a = Account("xtream", "http://a.example:80", "u", "p", "", "")
    store.upsertPlaylist("Minha", a, false)
    // Another password or partner code is the same playlist, renamed only when a name is given.
    store.upsertPlaylist(null, Account("xtream", "http://a.example:80", "u", "p2", "", "DEMO"), false)
    assertEquals(listOf("Minha"), store.playlists.map { it.name })
    assertEquals("p2", store.playlists[0].acc.pass)
    // A different server makes a second playlist, and with no name given it is named after its
    // position, "Lista 2".
    store.upsertPlaylist(null, Account("xtream", "http://b.example:80", "u", "p", "", ""), false)
    assertEquals(listOf("Minha", "Lista 2"), store.playlists.map { it.name })
  }

  @Test fun aPartnerCodeIsLookedUpAtThePanel() {
    // Reading url starts the lazy stub server and sets the orbita.site and orbita.tmdb properties
    // before the Vm is built.
    StubServer.url
    val vm = Vm(ctx)
    fun s(v: String) = mutableStateOf(v)
    val error = mutableStateOf<String?>(null)
    fun add(code: String) = runBlocking {
      loginSubmit(true, vm, s(""), mutableStateOf(true), s(code), s("teste"), s("teste123"), s(""), {}, vm.showLoading("add", true), error, mutableStateOf(true))
    }
    add("nada")
    assertNotNull(error.value)
    error.value = null
    // The padded lowercase code is accepted and stored as "DEMO", so codes are trimmed and
    // upper-cased.
    add(" demo ")
    assertNull(error.value)
    assertEquals("DEMO", vm.account?.partner)
    assertEquals(StubServer.url, vm.account?.server)
    // The new playlist takes the partner's name from the panel's answer.
    assertEquals(listOf("Parceiro de Teste"), vm.store.playlists.map { it.name })
  }
}
