package com.pelratro.play

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LivePanel(vm: Vm, playback: Playback, ui: Ui, nav: MNav, item: PlayItem, onBack: () -> Unit) {
    val ch = rememberChannels(vm, nav)
    // Dimmed backdrop; tapping outside the panel closes it
    Box(Modifier.fillMaxSize().background(Color(0x66000000)).clickable(remember { MutableInteractionSource() }, null) { onBack() }) {
        // ── Painel único: Categorias da playlist + Canais filtrados ──
        Row(Modifier.fillMaxHeight().width(520.dp).background(Color(0xF5141414)).clickable(remember { MutableInteractionSource() }, null) {}.navigationBarsPadding()) {
            // Coluna de Categorias da Playlist (esquerda)
            Column(Modifier.width(170.dp).fillMaxHeight().background(Color(0xFF1C1C1F)).padding(top = 14.dp)) {
                Row(Modifier.padding(start = 14.dp, end = 6.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Txt("Categorias", F.s(14.sp, MB_SEC, FontWeight.Bold), Modifier.weight(1f))
                }
                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 12.dp)) {
                    channelRows(ch, ui)
                }
            }
            // Coluna de Canais filtrados (direita)
            Column(Modifier.weight(1f).fillMaxHeight().padding(top = 10.dp)) {
                Row(Modifier.padding(start = 16.dp, end = 8.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Txt(
                        "Canais",
                        F.s(17.sp, Color.White, FontWeight.Bold, F.outfit),
                    )
                    Spacer(Modifier.width(8.dp))
                    // The weight pushes the close button to the right edge of the header.
                    Txt("${ch.list.size}", F.s(12.sp, MB_DIM), Modifier.weight(1f))
                    // The close button calls the same onBack as tapping the backdrop.
                    Box(
                        Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .clickable { onBack() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(MobIc.Close, 18.dp, Color.White)
                    }
                }
                // The weight lets the list fill all the height left under the header.
                ChannelList(vm, playback, ch.list, ch.cat, item, true, Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun MSpinner(diameter: Dp, color: Color = Color.White) {
    val inf = rememberInfiniteTransition(label = "spin")
    // 0° and 360° are the same angle, so restarting after each 900 ms linear sweep shows no jump.
    val a by inf.animateFloat(0f, 360f, infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Restart), label = "ang")
    Canvas(Modifier.size(diameter)) {
        // The stroke is centred on the arc path, so the box shrinks by one stroke width to keep
        // the ring inside the canvas: at 24dp with a 3dp stroke, the arc box is 21dp, inset 1.5dp
        // on each side.
        val p = 3.dp.toPx(); val d = size.minDimension - p
        // Centre the square on the canvas so the ring stays circular even if the canvas is not
        // square.
        val c = center; val tl = androidx.compose.ui.geometry.Offset(c.x - d / 2, c.y - d / 2)
        // A faint full circle at 15% alpha acts as the track behind the moving arc.
        drawArc(color.copy(0.15f), 0f, 360f, false, tl, androidx.compose.ui.geometry.Size(d, d), style = androidx.compose.ui.graphics.drawscope.Stroke(p))
        // The 270° arc starts at the animated angle, leaving a 90° gap that makes the rotation
        // visible.
        drawArc(color, a, 270f, false, tl, androidx.compose.ui.geometry.Size(d, d), style = androidx.compose.ui.graphics.drawscope.Stroke(p, cap = androidx.compose.ui.graphics.StrokeCap.Round))
    }
}
