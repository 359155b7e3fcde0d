/*
 * Shows a chooser where the user picks a phone or a TV layout, with both options drawn as Canvas
 * miniatures. ScreenModeChooser keeps the pending choice in local state, starting at "mobile". It
 * passes that choice to two ModeCard instances, and each card shows PhonePreview or TvPreview
 * according to its type. Tapping a card only changes the local choice; the chosen string reaches
 * onModeChange only when the Continue button is pressed. ScreenMode holds a global observable mode
 * string and a plain flag, which this chooser never writes. The SM_ colours are shared by the
 * cards and previews, and frame draws the logo tile outline.
 */
package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * current is Compose snapshot state, so any composable that reads it recomposes when it changes;
 * askable is an ordinary var and triggers no recomposition.
 */
object ScreenMode {
/**
 * Nullable and starts at "tv", while the chooser's own pending choice starts at "mobile"; nothing
 * in this file links the two.
 */
var current by mutableStateOf<String?>("tv")
var askable = false
}

/**
 * ARGB longs turned into Colors for the poster thumbnails; PhonePreview indexes only entries 0 to
 * 3.
 */
val SM_ART = listOf(
    0xFF4A5D7E, 0xFF1F8A70, 0xFFB4566E, 0xFFD99A2B,
    0xFF6A5ACD, 0xFF3D6B3A, 0xFF8E4B3A, 0xFF2F6F8F
).map { Color(it) }
/**
 * SM_PANEL fills an unselected card and SM_PANEL_ON a selected one; SM_SEC is secondary text and
 * SM_DIM the footnote.
 */
val SM_PANEL = Color(0xFF1C1C1F)
val SM_PANEL_ON = Color(0xFF232326)
val SM_SEC = Color(0xFFB3B3B3)
val SM_DIM = Color(0xFF8C8C8C)

@Composable
fun ScreenModeChooser(onModeChange: (String) -> Unit) {
    // remember keeps the choice across recompositions, but a recreated composition (for example
    // after a configuration change) starts again at "mobile".
    var selectedMode by remember { mutableStateOf("mobile") }
    // Children of this Box draw in order, so the 330dp art band sits behind the content column
    // laid over it.
    Box(Modifier.fillMaxSize().background(C.bg)) {
        // Hero de arte (glows + círculos)
        Box(Modifier.fillMaxWidth().height(330.dp)) {
            // The 1.35 scale enlarges every drawing about the box centre, so the glows and rings
            // reach past the band edges; a rotationZ of zero leaves the layer unrotated.
            Canvas(Modifier.fillMaxSize().graphicsLayer(rotationZ = 0f).scale(1.35f)) {
                val w = size.width; val h = size.height
                // Centre and radius are fractions of the canvas, and the radius scales with width
                // only so circles stay round; e.g. w=400px, r=0.20 gives an 80px radial fade from
                // col at alpha a to transparent at the rim.
                fun soft(cx: Float, cy: Float, r: Float, col: Color, a: Float) {
                    drawCircle(
                        Brush.radialGradient(
                            0f to col.copy(alpha = a),
                            1f to Color.Transparent,
                            center = Offset(w * cx, h * cy),
                            radius = w * r
                        ),
                        radius = w * r,
                        center = Offset(w * cx, h * cy)
                    )
                }
                soft(0.18f, 0.35f, 0.20f, Color(0xFF2EC9C2), 0.38f)
                soft(0.55f, 0.25f, 0.16f, Color(0xFF71E0CF), 0.28f)
                soft(0.82f, 0.45f, 0.18f, Color(0xFF8FD0FF), 0.22f)
                // Thin 1dp outline rings in translucent white, placed over the glows.
                drawCircle(
                    Color(0x33FFFFFF),
                    radius = w * 0.22f,
                    center = Offset(w * 0.80f, h * 0.30f),
                    style = Stroke(width = 1.dp.toPx())
                )
                drawCircle(
                    Color(0x28FFFFFF),
                    radius = w * 0.15f,
                    center = Offset(w * 0.12f, h * 0.80f),
                    style = Stroke(width = 1.dp.toPx())
                )
            }
            // Scrim over the art that darkens from top to bottom and ends exactly in C.bg, so the
            // band's lower edge merges into the page background.
            Box(
                Modifier.fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0f to Color(0x59141414),
                            0.6f to Color(0xBF141414),
                            1f to C.bg
                        )
                    )
            )
        }

        // maxHeight is measured after the safe-drawing insets are removed; e.g. 640dp of usable
        // height makes compact true, which picks the tighter spacers (2, 18, 24, 14dp) and the
        // 31sp title.
        BoxWithConstraints(
            Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing)
        ) {
            val compact = maxHeight < 700.dp
            Column(
                Modifier.fillMaxSize().padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(if (compact) 2.dp else 10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Logo tile: a 22dp gradient square, with frame drawing a dark fill and a
                    // white 2dp outline at a 5.5dp corner radius on top.
                    Box(
                        Modifier.size(22.dp).clip(RoundedCornerShape(6.dp))
                            .background(Brush.linearGradient(listOf(Color(0xFF12A89E), Color(0xFF2EC9C2))))
                    ) { Canvas(Modifier.fillMaxSize()) { frame(this, Color.White, 5.5.dp.toPx(), 2f.dp.toPx()) } }
                    Spacer(Modifier.width(8.dp))
                    Txt("NOVA TV", F.s(13.sp, C.text, FontWeight.Black, F.outfit, letterSpacing = 1.8.sp))
                }
                Spacer(Modifier.height(if (compact) 18.dp else 30.dp))
                Txt(
                    "Empieza a ver",
                    F.s(if (compact) 31.sp else 37.sp, Color.White, FontWeight.Black, F.outfit, letterSpacing = (-1).sp)
                        .copy(lineHeight = (if (compact) 34 else 40).sp)
                )
                Spacer(Modifier.height(if (compact) 6.dp else 10.dp))
                Txt(
                    "Elige cómo quieres usar la app. Podrás cambiarlo cuando quieras desde Perfil.",
                    F.s(14.5.sp, SM_SEC).copy(lineHeight = 21.sp)
                )
                Spacer(Modifier.height(if (compact) 24.dp else 38.dp))

                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Only the mobile card gets the recommended badge; each onClick just updates
                    // selectedMode, so that value is always "mobile" or "tv".
                    ModeCard("mobile", "Móvil", "Usar solo en el teléfono",
                        selectedMode == "mobile", true, Modifier.weight(1f)) { selectedMode = "mobile" }
                    ModeCard("tv", "TV", "Usar en Android TV / pantalla grande",
                        selectedMode == "tv", false, Modifier.weight(1f)) { selectedMode = "tv" }
                }
                Spacer(Modifier.height(14.dp))
                Txt(
                    "Cambiar esto ajusta distribución, foco y navegación.",
                    F.s(11.5.sp, SM_DIM).copy(lineHeight = 17.sp),
                    align = TextAlign.Center
                )
                // The weighted spacer takes the leftover height and pins the button near the
                // bottom on both layouts.
                Spacer(Modifier.weight(1f))
                // The mode is handed out only here, so switching cards back and forth has no
                // effect until Continue is tapped.
                FilledCta(modifier = Modifier.height(52.dp).width(240.dp), text = "Continuar", icon = "→") { onModeChange(selectedMode) }
                Spacer(Modifier.height(if (compact) 14.dp else 32.dp))
            }
        }
    }
}

