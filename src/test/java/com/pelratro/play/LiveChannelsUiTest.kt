package com.pelratro.play

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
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
  private fun texts(n: SemanticsNode): List<String> =
    n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }

  /** Com uma conta Xtream salva (só o provedor de pé), "Canais ao vivo" mostra as categorias e os canais do provedor. */
  @Test fun opensLiveChannels() {
    val server = Stubs.start(0).url()
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE).edit()
      .putString("acc.type", "xtream").putString("acc.server", server).putString("acc.user", "teste")
      .putString("acc.pass", "teste123").putString("acc.m3u", "").putString("acc.partner", "").commit()
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    act.ui.openSection(Tab.CANAIS)
    ShadowLooper.idleMainLooper()
    val root = (act.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
    root.measureAndLayoutForTest()
    ShadowLooper.idleMainLooper()
    val shown = texts(root.semanticsOwner.unmergedRootSemanticsNode)
    assertTrue(shown.toString(), shown.containsAll(listOf("Todos os canais", "Notícias", "Jornal Agora HD")))
  }
}
