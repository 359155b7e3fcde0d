package com.pelratro.play

import com.pelratro.play.stubs.Stubs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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

  @Test fun thePhoneSignInRefusesAWrongPasswordAndKeepsNoAccount() {
    val server = Stubs.start(0).url()
    val vm = Vm(RuntimeEnvironment.getApplication())
    val error = runBlocking { vm.addXtream(server, "teste", "errada", false) }
    assertTrue(error != null)
    assertNull(vm.account)
    assertNull(vm.loadingScreen)
    assertNull(runBlocking { vm.addXtream(server, "teste", "teste123", false) })
    assertEquals("teste", vm.account?.user)
  }
}
