package com.pelratro.play

import android.content.Context
import android.content.pm.PackageManager
import android.view.KeyEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pelratro.play.stubs.Stubs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class PremiumHomeUiTest {
  /** O início premium: o menu lateral, as fileiras dos títulos carregados e o destaque do título focado, com o TMDB do stand-in. */
  @Test fun showsMenuRowsAndHero() {
    val act = startPremium()
    val root = act.composeRoot()
    root.settle { "Séries em alta" in root.texts() && "Drama" in root.texts() }
    val shown = root.texts()
    assertTrue(shown.toString(), shown.containsAll(listOf("Filmes em alta", "Séries em alta")))
    // The menu: its icons' descriptions while closed, its labels while open.
    val menu = listOf("Início", "Canais ao vivo", "Filmes", "Séries", "Buscar", "Listas")
    assertTrue(root.descs().toString(), (root.descs() + shown).containsAll(menu))
    assertTrue(root.descs().toString(), root.descs().containsAll(listOf("O Último Farol (2019)", "Rota de Fuga (2021)", "Horizonte Partido")))
    // O destaque: o primeiro título (o mais bem avaliado), com ano, nota, gênero e sinopse do TMDB.
    assertTrue(shown.toString(), shown.containsAll(listOf("2019", "★ 8,1/10", "Drama", "Um faroleiro guarda um segredo de família numa ilha isolada.")))
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class PremiumMenuUiTest {
  /** On a TV, with the remote: Right from the side menu reaches the posters, Left returns; Back in the menu goes to the posters, Back on a poster asks to exit. */
  @Test fun menuHandsTheFocusToTheRows() {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    val act = startPremium()
    act.leaveTouchMode()
    val root = act.composeRoot()
    fun focused(n: SemanticsNode = root.semanticsOwner.unmergedRootSemanticsNode): List<String>? =
      if (n.config.getOrNull(SemanticsProperties.Focused) == true) texts(n) + descsOf(n) else n.children.firstNotNullOfOrNull { focused(it) }
    fun key(code: Int) {
      act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)); act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
      repeat(6) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); root.measureAndLayoutForTest() }
    }
    val poster = { focused().orEmpty().any { it.startsWith("O Último Farol") || it.startsWith("Rota de Fuga") || it == "Horizonte Partido" } }
    val question = "O que estiver tocando será fechado."
    root.settle { "Séries em alta" in root.texts() && focused() != null }
    assertTrue(focused().toString(), "Início" in focused().orEmpty())
    key(KeyEvent.KEYCODE_DPAD_RIGHT)
    assertTrue(focused().toString(), poster())
    key(KeyEvent.KEYCODE_DPAD_LEFT)
    assertTrue(focused().toString(), "Início" in focused().orEmpty())
    act.onBackPressedDispatcher.onBackPressed()
    root.settle { poster() }
    assertTrue(focused().toString(), poster() && question !in root.texts())
    act.onBackPressedDispatcher.onBackPressed()
    root.settle { question in root.texts() }
    assertTrue(root.texts().toString(), question in root.texts())
  }
}

private fun descsOf(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descsOf(it) }

internal fun ViewRootForTest.descs(): List<String> = descsOf(semanticsOwner.unmergedRootSemanticsNode)

/** Clicks what shows [desc] as its description (a poster, a collapsed menu icon) or its text (the opened menu). */
internal fun ViewRootForTest.clickDesc(desc: String) {
  fun find(n: SemanticsNode): SemanticsNode? =
    if (desc in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() ||
      n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == desc }) n else n.children.firstNotNullOfOrNull { find(it) }
  var n = find(semanticsOwner.unmergedRootSemanticsNode) ?: error("\"$desc\" is not shown")
  while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent ?: error("\"$desc\" has no click")
  n.config[SemanticsActions.OnClick].action!!.invoke()
  ShadowLooper.idleMainLooper()
}

/** The provider and the metadata stand-ins; no panel address is set, so no licence check runs (as in SignedInUiTest). */
private val server by lazy { Stubs.start(0).url().also { System.setProperty("orbita.tmdb", "$it/tmdb/3") } }

/** MainActivity signed in to the stand-ins with the premium home layout stored, once the lists are loaded. */
internal fun startPremium(): MainActivity {
  saveTestAccount(server)
  RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE).edit()
    .putString("homeLayout", "premium").commit()
  val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  StubServer.await("lists") { act.vm.movieState == LoadState.READY && act.vm.seriesState == LoadState.READY }
  return act
}
