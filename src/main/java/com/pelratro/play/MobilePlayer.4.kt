package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.interaction.MutableInteractionSource

@Composable
fun QualitySheet(
    channel: Channel, list: List<Pair<String, Channel>>, selected: String,
    wide: Boolean, onDismiss: () -> Unit, onSelect: (Channel) -> Unit
) {
    val wideCenter = if (wide) Alignment.Center else Alignment.BottomCenter
    // Tapping the dimmed backdrop anywhere outside the panel calls onDismiss. A null indication
    // means no ripple is drawn over the whole screen.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xC7141414))
            .clickable(remember { MutableInteractionSource() }, null, onClick = onDismiss),
        contentAlignment = wideCenter
    ) {
        val panelMod = if (wide) Modifier.width(380.dp).clip(RoundedCornerShape(22.dp))
                       else Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
        // The empty clickable takes in taps on the panel, so they never reach the backdrop and
        // close the sheet. Only the bottom-sheet form pads for the navigation bar; the wide form
        // is a centred card away from it.
        Column(
            panelMod
                .background(MB_PANEL)
                .clickable(remember { MutableInteractionSource() }, null, onClick = {})
                .then(if (wide) Modifier else Modifier.windowInsetsPadding(WindowInsets.navigationBars))
                .padding(20.dp)
        ) {
            Txt("Qualidade", F.s(18.sp, Color.White, FontWeight.Bold, F.outfit))
            Txt(channel.name + " · " + I18n.tr("escolha a versão do canal"), F.s(12.5.sp, MB_SEC),
                Modifier.padding(top = 2.dp, bottom = 10.dp), translate = false)
            // With an empty list no rows are drawn and only this note shows.
            if (list.isEmpty()) {
                Txt("Este canal tem só uma versão.", F.s(13.sp, MB_DIM), Modifier.padding(vertical = 10.dp))
            }
            list.forEach { (q, c) ->
                val isSel = q == selected
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                        .clickable { onSelect(c) }
                        .padding(horizontal = 4.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Txt(if (q == "UHD") "4K" else q, F.s(15.sp, Color.White, FontWeight.Bold), translate = false)
                    Spacer(Modifier.width(10.dp))
                    // Any key other than UHD, FHD or HD gets the lightest description.
                    val desc = when (q) { "UHD" -> "Ultra HD · precisa de internet rápida"; "FHD" -> "Full HD · 1080p"; "HD" -> "720p · mais leve"; else -> "Mais leve · internet lenta" }
                    Txt(desc, F.s(12.sp, MB_DIM), Modifier.weight(1f))
                    Box(
                        Modifier.size(22.dp).clip(CircleShape)
                            .background(if (isSel) Color.White else Color(0x26FFFFFF)),
                        contentAlignment = Alignment.Center
                    ) { if (isSel) Box(Modifier.size(9.dp).clip(CircleShape).background(MB_DARK)) }
                }
            }
            Txt("Se a qualidade escolhida cair, o app muda sozinho para outra.",
                F.s(11.5.sp, MB_DIM), Modifier.padding(top = 8.dp), maxLines = 2)
        }
    }
}

// ==========================================================================
// Barra de progresso
// ==========================================================================
@Composable
fun SeekBar(progress: Float, onChange: (Float) -> Unit, onChangeFinished: (Float) -> Unit) {
    // Largura medida no início do arrasto e fração atual do arrasto
    val width = remember { mutableFloatStateOf(1f) }
    // The width is captured once at drag start, and every later position is divided by it. For
    // example, 75 px on a 300 px bar gives 0.25. Results are clamped, so dragging past either end
    // gives 0 or 1.
    val fraction = remember { mutableFloatStateOf(0f) }
    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .height(28.dp)
            .pointerInput(Unit) { detectTapGestures { offset -> onChangeFinished(offset.x / size.width) } }
            .pointerInput(Unit) {
                // A cancelled drag never calls onChangeFinished, so nothing is committed, though
                // onChange may already have fired.
                detectHorizontalDragGestures(
                    onDragStart = { offset ->
                        width.floatValue = size.width.toFloat()
                        fraction.floatValue = (offset.x / width.floatValue).coerceIn(0f, 1f)
                        onChange(fraction.floatValue)
                    },
                    onDragEnd = { onChangeFinished(fraction.floatValue) },
                    onDragCancel = {},
                    onHorizontalDrag = { change, _ ->
                        fraction.floatValue = (change.position.x / width.floatValue).coerceIn(0f, 1f)
                        onChange(fraction.floatValue)
                        change.consume()
                    }
                )
            },
        contentAlignment = Alignment.CenterStart
    ) {
        val p = progress.coerceIn(0f, 1f)
        Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0x55FFFFFF)))
        Box(Modifier.fillMaxWidth(p).height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFF7C5CFF)))
        // Shifting by 7 dp, half the 14 dp thumb, centres the thumb on the progress point. At 0 it
        // overhangs the start by 7 dp.
        Box(Modifier.offset(x = maxWidth * p - 7.dp).size(14.dp).clip(CircleShape).background(Color.White))
    }
}
