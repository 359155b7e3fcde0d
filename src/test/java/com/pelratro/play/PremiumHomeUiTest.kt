package com.pelratro.play

import android.content.Context
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class PremiumHomeUiTest {
  private fun start(): MainActivity {
    saveTestAccount(StubServer.url)
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE).edit()
      .putString("homeLayout", "premium").commit()
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    StubServer.await("licence") { act.vm.act != null }
    // Only test code passes the refused licence.
    act.vm.act = ActState("active", 30, "", "", ArrayList(), false, 0L)
    return act
  }

  @Test fun showsMenuRowsAndHero() {
    val act = start()
    val root = act.composeRoot()
    root.settle { "Séries em alta" in root.texts() }
    println("TEXTS " + root.texts())
    println("DESCS " + root.descs())
  }
}

private fun ViewRootForTest.descs(): List<String> {
  fun d(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { d(it) }
  return d(semanticsOwner.unmergedRootSemanticsNode)
}
