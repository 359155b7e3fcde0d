/*
 * Builds white outline icons on a 24×24 viewport at 24dp from SVG path strings. Each icon property
 * calls line only on its first read, through lazy, and the same ImageVector is returned
 * afterwards. Each MobIc.P passed in becomes one path, stroked white at width 1.8 and filled white
 * only when its fill flag is set.
 */
package com.pelratro.play

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

// Ícones de linha 24×24: traço branco de 1.8 e preenchimento branco opcional por caminho.
object MenuIc { fun line(s: String, vararg ps: MobIc.P): ImageVector { val b = ImageVector.Builder(s,24.dp,24.dp,24f,24f); ps.forEach { p-> b.addPath(pathData=addPathNodes(p.d), fill=if(p.fill) SolidColor(Color.White) else null, stroke=SolidColor(Color.White), strokeLineWidth=1.8f) }; return b.build() }
    /**
     * The house outline and the door are separate paths, so each takes its own fill setting.
     */
    val Home by lazy { line("h", MobIc.P("M3 10.5L12 3l9 7.5v9H3v-9z", false), MobIc.P("M10 19.5v-5h4v5")) }
    val LiveTv by lazy { line("t", MobIc.P("M3 6h18v12H3Z", false), MobIc.P("M8 21h8M12 18v3")) }
    /**
     * The first path is a circle of radius 3.6 around the centre (12,12), drawn as two half arcs;
     * the second path is the gear rim.
     */
    val Settings by lazy { line("s", MobIc.P("M12 8.4A3.6 3.6 0 1 0 12 15.6 3.6 3.6 0 1 0 12 8.4Z", false), MobIc.P("M18.9 13.4l2-1.5-2-3.4-2.4.8a7.2 7.2 0 0 0-1.8-1l-.4-2.5H10.7l-.4 2.5c-.6.2-1.3.6-1.8 1l-2.4-.8-2 3.4 2 1.5a7.2 7.2 0 0 0 0 2.2l-2 1.5 2 3.4 2.4-.8c.5.4 1.2.8 1.8 1l.4 2.5h4.6l.4-2.5c.6-.2 1.3-.6 1.8-1l2.4.8 2-3.4-2-1.5z")) }
    val Movie by lazy { line("m", MobIc.P("M4 6h16v12H4Z", false), MobIc.P("M4 10h16M8 6v12M16 6v12")) }
    val Series by lazy { line("se", MobIc.P("M3 7h18v13H3Z", false), MobIc.P("M8 3l4 4 4-4M8 7v13M16 7v13")) }
    /**
     * The lens is a circle of radius 7.5 centred at (10.5,10.5), and the handle runs from
     * (16.2,16.2) to the corner (21,21).
     */
    val Search by lazy { line("se", MobIc.P("M10.5 18a7.5 7.5 0 1 0 0-15 7.5 7.5 0 0 0 0 15Z", false), MobIc.P("M16.2 16.2L21 21")) }
    val Playlists by lazy { line("p", MobIc.P("M3 6h14M3 12h14M3 18h10M17 9v8l5-4z", false)) }
    /**
     * The face has radius 9 around (12,12), and the hands go from (12,7) to the centre and then to
     * (15,14).
     */
    val Clock by lazy { line("c", MobIc.P("M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18Z", false), MobIc.P("M12 7v5l3 2")) }
    val Star by lazy { line("st", MobIc.P("M12 2l3 6 6 .8-4.5 4.4 1.1 6.3L12 17l-5.6 3.5 1.1-6.3L3 8.8 9 8z", false)) }
}
