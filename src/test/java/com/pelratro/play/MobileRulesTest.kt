package com.pelratro.play

import com.pelratro.play.stubs.Stubs
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Rules under the phone layout's jobs: the home rows' pick, the phone sign-in's refusal. */
@RunWith(RobolectricTestRunner::class)
class MobileRulesTest {
  private fun movie(id: String, name: String, added: Long, tmdb: String? = null) = Movie(id, name, "", "10", 0f, added, "", tmdb)

  /** Newest first, one per title: a dubbed copy takes a subtitled one's place, a shared number is one title, no rank is left out. */
  @Test fun homeRowsPickOneCopyPerTitle() {
    val list = listOf(movie("1", "Show (LEG)", 300), movie("2", "Other", 200, "77"), movie("3", "Show", 100),
      movie("4", "Other Cut", 50, "77"), movie("5", "Undated", 0))
    val picked = topOfDub(list, { true }, { it.name }, { it.tmdb }, { it.added.takeIf { a -> a > 0 }?.let { a -> -a.toInt() } })
    assertEquals(listOf("3", "2"), picked.map { it.id })
  }

  /** The phone form's submit (MobileLoginSubmit): a wrong password shows the error and keeps no account; the right one signs in. */
  @Test fun thePhoneSignInRefusesAWrongPasswordAndKeepsNoAccount() {
    val server = Stubs.start(0).url()
    val vm = Vm(RuntimeEnvironment.getApplication())
    fun s(v: String) = mutableStateOf(v)
    val busy = mutableStateOf(false)
    val error = mutableStateOf<String?>(null)
    fun submit(pass: String) {
      MobileLoginSubmit(null, vm, CoroutineScope(Dispatchers.Main), busy, error, mutableStateOf(false), s(""), s(server), s("teste"), s(pass), false, s(""), {}).invoke()
      repeat(500) { if (busy.value) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }
    }
    submit("errada")
    assertTrue(error.value != null)
    assertNull(vm.account)
    assertNull(vm.loadingScreen)
    submit("teste123")
    assertNull(error.value)
    assertEquals("teste", vm.account?.user)
  }
}
