/*
 * Drives the live channel list as a remote would to check favourites: holding OK on a focused
 * channel toggles it in the store, and the Favoritos category lists what is left.
 */
package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class FavouritesUiTest : LiveUi() {
  /** Segurar OK favorita e tira; a aba de favoritos lista o favorito e o toca. */
  @Test fun favouriteAddRemoveAndTheFavouritesTab() {
    openChannels()
    focus("Esporte Total HD"); holdOk()
    focus("Cine Clássicos"); holdOk()
    // The store puts the newest favourite first, so Cine Clássicos ("301"), added second, comes
    // before Esporte Total HD ("201").
    assertEquals(listOf("301", "201"), act.vm.store.favChannels.toList())
    focus("Esporte Total HD"); holdOk()
    assertEquals(listOf("301"), act.vm.store.favChannels.toList())
    root.click("Favoritos")
    root.settle { "FAVORITOS" in shown() && "Jornal Agora HD" !in shown() }
    assertTrue(shown().toString(), "Cine Clássicos" in shown() && "Esporte Total HD" !in shown())
    // Even after openSection(Tab.FUTEBOL), the shown texts keep the FAVORITOS heading and its one
    // channel.
    act.ui.openSection(Tab.FUTEBOL)
    root.settle { "Jornal Agora HD" !in shown() && "Cine Clássicos" in shown() }
    assertTrue(shown().toString(), "FAVORITOS" in shown() && "Esporte Total HD" !in shown())
    root.click("Cine Clássicos")
    assertEquals("Cine Clássicos", act.pb.current?.channel?.name)
  }
}
