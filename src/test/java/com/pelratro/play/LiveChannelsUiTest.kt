package com.pelratro.play

import com.pelratro.play.stubs.Stubs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class LiveChannelsUiTest {
  /** Com uma conta Xtream salva (só o provedor de pé), "Canais ao vivo" mostra as categorias e os canais do provedor. */
  @Test fun opensLiveChannels() {
    val server = Stubs.start(0).url()
    saveTestAccount(server)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    act.ui.openSection(Tab.CANAIS)
    ShadowLooper.idleMainLooper()
    val root = act.composeRoot()
    root.measureAndLayoutForTest()
    ShadowLooper.idleMainLooper()
    val want = listOf("Todos os canais", "Notícias", "Jornal Agora HD")
    root.settle { root.texts().containsAll(want) }
    assertTrue(root.texts().toString(), root.texts().containsAll(want))
    val first = channelsOf(act.vm, act.ui.liveCat).first()
    root.settle { val now = act.vm.nowOn(first)?.title; now != null && root.texts().any { now in it } }
    val now = act.vm.nowOn(first)!!.title
    assertTrue(root.texts().toString(), root.texts().any { now in it })
  }
}
