/*
 * Defines line icons as ImageVectors built from path-data strings. Each property is lazy, so
 * line() parses its path and builds the vector only on first access, then returns that same
 * instance. Every icon shares one style: a 24-unit viewport, a white stroke of width 1.5, round
 * caps and joins, and no fill.
 */
package com.pelratro.play

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

// Iconos propios con estilo de LÍNEA (trazo fino de 1.5 con extremos y uniones redondeados), en vectores Kotlin.
object LineIc {
    val Tv by lazy { line("Line.Tv", "M3,5h18v12h-18zM16,19h2M6,19h2") }
    val User by lazy { line("Line.User", "M12,12a4,4 0 1 0 0,-8a4,4 0 1 0 0,8M4,20a8,8 0 0 1 16,0") }
    /**
     * Two 9-unit arcs from (12,21) to (12,3) and back close a full circle, and the two 14-radius
     * arcs with opposite sweep flags bulge to either side to form the meridian.
     */
    val Globe by lazy { line("Line.Globe", "M12,21a9,9 0 1 0 0,-18a9,9 0 1 0 0,18M3,12h18M12,3a14,14 0 0 1 0,18M12,3a14,14 0 0 0 0,18") }
    val Calendar by lazy { line("Line.Calendar", "M4,6h16v14h-16zM4,10h16M9,3v4M15,3v4") }
    val Monitor by lazy { line("Line.Monitor", "M2,4h20v13h-20zM8,21h8M12,17v4") }
    val Shield by lazy { line("Line.Shield", "M12,3l7,3v6c0,4-3,7-7,9c-4-2-7-5-7-9v-6z") }
    /**
     * The h.01 segment is almost zero length, so with round caps it draws as a dot about 1.5 units
     * wide.
     */
    val Image by lazy { line("Line.Image", "M4,4h16v16h-16zM4,15l4,-4l6,6M13,14l2,-2l5,5M15,8h.01") }
    val Disk by lazy { line("Line.Disk", "M12,4v11 m-5,-3 l5,5 5,-5 M5,20h14") }
    val InfoL by lazy { line("Line.Info", "M12,21a9,9 0 1 0 0,-18a9,9 0 1 0 0,18M12,10v6M12,7v.01") }
    val KeyL by lazy { line("Line.Key", "M8,14a4,4 0 1 1 0,-8a4,4 0 0 1 0,8M10,12l9,9M15,17l2,-2") }

    // Icono de 24x24 con el trazado dado, solo trazo blanco y sin relleno.
    fun line(name: String, pathData: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).addPath(
            addPathNodes(pathData),
            fill = null,
            stroke = SolidColor(Color.White),
            strokeLineWidth = 1.5f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round).build()
}
