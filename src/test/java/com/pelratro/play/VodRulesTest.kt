package com.pelratro.play

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VodRulesTest {
  private fun signedIn(): Vm = Vm(RuntimeEnvironment.getApplication()).also { vm ->
    runBlocking { vm.login(Account("xtream", Net.normalizeServer(StubServer.url), "teste", "teste123", "", ""), "Lista", true) }
    StubServer.await("lists") { vm.prog.values.count { it == "ok" } == 3 }
  }

  /** Fileiras: Lançamentos sem a categoria trancada, Minha lista, e uma por categoria; a trancada vazia até o PIN; só Minha lista no filtro; ordem e nota. */
  @Test fun rowsFollowTheCategoriesAndTheLock() {
    val vm = signedIn()
    val rows = runBlocking { vm.buildNfRows("vod", null, "", emptyList(), listOf("2003"), false, 0, 0, 0) }
    val byName = rows.associateBy { it.name }
    assertTrue(rows.map { it.name }.toString(), listOf("Lançamentos", "Minha lista", "Adultos +18", "Ação", "Drama").all { it in byName })
    assertTrue(byName.getValue("Adultos +18").locked && byName.getValue("Adultos +18").size == 0)
    assertTrue(byName.getValue("Lançamentos").movies!!.none { it.name == "Noite Reservada (2020)" })
    assertEquals(listOf("O Último Farol (2019)"), byName.getValue("Minha lista").movies!!.map { it.name })
    assertEquals(setOf("Rota de Fuga (2021)", "Rota de Fuga (2021) 4K Legendado", "Tempestade de Aço (2023)"), byName.getValue("Ação").movies!!.map { it.name }.toSet())
    vm.setAdultUnlocked(true)
    val open = runBlocking { vm.buildNfRows("vod", null, "", emptyList(), emptyList(), false, 0, 0, 0) }.first { it.name == "Adultos +18" }
    assertEquals(listOf("Noite Reservada (2020)"), open.movies!!.map { it.name })
    val mine = runBlocking { vm.buildNfRows("vod", null, "", emptyList(), listOf("2003"), true, 0, 0, 0) }
    assertEquals(listOf("Minha lista"), mine.map { it.name })
    // A–Z (3) com nota 7+ (2): cada categoria perde os de nota menor e fica em ordem de título.
    val sorted = runBlocking { vm.buildNfRows("vod", null, "", emptyList(), emptyList(), false, 3, 0, 2) }.associateBy { it.name }
    assertEquals(listOf("Rota de Fuga (2021)", "Rota de Fuga (2021) 4K Legendado"), sorted.getValue("Ação").movies!!.map { it.name })
    assertEquals(listOf("Cartas para Lia (2022)", "O Último Farol (2019)"), sorted.getValue("Drama").movies!!.map { it.name })
  }

  /** Busca da seção: sem acento e sem caixa, de 2 letras em diante, fora das categorias trancadas até o PIN. */
  @Test fun sectionSearchLeavesLockedCategoriesOut() {
    val vm = signedIn()
    val q = androidx.compose.runtime.mutableStateOf("ACO")
    val movies = androidx.compose.runtime.mutableStateOf<List<Movie>?>(null)
    val series = androidx.compose.runtime.mutableStateOf<List<Series>?>(null)
    fun search(text: String): List<String>? { q.value = text; runBlocking { netflixVodSearch(false, vm, HashMap(), HashMap(), q, movies, series, "vod") }; return movies.value?.map { it.name } }
    assertEquals(listOf("Tempestade de Aço (2023)"), search("ACO"))
    assertEquals(null, search("n"))
    assertEquals(emptyList<String>(), search("noite"))
    vm.setAdultUnlocked(true)
    assertEquals(listOf("Noite Reservada (2020)"), search("noite"))
  }

  /** Versões: as outras entradas do mesmo título e ano, com os seus selos; um título sem outra entrada não tem versões. */
  @Test fun otherVersionsAreTheSameTitlesOtherEntries() {
    val vm = signedIn()
    val rota = vm.movies.first { it.name == "Rota de Fuga (2021)" }
    val similar = androidx.compose.runtime.mutableStateOf<List<MovieRec>>(emptyList())
    runBlocking { loadSiteAdds(vm, rota, similar) }
    assertEquals(listOf("Rota de Fuga (2021) 4K Legendado"), similar.value.map { it.movie.name })
    assertEquals("4K · Legendado  —  Rota de Fuga", versionLabel(similar.value.single().movie.name))
    runBlocking { loadSiteAdds(vm, vm.movies.first { it.name == "Cartas para Lia (2022)" }, similar) }
    assertTrue(similar.value.isEmpty() && vm.seriesEpisodes(vm.series.first()).isEmpty())
  }

  /** Série: a busca em rede põe o detalhe no estado da tela e no cache, com temporadas e episódios em ordem. */
  @Test fun seriesEpisodesComeInOrderFromTheNetwork() {
    val vm = signedIn()
    val s = vm.series.first { it.name == "Horizonte Partido" }
    val state = androidx.compose.runtime.mutableStateOf<SeriesInfo?>(null)
    val info = runBlocking { vm.netLive(state, s) }!!
    assertTrue(state.value === info && vm.seriesInfos[s.id] === info)
    assertEquals(listOf(1, 2), info.seasons.keys.toList())
    @Suppress("UNCHECKED_CAST")
    assertEquals(listOf(1, 2, 3), (info.seasons[1] as List<Episode>).map { it.num })
  }
}
