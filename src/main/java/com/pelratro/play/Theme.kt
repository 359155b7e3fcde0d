/*
 * Collects the app's text styles, colour aliases and small style builders in one place. Most
 * colours are read from C, so Theme, the Material dark scheme and the ThemeManager entry follow
 * any change there; only cyan is defined here. Outfit and Anton build TextStyle values from
 * whole-sp sizes, with Outfit going through F.s. ThemeManager keeps an observable current id that
 * set overwrites.
 */
package com.pelratro.play

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// Estilos de texto: tamanho, cor, peso e família opcionais.
object F {
    val outfit = FontFamily(Font(R.font.outfit))

    /**
     * A null weight or family leaves that attribute unset in the resulting TextStyle, and
     * letterSpacing stays Unspecified unless given.
     */
    fun s(size: TextUnit, color: Color, weight: FontWeight? = null, family: FontFamily? = null,
          letterSpacing: TextUnit = TextUnit.Unspecified): TextStyle =
        TextStyle(color = color, fontSize = size, fontWeight = weight, fontFamily = family, letterSpacing = letterSpacing)

    // Cabeçalho de painel em caixa alta.
    val label = s(7.5.sp, C.faint, FontWeight.Bold, letterSpacing = 1.sp)
}

// Cores e estilos das telas de PIN e diálogos.
object Theme {
    val bg = C.bg
    val surface = C.surface
    val surface2 = C.surfaceItem
    val border = C.border
    val primary = C.white
    val cyan = Color(0xFF22D3EE)
    val err = C.danger
    val text = C.text
    val textSoft = C.dim
    val text3 = C.faint
    val base = TextStyle(color = text, fontSize = 12.sp)
    val small = TextStyle(color = textSoft, fontSize = 11.sp)
}

/** Tema Material escuro nas cores do app. */
@Composable
fun OrbitaTheme(content: @Composable () -> Unit) {
    MaterialTheme(darkColorScheme(primary = C.white, onPrimary = C.btnPrimaryText, background = C.bg,
        surface = C.surface, error = C.danger), content = content)
}

val MB_WHT = Color.White
val MB_SEC2 = Color(0xFFD6D6DA)

private val anton = FontFamily(Font(R.font.anton))

fun Shape(radius: Dp) = RoundedCornerShape(radius)

/**
 * Any Number is accepted for spacing and converted through Float, so 1 and 0.5 both work.
 * Outfit(14, c) gives 14.sp, normal weight and an explicit 0.sp spacing rather than Unspecified.
 */
fun Outfit(size: Int, color: Color, weight: FontWeight = FontWeight.Normal, letterSpacingSp: Number = 0) =
    F.s(size.sp, color, weight, F.outfit, letterSpacingSp.toFloat().sp)

// Anton condensado; caps liga as versaletes da fonte.
fun Anton(size: Int, color: Color, caps: Boolean = false, letterSpacingSp: Number = 0) =
    TextStyle(color = color, fontSize = size.sp, fontFamily = anton, letterSpacing = letterSpacingSp.toFloat().sp,
        fontFeatureSettings = if (caps) "c2sc, smcp" else null)

/** The themes [ThemePickerDialog] offers; this program has its one dark theme ([Theme]). */
object ThemeManager {
    class Entry(val id: String, val name: String, val surface: Color, val primary: Color, val accent: Color)

    // Compose state, so composables that read current recompose when set changes it.
    var current by mutableStateOf("dark")

    // Builds a new one-entry list on each call.
    fun all() = listOf(Entry("dark", "Escuro", Theme.surface, Theme.primary, Theme.cyan))

    // Stores any id as given, even one that all does not list.
    fun set(id: String) { current = id }
}
