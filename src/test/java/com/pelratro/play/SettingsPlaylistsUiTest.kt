/*
 * Seeds a second playlist on the same provider, then opens the playlist manager from the settings
 * section. It switches the active account to the new playlist and deletes the first one through
 * its trash button and confirmation.
 */
package com.pelratro.play

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsPlaylistsUiTest {
  /** Playlists das Configurações: a lista, e dela o gerenciador: trocar para outra; apagar com confirmação. */
  @Test fun listSwitchAndRemove() {
    val act = startSettings()
    // The same provider under another host name is another playlist.
    val other = StubServer.url.replace("127.0.0.1", "localhost")
    act.vm.store.upsertPlaylist("Outra", Account("xtream", other, "teste", "teste123", "", ""), false)
    val root = act.section("Playlists")
    // Each row shows the playlist name and its server host.
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Provedor de teste", "127.0.0.1", "Outra", "localhost")))
    root.click("Gerenciar playlists")
    root.settle { "Gerenciar playlists" !in root.texts() }
    root.click("Outra")
    // Choosing a row makes it the active account; its server is the other host.
    root.settle { act.vm.account?.server == other }
    assertEquals(other, act.vm.account?.server)
    // Returns to the playlist list for the deletion.
    act.ui.toPlaylists()
    root.settle { "Provedor de teste" in root.texts() }
    // The trash button beside the other row (an icon, no text), then the confirmation.
    fun find(n: SemanticsNode): SemanticsNode? =
      if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Provedor de teste" }) n else n.children.firstNotNullOfOrNull { find(it) }
    // The name is a text node inside its row; climbing to the first clickable ancestor reaches the
    // row.
    var row = find(root.semanticsOwner.unmergedRootSemanticsNode)!!
    while (row.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent!!
    val siblings = row.parent!!.children
    // The trash button is the row's next sibling and has no text, so it is reached by position.
    siblings[siblings.indexOfFirst { it.id == row.id } + 1].config[SemanticsActions.OnClick].action!!.invoke()
    root.settle { "Apagar \"Provedor de teste\"?" in root.texts() }
    root.click("Apagar")
    root.settle { "Provedor de teste" !in root.texts() }
    assertEquals(listOf("Outra"), act.vm.store.playlists.map { it.name })
  }
}
