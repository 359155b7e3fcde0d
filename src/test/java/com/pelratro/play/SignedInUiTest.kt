package com.pelratro.play

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pelratro.play.stubs.Stubs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SignedInUiTest {
  /** Com uma conta Xtream salva (só o provedor de pé; sem painel), o app abre no início; dele, as playlists. */
  @Test fun opensHomeThenPlaylists() {
    val server = Stubs.start(0).url()
    saveTestAccount(server)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val root = act.composeRoot()
    fun shown() = root.texts()
    assertTrue(shown().toString(), shown().containsAll(listOf("Canais ao vivo", "Filmes", "Séries", "Playlists")))
    // O cartão dos canais conta os do provedor (8 dos 10 do stand-in; os da categoria adulta ficam de fora).
    root.settle { "8 canais" in shown() }
    assertTrue(shown().toString(), "8 canais" in shown())
    // Filmes: as fileiras do provedor, com os pôsteres (descrição = título); as fileiras só se
    // compõem ao medir, o que aqui só acontece pedindo (measureAndLayoutForTest).
    act.ui.openSection(Tab.FILMES)
    fun descs(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descs(it) }
    root.settle { "Rota de Fuga (2021)" in descs(root.semanticsOwner.unmergedRootSemanticsNode) }
    assertTrue(shown().toString(), "Rota de Fuga (2021)" in descs(root.semanticsOwner.unmergedRootSemanticsNode))
    // Detalhe do filme: a sinopse (TMDB ou provedor) aparece.
    act.ui.openDetails(act.vm.movies.first { it.name == "Rota de Fuga (2021)" })
    val plot = "Um motorista precisa atravessar o país em uma única noite."
    root.settle { plot in shown() }
    assertTrue(shown().toString(), plot in shown())
    act.ui.back()
    act.ui.toPlaylists()
    root.settle { "Lista 1" in shown() }
    assertTrue(shown().toString(), shown().containsAll(listOf("Playlists", "Lista 1", "Em uso")))
    // Nova playlist: o formulário de login (abas do parceiro e da conta XC).
    act.ui.openAddPlaylist()
    ShadowLooper.idleMainLooper()
    assertTrue(shown().toString(), shown().containsAll(listOf("Código do parceiro", "Conta XC", "Entrar")))
  }
}
