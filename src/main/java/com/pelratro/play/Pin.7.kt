package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.BackHandler

@Composable
fun MobileDisclaimer(onClose: () -> Unit) {
    // The empty handler swallows the system back gesture, so the only way out of this disclaimer
    // is the "Entendo" button calling onClose.
    BackHandler {}
    val panelSrc = remember { MutableInteractionSource() }
    // The no-op clickable with a null indication consumes taps on the scrim without a ripple, so
    // touches never reach the screen underneath.
    Box(Modifier.fillMaxSize().background(MB_BG).clickable(panelSrc, null) {}, Alignment.Center) {
        // Modifier order matters: the outer 22dp padding sits outside the clip and acts as the
        // panel's margin, and the 20dp padding applied after the background insets the content.
        Column(
            Modifier.padding(22.dp).fillMaxWidth().clip(RoundedCornerShape(22.dp))
                .background(MB_PANEL).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(Modifier.size(56.dp).clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF2A2A2E)), contentAlignment = Alignment.Center) {
                Icon(MobIc.Warn, 28.dp, Color(0xFFFBBF24))
            }
            Spacer(Modifier.height(12.dp))
            Txt("Aviso importante", F.s(20.sp, Color.White, FontWeight.Bold, F.outfit))
            Txt("Leia antes de começar", F.s(12.5.sp, MB_SEC), Modifier.padding(top = 2.dp))
            Spacer(Modifier.height(14.dp))
            val items = listOf(
                "O Orbita Play é apenas um player. Ele não tem nem fornece nenhum canal, filme ou série.",
                "Você usa as suas próprias listas, e o conteúdo é de responsabilidade do usuário."
            )
            items.forEach {
                Row(
                    Modifier.padding(bottom = 10.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp))
                        .background(MB_ITEM).padding(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // With top alignment, the 1dp offset lines the icon up with the first text
                    // line.
                    Icon(MobIc.Warn, 16.dp, Color(0xFFFBBF24), Modifier.padding(top = 1.dp))
                    Spacer(Modifier.width(8.dp))
                    // weight(1f) gives the text the row's width left after the 16dp icon and 8dp
                    // spacer, so long items wrap instead of pushing the icon out.
                    Txt(it, F.s(12.5.sp, Color(0xFFE4E4E8)).copy(lineHeight = 18.sp), Modifier.weight(1f), 6)
                }
            }
            Spacer(Modifier.height(6.dp))
            Box(
                Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(24.dp)).background(Color.White)
                    .clickable(onClick = onClose),
                contentAlignment = Alignment.Center
            ) { Txt("Entendo", F.s(15.sp, MB_DARK, FontWeight.Bold)) }
        }
    }
}

@Composable
fun MobileEmpty(msg: String) {
    Txt(
        msg, F.s(14.sp, MB_DIM),
        Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, top = 60.dp),
        3, TextAlign.Center
    )
}
