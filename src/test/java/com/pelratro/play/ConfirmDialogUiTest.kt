package com.pelratro.play

import android.content.pm.PackageManager
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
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
@Config(qualifiers = "w960dp-h540dp-land-television")
class ConfirmDialogUiTest {
  /**
   * On a TV, with the remote: the exit question of the activation screen, the home and the offline screen takes the focus on
   * "Cancelar"; Left/Right move between its two buttons and no further, Up/Down stay; OK on "Cancelar" closes it, on "Sair" ends.
   */
  @Test fun exitQuestionsKeepTheRemotesFocus() {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    saveTestAccount(StubServer.url)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    StubServer.await("licence") { act.vm.act != null }
    act.leaveTouchMode()
    val root = act.composeRoot()
    fun key(code: Int) {
      act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)); act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
      repeat(3) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    }
    fun focused(n: SemanticsNode = root.semanticsOwner.unmergedRootSemanticsNode): String? =
      if (n.config.getOrNull(SemanticsProperties.Focused) == true) texts(n).joinToString() else n.children.firstNotNullOfOrNull { focused(it) }
    // Each exit question tells what closes with the app.
    val question = "O que estiver tocando será fechado."
    fun ask(answer: Int = KeyEvent.KEYCODE_DPAD_LEFT) {
      act.onBackPressedDispatcher.onBackPressed()
      root.settle { question in root.texts() && focused() == "Cancelar" }
      val moves = listOf(KeyEvent.KEYCODE_DPAD_LEFT to "Cancelar", KeyEvent.KEYCODE_DPAD_DOWN to "Cancelar", KeyEvent.KEYCODE_DPAD_RIGHT to "Sair",
        KeyEvent.KEYCODE_DPAD_RIGHT to "Sair", KeyEvent.KEYCODE_DPAD_UP to "Sair", KeyEvent.KEYCODE_DPAD_LEFT to "Cancelar")
      assertEquals(listOf("Cancelar") + moves.map { it.second }, listOf(focused()) + moves.map { (k, _) -> key(k); focused() })
      key(answer)
      key(KeyEvent.KEYCODE_DPAD_CENTER)
    }
    // Activation (the panel refuses the licence): Cancelar leaves it on.
    root.settle { "Seu teste grátis de 7 dias terminou" in root.texts() }
    ask()
    assertTrue(root.texts().toString(), "Seu teste grátis de 7 dias terminou" in root.texts() && question !in root.texts())
    // Home, past the licence in test code only: Cancelar leaves the home as it was.
    repeat(30) { if (act.vm.act?.status != "active") act.vm.act = ActState("active", 30, "", "", ArrayList(), false, 0L); ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    root.settle { "Canais ao vivo" in root.texts() }
    ask()
    assertTrue(root.texts().toString(), act.ui.home && act.ui.stack.isEmpty() && question !in root.texts() && !act.isFinishing)
    // Offline: Cancelar stays, Sair ends the activity.
    act.vm.offline = true
    root.settle { "Sem conexão com a internet" in root.texts() }
    ask()
    assertTrue(root.texts().toString(), "Sem conexão com a internet" in root.texts() && question !in root.texts() && !act.isFinishing)
    ask(KeyEvent.KEYCODE_DPAD_RIGHT)
    assertTrue(act.isFinishing)
  }
}
