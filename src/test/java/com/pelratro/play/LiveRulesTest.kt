package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveRulesTest {
  /**
   * login runs blocking; await then waits until three of vm.prog's values read "ok".
   */
  private fun signedIn(): Vm = Vm(RuntimeEnvironment.getApplication()).also { vm ->
    runBlocking { vm.login(Account("xtream", Net.normalizeServer(StubServer.url), "teste", "teste123", "", ""), null, true) }
    StubServer.await("lists") { vm.prog.values.count { it == "ok" } == 3 }
  }
  private fun names(l: List<Channel>) = l.map { it.name }

  @Test fun categoriesFavouritesAndRecentsKeepTheirOrderAndLeaveLockedChannelsOut() {
    val vm = signedIn()
    assertEquals(listOf("Esporte Total HD", "Esporte Total 2 HD", "Arena Futebol FHD"), names(channelsOf(vm, "2")))
    // While category "9" is locked, even the "__all" list leaves its channels out.
    assertTrue(channelsOf(vm, "__all").none { it.catId == "9" })
    listOf("101", "901", "301").forEach { vm.store.toggleFav(it) }
    // newest favourite first; a locked category's channel stays out until the PIN opens it
    assertEquals(listOf("Cine Clássicos", "Jornal Agora HD"), names(channelsOf(vm, "__fav")))
    vm.setAdultUnlocked(true)
    // Once unlocked, "901" shows in its newest-first place: 301, then 901, then 101.
    assertEquals(listOf("Cine Clássicos", "Adulto Exemplo 1", "Jornal Agora HD"), names(channelsOf(vm, "__fav")))
    vm.store.toggleFav("101")
    assertEquals(listOf("Cine Clássicos", "Adulto Exemplo 1"), names(channelsOf(vm, "__fav")))
    // recents: as played, newest first, unknown ids dropped, one entry per channel name
    vm.store.recentChannels.addAll(listOf("202", "gone", "201", "103"))
    // The ids stay in the order given and "gone" is dropped, giving 202, 201, 103.
    assertEquals(listOf("Esporte Total 2 HD", "Esporte Total HD", "Economia TV"), names(channelsOf(vm, "__recent")))
  }

  @Test fun channelSearchMatchesFoldedNamesAndAnEmptyQueryClears() {
    val vm = signedIn()
    // the search's filter (its list scroll waits for a laid-out list, so it runs here without it)
    assertEquals(listOf("Cine Ação HD"), names(runBlocking { vm.allowedChannels().filterTop(Names.fold("AÇÃO")) }.map { it as Channel }))
    assertTrue(runBlocking { vm.allowedChannels().filterTop("exemplo") }.isEmpty())
    val found = mutableStateOf(vm.channels)
    // A query of only spaces empties found, which started as the full channel list.
    runBlocking { channelSearch("  ", vm, LazyListState(), found) }
    assertTrue(found.value.isEmpty())
  }
}
