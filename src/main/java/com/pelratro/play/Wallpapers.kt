/*
 * Defines a fixed set of wallpaper styles, each a DrawScope lambda that paints the whole area with
 * solid fills, gradients and, for one style, a shared star field. WallpaperView picks one style by
 * index and runs its lambda on a Canvas. WallpaperPicker shows every style in a grid of previews
 * built from WallpaperView. Clicking a preview stores the index in Wall.index and saves it under
 * the "wallpaper" key of vm.store.p. The base and glow helpers give the lambdas opaque fills and
 * fading radial spots sized to the canvas.
 */
package com.pelratro.play

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Random

/** Estrelas fixas (semente 7): x, y (frações da tela), alfa e raio. */
val stars = ArrayList<FloatArray>(110).also { list ->
    val r = Random(7)
    // The fixed seed yields the same 110 stars on every run; the four values fall in these ranges:
    // x and y in [0, 1), alpha in [0.08, 0.38), radius factor in [0.5, 1.5).
    repeat(110) { list.add(floatArrayOf(r.nextFloat(), r.nextFloat(), r.nextFloat() * 0.3f + 0.08f, r.nextFloat() + 0.5f)) }
}

/** Papéis de parede prontos, desenhados só com gradientes. */
val wallpapers = listOf(
    WallStyle("Sem fundo", fun DrawScope.() { base(0xFF141414) }),
    WallStyle("Órbita", fun DrawScope.() {
        // On a 1920-wide canvas the center is at x 230.4 on the top edge with radius 1536; with
        // the default clamp tiling, pixels past the radius keep the last, darkest color.
        drawRect(Brush.radialGradient(listOf(Color(0xFF1A0E44), Color(0xFF09061A), Color(0xFF040308)),
            center = Offset(size.width * 0.12f, 0f), radius = size.width * 0.8f))
    }),
    WallStyle("Aurora", fun DrawScope.() { base(0xFF141414); glow(0x665B2CFF, 0.15f, 0f, 0.65f); glow(0x3322A6FF, 0.92f, 0.15f, 0.55f) }),
    WallStyle("Nebulosa", fun DrawScope.() {
        // Draw order matters: the opaque base goes first, the glows blend over it, and the stars
        // are drawn last so they stay on top.
        base(0xFF040307); glow(0x48B83CFF, 0.78f, 0.30f, 0.50f); glow(0x334E2BFF, 0.18f, 0.85f, 0.55f)
        // Star radius scales with width, so a factor of 1.0 gives 1 px at 960 wide and 2 px at
        // 1920; positions scale with both width and height.
        stars.forEach { s -> drawCircle(Color.White.copy(alpha = s[2]), radius = s[3] * (size.width / 960f), center = Offset(size.width * s[0], size.height * s[1])) }
    }),
    WallStyle("Meia-noite", fun DrawScope.() { drawRect(Brush.verticalGradient(listOf(Color(0xFF0B1233), Color(0xFF05071A), Color(0xFF030409)))) }),
    WallStyle("Ametista", fun DrawScope.() { drawRect(Brush.linearGradient(listOf(Color(0xFF1C0F3A), Color(0xFF07050E), Color(0xFF130A28)), start = Offset(0f, 0f), end = Offset(size.width, size.height))) }),
    WallStyle("Eclipse", fun DrawScope.() {
        // The gradient below is transparent except for one ring, so this opaque fill supplies the
        // dark background.
        base(0xFF030207)
        // On 1920x1080 the center sits at y 1566, below the screen, with radius 1440; the colored
        // band spans 78–100 % of that radius, so at mid-width the arc shows between about y 126
        // and y 443.
        drawRect(Brush.radialGradient(
            0f to Color.Transparent, 0.78f to Color.Transparent, 0.86f to Color(0x708C6DFF), 0.93f to Color(0x223A7BFF), 1f to Color.Transparent,
            center = Offset(size.width * 0.5f, size.height * 1.45f), radius = size.width * 0.75f))
    }),
    WallStyle("Oceano", fun DrawScope.() { base(0xFF03070B); glow(0x4D0F6B8A, 0.82f, 0f, 0.70f); glow(0x22105070, 0.10f, 1.0f, 0.50f) }),
    WallStyle("Brasa", fun DrawScope.() { base(0xFF080405); glow(0x558A2A12, 0.15f, 1.0f, 0.70f); glow(0x22803010, 0.9f, 0.10f, 0.40f) }),
    WallStyle("Floresta", fun DrawScope.() { base(0xFF030805); glow(0x480F6B43, 0.85f, 0.95f, 0.70f); glow(0x1A1E8A55, 0.10f, 0f, 0.45f) }),
    WallStyle("Grafite", fun DrawScope.() { drawRect(Brush.verticalGradient(listOf(Color(0xFF17171E), Color(0xFF08080B)))); glow(0x0FFFFFFF, 0.1f, 0f, 0.60f) }),
)

