package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable

// ══════════════════ velocímetro ══════════════════

@Composable fun SpeedTestCard() {
    val sc = rememberCoroutineScope(); val st = SpeedTest
    // Minimum intrinsic height plus fillMaxHeight on each panel makes both panels as tall as the
    // taller one.
    val h = Modifier.fillMaxWidth().height(IntrinsicSize.Min)
    Row(h, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        SPanel("VELOCIDADE", Modifier.weight(1f).fillMaxHeight(), null, Ic.Speed,
            { InstantGauge(SpeedTest.live, SpeedTest.gaugeMax, SpeedTest.running) }) {
            // The panel body starts the test in the card's coroutine scope
            SpeedTestButton(sc)
        }
        Spacer(Modifier.width(12.dp))
        SPanel("RESULTADO", Modifier.weight(1f).fillMaxHeight(),
            subtitle = if (!SpeedTest.done || SpeedTest.running) "O teste usa a internet deste aparelho de verdade." else null, icon = Ic.Wifi) {
            ResultsGrid(st.running, st.phase, st.down, st.up, st.ping)
        }
    }
}
/**
 * Yields the ellipsis only while a test is running and its current phase equals kind; otherwise
 * the given text.
 */
fun speedTestPhaseText(kind: String, normal: String): String = if (SpeedTest.running && SpeedTest.phase == kind) "…" else normal

// ══════════════════ barra fixa (sticky) ══════════════════
@Composable fun StickyBar(visible: Boolean, title: String, onBack: () -> Unit) {
    // Returning early emits nothing, so the bar takes no space while hidden.
    if (!visible) return
    Column(Modifier.fillMaxWidth().background(Color(0xF7141414), RectangleShape), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(Modifier.fillMaxWidth().height(56.dp).padding(start = 6.dp, end = 16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(44.dp).clip(CircleShape).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                Icon(MobIc.Back, 22f, Color.White) }
            Txt(title, F.s(18.sp, Color.White, FontWeight.Bold, F.outfit), Modifier.weight(1f))
        }
        // One-pixel-high divider under the bar row.
        Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x14FFFFFF), RectangleShape))
    }
}

@Composable fun Switch(on: Boolean, primary: Boolean) {
    val track = if (primary) (if (on) C.btnPrimaryText else Color(0xFFBDBDBD)) else (if (on) C.white else Color(0xFF3A3A42))
    // The knob sits at the end when on and at the start when off.
    Box(Modifier.size(34.dp, 19.dp).clip(RoundedCornerShape(10.dp)).background(track, RectangleShape).padding(2.5.dp), contentAlignment = if (on) Alignment.CenterEnd else Alignment.CenterStart) {
        // The knob takes the primary text colour only on a non-primary switch that is on.
        Box(Modifier.size(14.dp).clip(CircleShape).background(if (on && !primary) C.btnPrimaryText else C.white, RectangleShape))
    }
}

@Composable fun Synopsis(text: String?, loading: Boolean) {
    // Keying on text resets the expanded state to collapsed whenever a different synopsis arrives.
    var expanded by remember(text) { mutableStateOf(false) }
    val shown = text ?: if (loading) "Carregando informações…" else ""
    // The tap toggles between 4 and 30 lines; a null indication means no ripple. The loading flag
    // follows text being null, not the loading parameter.
    Txt(shown, F.s(14.sp, Color(0xFFD6D6DA)).copy(lineHeight = 21.sp),
        Modifier.padding(start = 18.dp, end = 18.dp, top = 14.dp)
            .clickable(remember { MutableInteractionSource() }, null) { expanded = !expanded },
        maxLines = if (expanded) 30 else 4)
}
