package com.pelratro.play

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

// Helpers of the settings tests (one job a class: each class runs in its own JVM).

/** MainActivity signed in to the stand-in provider, past the panel's refused licence (test code only), on the settings. */
fun startSettings(): MainActivity {
  saveTestAccount(StubServer.url)
  val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  StubServer.await("licence") { act.vm.act != null }
  // Only test code passes the refused licence (again, if the activation screen's poll answers late).
  val until = System.currentTimeMillis() + 1500
  while (System.currentTimeMillis() < until) {
    if (act.vm.act?.status != "active") act.vm.act = ActState("active", 30, "", "", ArrayList(), false, 0L)
    ShadowLooper.idleMainLooper(); Thread.sleep(20)
  }
  StubServer.await("channels") { act.vm.allowedChannels().isNotEmpty() }
  act.ui.openSettings()
  ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
  return act
}

/** Opens the settings section [section]. */
fun MainActivity.section(section: String): ViewRootForTest {
  val root = composeRoot()
  root.settle { section in root.texts() }
  root.click(section)
  ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
  return root
}

/** Types [digits] on the keypad shown. */
fun ViewRootForTest.type(digits: String) = digits.forEach {
  click(it.toString()); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
}

/** Sets the text of the field that shows [shown] (its placeholder or value), as the keyboard would. */
fun ViewRootForTest.setText(shown: String, text: String) {
  fun find(n: androidx.compose.ui.semantics.SemanticsNode): androidx.compose.ui.semantics.SemanticsNode? =
    if (n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().any { it.text == shown }) n
    else n.children.firstNotNullOfOrNull { find(it) }
  var n = find(semanticsOwner.unmergedRootSemanticsNode) ?: error("\"$shown\" is not shown: " + texts())
  while (n.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.SetText) == null) n = n.parent ?: error("\"$shown\" takes no text")
  n.config[androidx.compose.ui.semantics.SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
  ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
}