/** Grade seletora de papel de parede. Marca o escolhido com um selo de check. */
@Composable
fun WallpaperPicker(vm: Vm) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The selection flag is derived from the shared Wall.index rather than stored per item.
        items(wallpapers.size) { i ->
            val sel = i == Wall.index
            // Focus is remembered per item and drives the preview scale, the border and the label
            // color.
            var focused by remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .onFocusChanged { focused = it.isFocused }
                    .clickable { Wall.index = i; vm.store.p.edit().putInt("wallpaper", i).apply() }
            ) {
                Column {
                    val shape = RoundedCornerShape(10.dp)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9f)
                            .graphicsLayer {
                                // Scaling in graphicsLayer enlarges only the drawing, not the
                                // layout, so neighboring cells do not move; the later clip and
                                // border scale with it.
                                val scale = if (focused) 1.06f else 1f
                                scaleX = scale
                                scaleY = scale
                            }
                            .clip(shape)
                            .border(
                                width = if (focused || sel) 2.dp else 1.dp,
                                color = when {
                                    // Focus is checked before selection, so a focused, selected
                                    // item gets the solid white border.
                                    focused -> C.white
                                    sel -> Color(0x99FFFFFF)
                                    else -> Color(0x1AFFFFFF)
                                },
                                shape = shape
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The preview draws inside the clipped, bordered box, and the check badge
                        // is added after it so it sits on top.
                        WallpaperView(i)
                        if (sel) {
                            Box(
                                modifier = Modifier.align(Alignment.TopEnd).padding(6.dp)
                                    .size(18.dp).clip(CircleShape).background(C.white),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(Ic.Check, 12.dp, C.btnPrimaryText)
                            }
                        }
                    }
                    Spacer(Modifier.height(6.dp))
                    Txt(wallpapers[i].name, F.s(10.sp, if (focused || sel) C.white else C.dim, FontWeight.SemiBold))
                }
            }
        }
    }
}

/** Desenha o papel de parede [index]; índice fora da lista usa o primeiro. */
@Composable
fun WallpaperView(index: Int, modifier: Modifier = Modifier.fillMaxSize()) {
    // Any index outside 0 until the list size, e.g. -1 or 11, falls back to the first style.
    val style = if (index >= 0 && index < wallpapers.size) wallpapers[index] else wallpapers[0]
    Canvas(modifier) { style.draw(this) }
}

/**
 * Fills the whole draw area with one color; with an opaque ARGB it hides anything drawn earlier.
 */
fun DrawScope.base(argb: Long) = drawRect(Color(argb))

/** Brilho radial que some até transparente; centro e raio em frações da tela. */
fun DrawScope.glow(argb: Long, cx: Float, cy: Float, radiusFrac: Float) {
    // The gradient runs from the color to the same color at zero alpha. Its center scales with
    // both dimensions and its radius with width only, so glow(…, 0.15f, 0f, 0.65f) on 1920x1080
    // centers at (288, 0) with radius 1248.
    drawRect(Brush.radialGradient(listOf(Color(argb), Color(argb).copy(alpha = 0f)),
        center = Offset(size.width * cx, size.height * cy), radius = size.width * radiusFrac))
}
