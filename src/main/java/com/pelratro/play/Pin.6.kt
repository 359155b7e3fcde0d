package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Fixed 150dp-wide field box. valueSize and labelSize are sp values.
 */
@Composable
fun InfoBox(label: String, value: String, valueSize: Float, labelSize: Float) {
    Column(
        Modifier
            .width(150.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(C.field)
            .border(1.dp, C.panelBorder, RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 7.dp)
    ) {
        Txt(label, F.s(7.sp, C.faint, FontWeight.SemiBold, letterSpacing = 0.8.sp))
        Spacer(Modifier.height(2.dp))
        Txt(value, F.s(valueSize.sp, C.white, FontWeight.Bold, F.outfit, labelSize.sp))
    }
}

/** Pill de metadado compacta. */
@Composable
fun MetaChip(content: @Composable () -> Unit) {
    Row(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(MB_ITEM)
            .padding(horizontal = 11.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { content() }
}

/** Tela de ativação: aparelho não ativo.
 *  Conteúdo rolável, bloco ancorado no topo. */
@Composable
fun MobileActivation(vm: Vm, onOpenDemo: () -> Unit) {
    val (statusText, statusColor) = statusLine(vm.act)
    // Insets padding sits before verticalScroll, so the scroll area stays inside the safe-drawing
    // region. The padding after it belongs to the scrolled content and moves with it.
    Column(
        Modifier.fillMaxSize().background(MB_BG)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .verticalScroll(rememberScrollState())
            .padding(start = 22.dp, end = 22.dp, top = 16.dp, bottom = 22.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        Logo(Modifier, 11.5f)
        // A fixed gap keeps the block anchored below the logo instead of centred. On short screens
        // the column scrolls rather than shrinking this space.
        Spacer(Modifier.height(110.dp))
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Status chip
            Row(
                Modifier.clip(RoundedCornerShape(14.dp))
                    .background(statusColor.copy(alpha = 0.12f))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The dot uses statusColor at full alpha, while the chip behind it uses the same
                // colour at 12%.
                Box(Modifier.size(6.dp).clip(CircleShape).background(statusColor))
                Spacer(Modifier.width(6.dp))
                Txt(statusText, F.s(12.sp, statusColor, FontWeight.SemiBold), translate = false)
            }
            Spacer(Modifier.height(14.dp))
            // Título
            Txt("Este aparelho não está ativo", F.s(23.sp, Color.White, FontWeight.Bold, F.outfit),
                maxLines = 2, align = TextAlign.Center)
            Spacer(Modifier.height(6.dp))
            val siteHost = Activation.site.removePrefix("https://").removePrefix("http://").trimEnd('/')
            // Texto já traduzido via I18n.tr
            Txt(
                "${I18n.tr("Para mais informações, acesse")} $siteHost ${I18n.tr("e informe os dados abaixo.")}",
                F.s(13.5.sp, MB_SEC).copy(lineHeight = 20.sp),
                maxLines = 3, align = TextAlign.Center, translate = false,
            )
        }
        Spacer(Modifier.height(22.dp))
        // Card com os dados do aparelho
        Box(Modifier.padding(horizontal = 0.dp)) {
            MobileDeviceCard(vm, false, 0.dp)
        }
        Spacer(Modifier.height(22.dp))
        // Botão secundário — abre o Demo
        Row(
            Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(25.dp))
                .border(1.5.dp, Color(0x59FFFFFF), RoundedCornerShape(25.dp))
                .clickable(onClick = onOpenDemo),
            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Ic.play, 16f, Color.White)
            Spacer(Modifier.width(8.dp))
            Txt("Conhecer o app (Demo)", F.s(15.sp, Color.White, FontWeight.Bold))
        }
        // fillMaxWidth gives the centred caption the full column width, because the parent column
        // aligns its children to the start.
        Txt(
            "O Demo mostra vídeos e músicas de exemplo.",
            F.s(12.sp, MB_DIM),
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp), align = TextAlign.Center,
        )
    }
}
