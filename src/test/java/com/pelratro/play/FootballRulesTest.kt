package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FootballRulesTest {
  private val game = Football.Game("g1", 1_700_000_000_000L, Football.St.LIVE, 1, 0, "Flamengo", "Palmeiras", "", "", 0L, "",
    null, null, Football.Camp("bra-a", "Brasileirão", ""), arrayListOf("Esporte Total HD"))

  /** Um nome de canal do jogo acha o canal da lista (o de melhor qualidade); serviço de streaming e nome ausente não. */
  @Test fun channelMatching() {
    val all = listOf(Channel("1", 1, "Esporte Total FHD", null, "2", null, "u1"), Channel("2", 2, "Esporte Total HD", null, "2", null, "u2"),
      Channel("3", 3, "Jornal Agora HD", null, "1", null, "u3"))
    val byKey = all.groupBy { it.key }
    assertEquals("Esporte Total FHD", Football.channelFor(listOf("Esporte Total HD"), byKey, all)?.name)
    assertNull(Football.channelFor(listOf("Globoplay"), byKey, all))
    assertNull(Football.channelFor(listOf("Canal Ausente"), byKey, all))
  }

  /** A escolha manual fica por jogo (times + dia) e só as 60 mais recentes ficam. */
  @Test fun rememberedPick() {
    val ch = Channel("2", 2, "Esporte Total HD", null, "2", null, "u2")
    val picks = LinkedHashMap<String, String>()
    repeat(60) { picks["old$it"] = "x" }
    Football.rememberPick(game, ch, picks)
    assertEquals(60, picks.size)
    assertEquals("old1", picks.keys.first())
    assertEquals(ch, Football.pickedFor(game, picks, listOf(Channel("9", 9, "Outro", null, "2", null, "u9"), ch)))
  }
}
