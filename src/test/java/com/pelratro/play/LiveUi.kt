/*
 * Gives the live-channel UI tests a signed-in MainActivity on the channel section, plus helpers
 * that find nodes in the unmerged semantics tree by their text and act on them as a remote would.
 * openChannels must run first, as it sets act and root, which every other helper uses.
 */
package com.pelratro.play

import android.view.KeyEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.pelratro.play.stubs.Stubs
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The live section driven as with a remote: helpers of the live-channel UI tests (each test class runs in its own JVM). */
abstract class LiveUi {
  lateinit var act: MainActivity
  lateinit var root: ViewRootForTest

  /** Signed in to the provider stand-in, "Canais ao vivo" open, the window out of touch mode (as with a remote). */
  fun openChannels() {
    // The account is saved before the activity is built, so the activity starts signed in.
    saveTestAccount(Stubs.start(0).url())
    act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    act.ui.openSection(Tab.CANAIS)
    ShadowLooper.idleMainLooper()
    root = act.composeRoot()
    // The focus helpers below need the list on screen, so settle waits for one of its rows first.
    root.settle { "Jornal Agora HD" in root.texts() }
    act.leaveTouchMode()
  }

  fun node(text: String): SemanticsNode {
    fun find(n: SemanticsNode): SemanticsNode? =
      if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) n else n.children.firstNotNullOfOrNull { find(it) }
    // The search is depth-first and returns the first node with a Text entry equal to the string;
    // a missing text fails with everything shown.
    return find(root.semanticsOwner.unmergedRootSemanticsNode) ?: error("\"$text\" is not shown: ${root.texts()}")
  }
  /**
   * Climbs parents from the text's node until has matches, such as the node holding SetText or
   * RequestFocus; reaching the root without a match fails on parent!!.
   */
  fun up(text: String, has: (SemanticsNode) -> Boolean): SemanticsNode { var n = node(text); while (!has(n)) n = n.parent!!; return n }
  fun type(field: String, text: String) { up(field) { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString(text)) }
  /**
   * Three idle steps of 50 ms let the focus change and what it sets off run before the test goes
   * on.
   */
  fun focus(text: String) { up(text) { it.config.getOrNull(SemanticsActions.RequestFocus) != null }.config[SemanticsActions.RequestFocus].action!!(); repeat(3) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
  fun key(code: Int, action: Int, repeat: Int = 0) { act.dispatchKeyEvent(KeyEvent(0, 0, action, code, repeat)); ShadowLooper.idleMainLooper() }
  fun ok() { key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN); key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_UP) }
  /**
   * The second ACTION_DOWN carries repeat count 1, as a key held down sends, so the activity sees
   * a long press rather than a tap.
   */
  fun holdOk() { key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN); key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN, 1); key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_UP) }
  fun shown(): List<String> = root.texts()
}
