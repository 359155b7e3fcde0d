/*
 * Defines a fixed set of white line icons as lazily built Compose ImageVectors that all share one
 * drawing style. Each property passes a name and one or more P path specs to line. line parses
 * each path string into a 24-unit viewport and strokes it 1.8 units wide with round caps and
 * joins, filling only the paths whose flag is set. The lazy delegates hold the only state: each
 * icon is built on first read and the same instance is returned afterwards.
 */
package com.pelratro.play

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object MobIc {
    /**
     * Pairs one path-data string with a fill flag. The default of false means the path is only
     * stroked.
     */
    class P(val d: String, val fill: Boolean = false)

    /** Builds a 24x24 white outline icon; paths marked [P.fill] are also filled. */
    fun line(name: String, vararg paths: P): ImageVector {
        /**
         * The viewport matches the default size, so one path unit is one dp at 24dp. Drawn at
         * 48dp, the 1.8-unit stroke scales to 3.6dp.
         */
        val b = ImageVector.Builder(
            name = name,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        )
        /**
         * Each P becomes its own path so each can carry its own fill. Paths are added in argument
         * order, so later ones draw over earlier ones. With no paths, the result is an empty icon.
         */
        for (p in paths) {
            // The stroke is applied even when a fill is set, so a filled path keeps the same
            // outline width as an unfilled path with the same data.
            b.addPath(
                pathData = addPathNodes(p.d),
                fill = if (p.fill) SolidColor(Color.White) else null,
                stroke = SolidColor(Color.White),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
        /**
         * The builder is local to this call, so every icon gets a fresh builder and its own
         * ImageVector.
         */
        return b.build()
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build this icon once;
     * path parsing therefore happens on first access, not at class load.
     */
    val More by lazy {
        line(
            "m_more",
            P("M5.6 4h3.8a1.6 1.6 0 0 1 1.6 1.6v3.8a1.6 1.6 0 0 1-1.6 1.6H5.6A1.6 1.6 0 0 1 4 9.4V5.6A1.6 1.6 0 0 1 5.6 4z"),
            P("M14.6 4h3.8a1.6 1.6 0 0 1 1.6 1.6v3.8a1.6 1.6 0 0 1-1.6 1.6h-3.8A1.6 1.6 0 0 1 13 9.4V5.6A1.6 1.6 0 0 1 14.6 4z"),
            P("M5.6 13h3.8a1.6 1.6 0 0 1 1.6 1.6v3.8a1.6 1.6 0 0 1-1.6 1.6H5.6A1.6 1.6 0 0 1 4 18.4v-3.8A1.6 1.6 0 0 1 5.6 13z"),
            P("M14.6 13h3.8a1.6 1.6 0 0 1 1.6 1.6v3.8a1.6 1.6 0 0 1-1.6 1.6h-3.8a1.6 1.6 0 0 1-1.6-1.6v-3.8a1.6 1.6 0 0 1 1.6-1.6z"),
        )
    }
    val Heart by lazy {
        line(
            "m_heart",
            P("M12 20s-7.5-4.6-7.5-10A4.3 4.3 0 0 1 12 7.6 4.3 4.3 0 0 1 19.5 10c0 5.4-7.5 10-7.5 10z"),
        )
    }
    /**
     * Uses the same path data as Heart with fill set, so swapping between the two changes only the
     * fill, not the outline or its position.
     */
    val HeartFill by lazy {
        line(
            "m_heart_f",
            P("M12 20s-7.5-4.6-7.5-10A4.3 4.3 0 0 1 12 7.6 4.3 4.3 0 0 1 19.5 10c0 5.4-7.5 10-7.5 10z", fill = true),
        )
    }
    /**
     * Since none of these paths is filled, splitting them into separate P entries looks the same
     * as joining them into one string with several M commands, as Playlist's first path does.
     */
    val History by lazy {
        line(
            "m_history",
            P("M4.5 12a7.5 7.5 0 1 0 2.2-5.3L4.5 9"),
            P("M4.5 4.5v4.5H9"),
            P("M12 8v4.5l3 1.8"),
        )
    }
    val Gear by lazy {
        line(
            "m_gear",
            P("M12 8.5a3.5 3.5 0 1 0 0 7 3.5 3.5 0 1 0 0-7z"),
            P("M19 13a7.4 7.4 0 0 0 0-2l2-1.5-2-3.5-2.4 1a7 7 0 0 0-1.7-1L14.5 3h-5l-.4 2.5a7 7 0 0 0-1.7 1l-2.4-1-2 3.5 2 1.5a7.4 7.4 0 0 0 0 2l-2 1.5 2 3.5 2.4-1c.5.4 1.1.7 1.7 1l.4 2.5h5l.4-2.5c.6-.3 1.2-.6 1.7-1l2.4 1 2-3.5-2-1.5z"),
        )
    }
    val Exit by lazy {
        line(
            "m_exit",
            P("M14 4.5h4a1.5 1.5 0 0 1 1.5 1.5v12a1.5 1.5 0 0 1-1.5 1.5h-4"),
            P("M9.5 8l-3.5 4 3.5 4"),
            P("M5 12h9.5"),
        )
    }
    val Playlist by lazy {
        line(
            "m_playlist",
            P("M4 6.5h16M4 12h9M4 17.5h16"),
            P("M16 11v9l5-3z"),
        )
    }
    val Swap by lazy {
        line(
            "m_swap",
            P("M4.5 9.5h11l-3-3M19.5 14.5h-11l3 3"),
        )
    }
    val Restart by lazy {
        line(
            "m_restart",
            P("M20 7a8 8 0 1 0 1.6 4.8"),
            P("M20 3v4h-4"),
        )
    }
    val Info by lazy {
        line(
            "m_info",
            P("M3.5 12a8.5 8.5 0 1 0 17 0a8.5 8.5 0 1 0-17 0z"),
            P("M12 11v5.5M12 7.8v.2"),
        )
    }
    val Clap by lazy {
        line(
            "m_clap",
            P("M5.4 9h13.2a2.4 2.4 0 0 1 2.4 2.4v8a2.4 2.4 0 0 1-2.4 2.4H5.4a2.4 2.4 0 0 1-2.4-2.4v-8A2.4 2.4 0 0 1 5.4 9z"),
            P("M3 9l18-4-1.2 5.6M7.5 6.5l.8 4M12 5.5l.8 4M16.5 4.5l.8 4"),
        )
    }
    val Rotate by lazy {
        line(
            "m_rotate",
            P("M3.5 7.5v-3h3M20.5 7.5v-3h-3M3.5 16.5v3h3M20.5 16.5v3h-3"),
            P("M6 6.5l12 11"),
        )
    }
    /**
     * The second path's segments are only 0.2 units long. With round caps and a 1.8 stroke, each
     * draws as a dot about 2 units across.
     */
    val List by lazy {
        line(
            "m_list",
            P("M8.5 6.5h12M8.5 12h12M8.5 17.5h12"),
            P("M4 6.5h.2M4 12h.2M4 17.5h.2"),
        )
    }
    /**
     * This is the same call as the multi-line form, just written on one line.
     */
    val Back by lazy { line("m_back", P("M15 5l-7 7 7 7")) }
    val Close by lazy { line("m_close", P("M6 6l12 12M18 6L6 18")) }
    val Copy by lazy {
        line(
            "m_copy",
            P("M9 9.5h7.5a1.5 1.5 0 0 1 1.5 1.5v7a1.5 1.5 0 0 1-1.5 1.5H9a1.5 1.5 0 0 1-1.5-1.5V11a1.5 1.5 0 0 1 1.5-1.5z"),
            P("M6.5 14.5H6a1.5 1.5 0 0 1-1.5-1.5V6A1.5 1.5 0 0 1 6 4.5h7a1.5 1.5 0 0 1 1.5 1.5v.5"),
        )
    }
    val Expand by lazy {
        line(
            "m_expand",
            P("M8 4H5a1 1 0 0 0-1 1v3M16 4h3a1 1 0 0 1 1 1v3M8 20H5a1 1 0 0 1-1-1v-3M16 20h3a1 1 0 0 0 1-1v-3"),
        )
    }
    val Lock by lazy {
        line(
            "m_lock",
            P("M6.5 10.5h11a1.5 1.5 0 0 1 1.5 1.5v7a1.5 1.5 0 0 1-1.5 1.5h-11A1.5 1.5 0 0 1 5 19v-7a1.5 1.5 0 0 1 1.5-1.5z"),
            P("M8 10.5V8a4 4 0 0 1 8 0v2.5"),
        )
    }
    /**
     * Shares Lock's first path exactly. Only the second path differs, so the two icons line up
     * when one replaces the other.
     */
    val Unlock by lazy {
        line(
            "m_unlock",
            P("M6.5 10.5h11a1.5 1.5 0 0 1 1.5 1.5v7a1.5 1.5 0 0 1-1.5 1.5h-11A1.5 1.5 0 0 1 5 19v-7a1.5 1.5 0 0 1 1.5-1.5z"),
            P("M8 10.5V8a4 4 0 0 1 7.6-1.7"),
        )
    }
    /**
     * The last path uses the same short-segment technique as List to draw small dots through the
     * round caps.
     */
    val Server by lazy {
        line(
            "m_srv",
            P("M5.8 4.5h12.4a1.8 1.8 0 0 1 1.8 1.8v2.4a1.8 1.8 0 0 1-1.8 1.8H5.8A1.8 1.8 0 0 1 4 8.7V6.3a1.8 1.8 0 0 1 1.8-1.8z"),
            P("M5.8 13.5h12.4a1.8 1.8 0 0 1 1.8 1.8v2.4a1.8 1.8 0 0 1-1.8 1.8H5.8A1.8 1.8 0 0 1 4 17.7v-2.4a1.8 1.8 0 0 1 1.8-1.8z"),
            P("M7.5 7.5h.2M7.5 16.5h.2"),
        )
    }
    val User by lazy {
        line(
            "m_user",
            P("M8.2 8.5a3.8 3.8 0 1 0 7.6 0a3.8 3.8 0 1 0-7.6 0z"),
            P("M4.5 20c1.3-3.6 4.2-5.4 7.5-5.4s6.2 1.8 7.5 5.4"),
        )
    }
    val Eye by lazy {
        line(
            "m_eye",
            P("M3 12s3.3-6 9-6 9 6 9 6-3.3 6-9 6-9-6-9-6z"),
            P("M9.4 12a2.6 2.6 0 1 0 5.2 0a2.6 2.6 0 1 0-5.2 0z"),
        )
    }
    /**
     * Repeats Eye's two paths and adds a third. Because paths draw in order, the third one lies on
     * top of the other two.
     */
    val EyeOff by lazy {
        line(
            "m_eyeoff",
            P("M3 12s3.3-6 9-6 9 6 9 6-3.3 6-9 6-9-6-9-6z"),
            P("M9.4 12a2.6 2.6 0 1 0 5.2 0a2.6 2.6 0 1 0-5.2 0z"),
            P("M4.5 4.5l15 15"),
        )
    }
    val Globe by lazy {
        line(
            "m_globe",
            P("M3.5 12a8.5 8.5 0 1 0 17 0a8.5 8.5 0 1 0-17 0z"),
            P("M3.5 12h17M12 3.5c3 3 3 14 0 17M12 3.5c-3 3-3 14 0 17"),
        )
    }
    val Name by lazy { line("m_name", P("M4 6.5h16M4 12h10M4 17.5h7")) }
    val Link by lazy {
        line(
            "m_link",
            P("M10 14a4 4 0 0 0 5.7 0l3-3a4 4 0 0 0-5.7-5.7l-1 1"),
            P("M14 10a4 4 0 0 0-5.7 0l-3 3a4 4 0 0 0 5.7 5.7l1-1"),
        )
    }
    val Plus by lazy { line("m_plus", P("M12 5v14M5 12h14")) }
    val Video by lazy {
        line(
            "m_video",
            P("M5.4 6h8.2a2.4 2.4 0 0 1 2.4 2.4v7.2a2.4 2.4 0 0 1-2.4 2.4H5.4A2.4 2.4 0 0 1 3 15.6V8.4A2.4 2.4 0 0 1 5.4 6z"),
            P("m16 10.5 5-3v9l-5-3"),
        )
    }
    val Music by lazy {
        line(
            "m_music",
            P("M9 17.5V6l11-2v11.5"),
            P("M4 17.5a2.5 2.5 0 1 0 5 0a2.5 2.5 0 1 0-5 0z"),
            P("M15 15.5a2.5 2.5 0 1 0 5 0a2.5 2.5 0 1 0-5 0z"),
        )
    }
    /**
     * The second path pairs a line segment with a 0.2-unit segment, which the round caps draw as a
     * dot, like the marks in Info.
     */
    val Warn by lazy { line("m_warn", P("M12 4 21 19.5H3z"), P("M12 10v4.5M12 17v.2")) }
}