/* ---- Tarjeta de modo: preview + título + bajada + indicador ---- */
@Composable
fun ModeCard(
    type: String,
    title: String,
    subtitle: String,
    selected: Boolean,
    recommended: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Every visual difference between the two states comes from these four values: a lighter
    // panel, a thicker white border and a 2% enlargement when selected.
    val shape = RoundedCornerShape(20.dp)
    val cardBg = if (selected) SM_PANEL_ON else SM_PANEL
    val border = if (selected) 2.dp else 1.dp
    val scale = if (selected) 1.02f else 1f
    // Caja externa deja margen arriba para la insignia "Recomendado" que sobresale.
    Box(modifier.padding(top = 11.dp), contentAlignment = Alignment.TopStart) {
        // Modifier order matters: scale comes before clip and border, so both grow with the card.
        // clickable sits after border and before padding, so the whole card surface, padding
        // included, is the touch target. The fixed 340dp height keeps both cards the same size.
        Column(
            Modifier
                .fillMaxWidth()
                .height(340.dp)
                .scale(scale)
                .clip(shape)
                .background(cardBg, RectangleShape)
                .border(border, if (selected) Color.White else Color(0x14FFFFFF), shape)
                .clickable(onClick = onClick)
                .padding(start = 12.dp, end = 12.dp, top = 18.dp, bottom = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Zona de preview con altura fija: centrada verticalmente (queda flotando en
            // el espacio) pero el TÍTULO queda a la misma altura en ambas tarjetas.
            Box(
                Modifier.fillMaxWidth().height(200.dp),
                contentAlignment = Alignment.Center
            ) {
                // Any type other than "mobile" falls through to the TV miniature.
                if (type == "mobile") PhonePreview(selected) else TvPreview(selected)
            }
            Spacer(Modifier.height(14.dp))
            Txt(title, F.s(18.sp, Color.White, FontWeight.Bold, F.outfit))
            Spacer(Modifier.height(4.dp))
            Txt(
                subtitle, F.s(11.5.sp, SM_SEC).copy(lineHeight = 16.sp),
                maxLines = 2, align = TextAlign.Center
            )
        }
        // Indicador de selección (esquina superior derecha del cuerpo, relativo al padding).
        Box(
            Modifier.align(Alignment.TopEnd).padding(12.dp).size(20.dp).clip(CircleShape)
                .background(if (selected) Color.White else Color.Transparent, RectangleShape)
                .border(2.dp, if (selected) Color.White else Color(0xFF5A5A60), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The inner dark dot appears only when selected, turning the white disc into a
            // radio-button mark.
            if (selected) {
                Box(Modifier.size(7.dp).clip(CircleShape).background(Color(0xFF111111), RectangleShape))
            }
        }
        // Insignia "Recomendado": píldora blanca que sobresale por arriba del borde.
        if (recommended) {
            // Aligned TopCenter inside the padded area and shifted up by the same 11dp, so the
            // pill straddles the card's top border.
            Box(
                Modifier.align(Alignment.TopCenter).offset(x = 0.dp, y = (-11).dp)
                    .clip(RoundedCornerShape(10.dp)).background(Color.White, RectangleShape)
                    .padding(horizontal = 9.dp, vertical = 3.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Txt("Recomendado", F.s(10.5.sp, Color(0xFF111111), FontWeight.SemiBold))
            }
        }
    }
}

/* ---- Miniatura móvil: teléfono (hero, meta-pills, grilla, nav) ---- */
@Composable
fun PhonePreview(selected: Boolean) {
    // Every element is placed as a fraction of w and h, so the mock phone keeps its proportions at
    // any screen density.
    Canvas(Modifier.size(102.dp, 188.dp)) {
        val w = size.width; val h = size.height
        val sheet = 11.dp.toPx()
        drawRoundRect(Color(0xFF080C13), cornerRadius = CornerRadius(sheet), size = size)
        // The outline is inset by 1px and shrunk by 2px so the stroke is not cut off at the canvas
        // edge.
        drawRoundRect(
            if (selected) Color.White else Color(0xFF3A465E),
            topLeft = Offset(1f, 1f), size = Size(w - 2, h - 2),
            cornerRadius = CornerRadius(sheet - 1),
            style = Stroke(width = if (selected) 2.dp.toPx() else 1.4.dp.toPx())
        )
        // Hero de contenido
        drawRoundRect(Brush.verticalGradient(listOf(Color(0xFF3FC6C2), Color(0xFF123A38))),
            topLeft = Offset(2f, 2f), size = Size(w - 4, h * 0.46f), cornerRadius = CornerRadius(9.dp.toPx()))
        // bh repeats the hero height drawn above; since the hero starts at y=2, top = 4 + bh
        // leaves a 2px gap before the grid.
        val bh = h * 0.46f
        fun bar(x: Float, y: Float, ww: Float, c: Color) =
            drawRoundRect(c, topLeft = Offset(w * x, h * y), size = Size(w * ww, h * 0.034f), cornerRadius = CornerRadius(1.5.dp.toPx()))
        bar(0.10f, 0.16f, 0.44f, Color(0xFFCFEFEA)); bar(0.10f, 0.22f, 0.66f, Color(0xFF13313A)); bar(0.10f, 0.28f, 0.50f, Color(0xFF13313A))
        fun pill(x: Float, ww: Float, c: Color) =
            drawRoundRect(c, topLeft = Offset(w * x, h * 0.36f), size = Size(w * ww, h * 0.02f), cornerRadius = CornerRadius(99.dp.toPx()))
        pill(0.10f, 0.12f, Color(0xFFBFE7E2)); pill(0.24f, 0.16f, Color(0x2BFFFFFF)); pill(0.42f, 0.12f, Color(0x2BFFFFFF))
        // Grilla
        val top = 4f + bh; val rem = h - top - h * 0.12f; val rowH = rem / 2.6f - h * 0.02f; val toneL = Color(0xFF101B2A)
        // For h=400px: bh=184, top=188, rem=400-188-48=164, and rowH=164/2.6-8≈55. Row 1 starts
        // near 251 and ends near 306, well above the nav box at 348. Column 1 spans 0.51w to
        // 0.88w.
        fun poster(col: Int, row: Int, toneD: Color) {
            val x = w * 0.07f + col * w * 0.440f; val y = top + row * (rowH + h * 0.02f)
            drawRoundRect(Brush.verticalGradient(listOf(toneL, toneD)),
                topLeft = Offset(x, y), size = Size(w * 0.37f, rowH), cornerRadius = CornerRadius(4.dp.toPx()))
            drawRoundRect(Color(0x12FFFFFF), topLeft = Offset(x, y), size = Size(w * 0.37f, rowH),
                cornerRadius = CornerRadius(4.dp.toPx()), style = Stroke(1f))
        }
        // A 2×2 grid; art colours 0 and 2 on the top row, 1 and 3 on the bottom.
        poster(0, 0, SM_ART[0]); poster(1, 0, SM_ART[2]); poster(0, 1, SM_ART[1]); poster(1, 1, SM_ART[3])
        // Navegación inferior
        drawRoundRect(Color(0x402EC9C2), topLeft = Offset(4f, h - h * 0.13f),
            size = Size(w - 8, h * 0.11f), cornerRadius = CornerRadius(8.dp.toPx()), style = Stroke(1f))
        // The dot line at 91.5% height sits inside the nav outline, which runs from 87% to 98% of
        // the height; the first dot uses the accent colour, the other three are dim.
        val cy = h - h * 0.085f
        drawCircle(Color(0xFF2EC9C2), radius = 1.9.dp.toPx(), center = Offset(w * 0.29f, cy))
        drawCircle(Color(0x4DFFFFFF), radius = 1.9.dp.toPx(), center = Offset(w * 0.42f, cy))
        drawCircle(Color(0x4DFFFFFF), radius = 1.9.dp.toPx(), center = Offset(w * 0.55f, cy))
        drawCircle(Color(0x4DFFFFFF), radius = 1.9.dp.toPx(), center = Offset(w * 0.68f, cy))
        // Home-indicator bar centred horizontally: its left edge at 0.38 plus half of 0.24 puts
        // its middle at 0.5w.
        drawRoundRect(Color(0xFF2EC9C2), topLeft = Offset(w * 0.38f, h - h * 0.028f),
            size = Size(w * 0.24f, h * 0.014f), cornerRadius = CornerRadius(99.dp.toPx()))
    }
}

/* ---- Miniatura TV: monitor + soporte ---- */
@Composable
fun TvPreview(selected: Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A fixed 146×88dp screen, with a separate stand bar laid out below it by the Column.
        Canvas(Modifier.size(146.dp, 88.dp)) {
            val w = size.width; val h = size.height
            drawRoundRect(Color(0xFF080C13), cornerRadius = CornerRadius(6.dp.toPx()), size = size)
            drawRoundRect(
                if (selected) Color.White else Color(0xFF3A465E),
                topLeft = Offset(1.5f, 1.5f), size = Size(w - 3f, h - 3f),
                cornerRadius = CornerRadius(5.dp.toPx()),
                style = Stroke(width = if (selected) 2.dp.toPx() else 1.4.dp.toPx())
            )
            drawRoundRect(
                Brush.verticalGradient(listOf(Color(0xFF3FC6C2), Color(0xFF0D2A28))),
                topLeft = Offset(4f, 4f), size = Size(w - 8f, h - 8f),
                cornerRadius = CornerRadius(3.5.dp.toPx())
            )
            // The two title bars use raw pixel offsets while their sizes are fractions of the
            // canvas, so their positions do not scale with density.
            drawRoundRect(Color(0xC7FFFFFF), topLeft = Offset(12f, 12f),
                size = Size(w * 0.24f, h * 0.05f), cornerRadius = CornerRadius(1.5.dp.toPx()))
            drawRoundRect(Color(0x2EFFFFFF), topLeft = Offset(12f, 19f),
                size = Size(w * 0.40f, h * 0.035f), cornerRadius = CornerRadius(1.5.dp.toPx()))
        }
        Spacer(Modifier.height(6.dp))
        // A grey 46×4dp stand under the screen, spaced 6dp below it.
        Box(Modifier.size(46.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFF3A3A40), RectangleShape))
    }
}

/* ---- Marco redondeado: fondo oscuro + borde del color dado ---- */
fun frame(scope: DrawScope, col: Color, rad: Float, insetF: Float) {
    // The dark fill covers the full bounds first, and the coloured stroke is drawn over it.
    scope.drawRoundRect(Color(0xFF0D0D0D), cornerRadius = CornerRadius(rad), size = scope.size)
    // Half the stroke width lies on each side of the path, so insetting by insetF/2 puts the
    // stroke's outer edge on the bounds; e.g. insetF=4px gives topLeft (2,2), and the stroke
    // covers pixels 0 to 4.
    val a = insetF / 2f
    scope.drawRoundRect(
        col, topLeft = Offset(a, a),
        size = Size(scope.size.width - insetF, scope.size.height - insetF),
        cornerRadius = CornerRadius(rad), style = Stroke(width = insetF)
    )
}
