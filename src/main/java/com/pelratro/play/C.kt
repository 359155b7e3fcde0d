package com.pelratro.play

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Cores do tema e paleta para cores derivadas de texto. */
object C {
    // border, accent, surface2, chip2, line2, focus, surface3 and red are values the first commit
    // kept without names, in this order; muted, redSoft, gold and whiteDim repeat dim, live, star
    // and accent.
    val bg = Color(0xFF141414)
    val surface = Color(0xFF1C1C1F)
    val surfaceItem = Color(0xFF232326)
    val surfaceHover = Color(0xFF2A2A2E)
    val panel = Color(0xE61C1C1F)
    val panelSolid = Color(0xFF1C1C1F)
    val panelBorder = Color(0x00000000)
    val field = Color(0xFF232326)
    val item = Color(0xFF232326)
    val border = Color(0xFF3A3A3F)
    val accent = Color(0xFFE6E6E6)
    val accentSoft = Color(0xFF2A2A2E)
    val surface2 = Color(0xFF2A2A2E)
    val dlg = Color(0xFF1C1C1F)
    val dlgBorder = Color(0x00000000)
    val scrim = Color(0xC7141414)
    val chip2 = Color(0xFF2A2A32)
    val line2 = Color(0xFF3A3A44)
    val btnPrimary = Color(0xFFFFFFFF)
    val btnPrimaryText = Color(0xFF111114)
    val danger = Color(0xFFE11D48)
    val dlgText = Color(0xFFB3B3B3)
    val focus = Color(0xFFE6E6E6)
    val surface3 = Color(0xFF2A2A31)
    val live = Color(0xFFF43F5E)
    val red = Color(0xFFE5303A)
    val redSoft = Color(0xFFF43F5E)
    val progressRed = Color(0xFFE50914)
    val star = Color(0xFFFBBF24)
    val gold = Color(0xFFFBBF24)
    val white = Color(0xFFFFFFFF)
    val whiteDim = Color(0xFFE6E6E6)
    val text = Color(0xFFFFFFFF)
    val dim = Color(0xFFB3B3B3)
    val muted = Color(0xFFB3B3B3)
    val faint = Color(0xFF6B6B70)
    val faint2 = Color(0xFF8C8C8C)
    val chip = Color(0xFF232326)

    // Both stops use the same color value, so screen draws as a flat fill.
    val screen = Brush.linearGradient(listOf(bg, bg))

    // Twelve entries; changing their order or count changes the color every existing text maps
    // to.
    val palette = listOf(0xFF475569, 0xFF2563EB, 0xFF0891B2, 0xFF059669, 0xFFCA8A04, 0xFFEA580C,
        0xFFDC2626, 0xFFDB2777, 0xFF0369A1, 0xFF0D9488, 0xFF1D4ED8, 0xFF65A30D)

    /** Cor estável da paleta escolhida pelo hash do texto. */
    fun hash(key: String): Color {
        // hashCode may be negative. Clearing the sign bit keeps the index at 0 or above, even for
        // MIN_VALUE, where Math.abs would stay negative. E.g. hash -1 gives 2147483647, and
        // 2147483647 % 12 = 7.
        val index = key.hashCode() and 0x7fffffff
        // String.hashCode is fixed by the language, so the same text gets the same color on every
        // run.
        return Color(palette[index % palette.size])
    }
}
