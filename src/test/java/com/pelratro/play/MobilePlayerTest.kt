package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** The phone player (MobilePlayer), from MainActivity in phone mode. */
class MobilePlayerTest : PhoneUi() {
  @Test fun thePlayerShowsItsControlsSwitchesChannelsAndBackStops() {
    val act = startSignedIn()
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Ao vivo")
    root.settle { "Jornal Agora HD" in root.texts() }
    root.click("Jornal Agora HD")
    // Portrait: the video with its controls (live mark), the channel list below it.
    root.settle { "AO VIVO" in root.texts() && "Canal Notícias 24" in root.texts() }
    assertTrue(root.texts().toString(), "AO VIVO" in root.texts())
    root.click("Canal Notícias 24")
    root.settle { act.pb.current?.title == "Canal Notícias 24" }
    assertEquals("Canal Notícias 24", act.pb.current?.title)
    // Back hides the controls, arms the exit, then stops.
    repeat(3) { act.onBackPressedDispatcher.onBackPressed(); ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS) }
    root.settle { act.pb.current == null }
    assertEquals(null, act.pb.current)
  }
}
