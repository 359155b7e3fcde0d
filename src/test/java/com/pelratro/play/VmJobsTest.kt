/*
 * Runs Vm's network jobs against the stub server: sign-in, refused credentials, falling back to
 * the on-disk catalog, the guide, movie and series details, and the licence check. signedIn is the
 * shared start. It logs in, then waits until all three entries in vm.prog read "ok".
 */
package com.pelratro.play

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VmJobsTest {
  private lateinit var url: String
  private val ctx get() = RuntimeEnvironment.getApplication()
  /**
   * Every account built here uses the same normalised server, so two accounts with the same user
   * share one list key.
   */
  private fun xtream(pass: String = "teste123") = Account("xtream", Net.normalizeServer(url), "teste", pass, "", "")

  /**
   * Starts the stub server, and sets its system properties, before any Vm is created.
   */
  @Before fun servers() { url = StubServer.url }

  private fun signedIn(): Vm = Vm(ctx).also { vm ->
    runBlocking { vm.login(xtream(), "Minha lista", true) }
    // The wait ends once three prog entries read "ok", one each for live, movies and series.
    StubServer.await("lists") { vm.prog.values.count { it == "ok" } == 3 }
  }

  @Test fun signInLoadsLiveMoviesAndSeries() {
    val vm = signedIn()
    assertEquals("Active", vm.status?.status)
    assertEquals(LoadState.READY, vm.liveState)
    assertTrue(vm.liveCats.any { it.name == "Notícias" })
    // The Vm keeps all ten provider channels, adult category included.
    assertEquals(10, vm.channels.size)
    assertTrue(vm.movies.isNotEmpty() && vm.series.isNotEmpty())
    assertEquals("Minha lista", vm.store.playlists.single().name)
    // A fresh Vm reads the signed-in account back from preferences.
    assertEquals("teste", Vm(ctx).store.account()?.user)
  }

  /**
   * A wrong Xtream password fails with the provider's message plus code OP-210. A wrong M3U link
   * fails with the HTTP 401 message. Neither attempt leaves an account set.
   */
  @Test fun wrongXtreamOrM3uSignInIsRefusedWithTheCodesMessage() {
    val vm = Vm(ctx)
    val e = runCatching { runBlocking { vm.login(xtream("errada"), null, true) } }.exceptionOrNull()
    assertEquals("Usuário ou senha incorretos. (Código OP-210)", e?.message)
    val m3u = Account("m3u", "", "", "", "$url/get.php?username=teste&password=errada&type=m3u_plus", "")
    val e2 = runCatching { runBlocking { vm.login(m3u, null, true) } }.exceptionOrNull()
    assertEquals(Net.httpMessage(401), e2?.message)
    assertEquals(null, vm.account)
  }

  /** The lists saved on disk (files/catalog) come back whole when the provider can't be reached. */
  @Test fun cachedListsShowWhenTheProviderFails() {
    // This sign-in writes the catalog files that the second Vm reads back.
    val before = signedIn()
    val vm = Vm(ctx)
    val dead = Account("xtream", "http://127.0.0.1:1", "teste", "teste123", "", "")
    // same list key as before (type, server, user, m3u): point the saved account at a dead server
    vm.setAccount(xtream()); vm.source = XtreamSource(dead) { "ts" }
    vm.startLoading(true)
    // Live is READY even after its fetch errs, because it came from disk, and listError records
    // the failure.
    StubServer.await("errors") { vm.prog["live"] == "err" }
    assertEquals(LoadState.READY, vm.liveState)
    assertEquals(10, vm.channels.size)
    assertNotNull(vm.listError)
    StubServer.await("vod cache") { vm.movieState == LoadState.READY && vm.seriesState == LoadState.READY }
    // Channels, movies and series are compared field by field against the first sign-in's lists.
    assertEquals(before.channels.map { listOf(it.id, it.num, it.name, it.logo, it.catId, it.epgId, it.url) }, vm.channels.map { listOf(it.id, it.num, it.name, it.logo, it.catId, it.epgId, it.url) })
    assertEquals(before.movies.map { listOf(it.id, it.poster, it.rating, it.added, it.url, it.tmdb) }, vm.movies.map { listOf(it.id, it.poster, it.rating, it.added, it.url, it.tmdb) })
    assertEquals(before.series.map { listOf(it.id, it.cover, it.added, it.plot, it.backdrop, it.tmdb) }, vm.series.map { listOf(it.id, it.cover, it.added, it.plot, it.backdrop, it.tmdb) })
  }

  /**
   * requestEpg fills the short guide slot for the channel, and nowOn picks the programme running
   * now. requestFullEpg fills a separate slot for the whole day, which holds more entries.
   */
  @Test fun guideNowAndTheWholeDayForAChannel() {
    val vm = signedIn()
    val ch = vm.channels.first()
    vm.requestEpg(ch)
    StubServer.await("epg") { vm.epg.slot(ch.id).value != null }
    val now = vm.nowOn(ch)
    assertNotNull(now)
    assertTrue(now!!.title.isNotBlank() && now.isNow(System.currentTimeMillis()))
    vm.requestFullEpg(ch)
    StubServer.await("day") { vm.fullEpg.slot(ch.id).value != null }
    assertTrue(vm.fullEpg.slot(ch.id).value!!.size > vm.epg.slot(ch.id).value!!.size)
  }

  /**
   * The metadata lookup gives poster URLs with the requested size in the path. loadMovieInfo
   * returns a positive duration, and seriesInfo returns at least one season.
   */
  @Test fun movieAndSeriesDetailsFromTheProviderAndTheMetadataApi() {
    val vm = signedIn()
    val movie = vm.movies.first()
    vm.requestMeta(movie, true)
    StubServer.await("meta") { vm.metaOf(movie) != null }
    assertTrue(vm.metaOf(movie)!!.posterUrl("w342")!!.contains("/w342/"))
    val info = runBlocking { vm.loadMovieInfo(movie) }
    assertTrue(info!!.durationSec > 0)
    val seasons = runBlocking { vm.seriesInfo(vm.series.first()) }.seasons
    assertTrue(seasons.isNotEmpty())
  }

  /**
   * The stub panel refuses the licence, so checkActivation leaves act locked.
   */
  @Test fun theLicenceCheckStaysLocked() {
    val vm = Vm(ctx)
    runBlocking { vm.checkActivation() }
    assertTrue(vm.act?.locked == true)
  }
}
