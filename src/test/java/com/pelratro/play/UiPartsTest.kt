/*
 * Builds a text style with F.s, then composes an Icon and themed BasicTexts inside OrbitaTheme in
 * a bare ComponentActivity. It reads the shown texts back from the semantics tree.
 */
package com.pelratro.play

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UiPartsTest {
  @Test fun themedTextWithIconComposes() {
    val style = F.s(9.sp, Theme.text, FontWeight.Bold, F.outfit)
    // This style is built outside any composition, and its colour still comes out as C.white.
    assertEquals(C.white, style.color)
    // Two Shape values of the same size compare equal.
    assertEquals(Shape(4.dp), Shape(4.dp))
    val act = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    act.setContent {
      OrbitaTheme {
        Row {
          Icon(Ic.Play, 12.dp, C.white)
          BasicText("Filmes", style = style)
          BasicText("AO VIVO", style = Anton(12, Theme.err, caps = true, 0.5))
        }
      }
    }
    // Running the looper lets setContent compose before composeRoot reads the view tree.
    ShadowLooper.idleMainLooper()
    val root = act.composeRoot()
    val shown = root.texts()
    assertTrue(shown.toString(), shown.containsAll(listOf("Filmes", "AO VIVO")))
  }
}
