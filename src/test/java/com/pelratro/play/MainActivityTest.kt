package com.pelratro.play

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private fun texts(n: SemanticsNode): List<String> =
    n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }

  /** Sem conta salva (e sem painel), o app abre no login do modo TV. */
  @Test fun startsOnLogin() {
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val root = (act.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
    val shown = texts(root.semanticsOwner.unmergedRootSemanticsNode)
    assertTrue(shown.toString(), shown.containsAll(listOf("Código do parceiro", "Conta XC", "Entrar")))
  }
}
