package com.pelratro.play

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLooper

/** The Compose root of the activity's content. */
fun Activity.composeRoot(): ViewRootForTest =
  (findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest

/** Every text its semantics tree shows. */
fun ViewRootForTest.texts(): List<String> = texts(semanticsOwner.unmergedRootSemanticsNode)

/** Every text under [n]. */
fun texts(n: SemanticsNode): List<String> =
  n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }

/** Saves the stand-in provider's Xtream account at [server] the way the app keeps a signed-in one (its first-run notice accepted). */
fun saveTestAccount(server: String) {
  RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE).edit()
    .putString("acc.type", "xtream").putString("acc.server", server).putString("acc.user", "teste")
    .putString("acc.pass", "teste123").putString("acc.m3u", "").putString("acc.partner", "").putBoolean("disclaimer", true).commit()
}

/** Clicks what shows [text]: the node itself or the nearest ancestor with a click action, as a tap would. */
fun ViewRootForTest.click(text: String) {
  fun find(n: SemanticsNode): SemanticsNode? =
    if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) n else n.children.firstNotNullOfOrNull { find(it) }
  var n = find(semanticsOwner.unmergedRootSemanticsNode) ?: error("\"$text\" is not shown")
  while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent ?: error("\"$text\" has no click")
  n.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Leaves touch mode, as a remote's first key would (Robolectric's window starts in it, where no Compose node takes focus). */
fun Activity.leaveTouchMode() {
  val vr = window.decorView.parent
  vr.javaClass.getDeclaredMethod("ensureTouchModeLocally", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(vr, false)
}

/** Runs the main looper (its clock too) until [done] holds, laying the tree out between runs. */
fun ViewRootForTest.settle(done: () -> Boolean) {
  repeat(150) { if (!done()) { Thread.sleep(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); measureAndLayoutForTest() } }
}

/** Gives Robolectric's active network internet, as the app's online check (`Net.online`) reads it. */
fun onlineNetwork() {
  val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
  shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
    shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}

/** Points the app's panel address (`Activation.site`, read once from `orbita.site`) at [url], as test code only. */
@Suppress("UNCHECKED_CAST")
fun panelSite(url: String) {
  (Activation::class.java.getDeclaredField("site\$delegate").apply { isAccessible = true }.get(Activation) as MutableState<String>).value = url
}
