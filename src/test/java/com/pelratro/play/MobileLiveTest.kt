package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone layout (MobileApp, run by the root in phone mode), from MainActivity on a touch phone: live. */
class MobileLiveTest : PhoneUi() {
  @Test fun liveShowsCategoriesAsChipsAndPlaysAChannel() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Ao vivo")
    root.settle { "Notícias" in root.texts() && "Jornal Agora HD" in root.texts() }
    root.click("Notícias")
    root.settle { "Esporte Total HD" !in root.texts() }
    assertTrue(root.texts().toString(), "Jornal Agora HD" in root.texts() && "Esporte Total HD" !in root.texts())
    root.click("Jornal Agora HD")
    root.settle { act.pb.current != null }
    assertEquals("Jornal Agora HD", act.pb.current?.title)
    assertTrue(act.pb.fullscreen)
  }
}
