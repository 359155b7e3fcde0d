/*
 * Shows the no-connection screen in two layouts, a phone one (MobileOffline) and a TV one
 * (OfflineScreen), both built from the same pieces. Both read the MAC and key from Activation
 * once, start OfflinePolling, and pass those values to OffCard, which draws the device panel. A
 * local askExit flag ties the system back button, the exit button and a confirmation dialog
 * together. onExit is called only after that dialog is confirmed. The OFF_* colours are shared by
 * every composable here.
 */
package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay

val OFF_PANEL = Color(0xFF1C1C1F)

val OFF_ITEM = Color(0xFF232326)

val OFF_LINE = Color(0x14FFFFFF)

val OFF_DIM = Color(0xFF8C8C8C)

val OFF_TEXT = Color(0xFFB3B3B3)

val OFF_DOT = Color(0xFFF59E0B)

// Tela sem conexao para celular: orienta o usuario e mostra os dados do aparelho.
@Composable
fun MobileOffline(vm: Vm, onExit: () -> Unit) {
    val ctx = LocalContext.current
    // remember runs Activation.mac and Activation.key only on first composition, so recompositions
    // reuse the same strings.
    val mac = remember { Activation.mac(ctx) }
    val key = remember { Activation.key(ctx) }
    // Started before the layout is built, so re-checking runs for as long as this screen stays in
    // composition.
    OfflinePolling(vm)

    var askExit by remember { mutableStateOf(false) }
    // While the dialog is showing, this handler is disabled, so back presses go to other handlers
    // instead of setting askExit again.
    BackHandler(enabled = !askExit) { askExit = true }

    Box(Modifier.fillMaxSize().background(C.bg)) {
        Column(Modifier.fillMaxWidth().padding(start = 22.dp, end = 22.dp, top = 70.dp)) {
            Logo(size = 11.5f)
            Spacer(Modifier.height(34.dp))
            Txt("Sem conexão com a internet", F.s(32.sp, C.white, FontWeight.Bold, F.outfit),
                maxLines = 2)
            Spacer(Modifier.height(10.dp))
            Txt("O aparelho não conseguiu falar com o servidor do Lumen TV.",
                F.s(14.sp, OFF_TEXT), maxLines = 3)
            Spacer(Modifier.height(4.dp))
            OffStep(1, "Confira o Wi-Fi ou os dados móveis.", sc = 28, ts = 14f)
            OffStep(2, "Toque em Tentar novamente.", sc = 28, ts = 14f)

            Spacer(Modifier.height(26.dp))
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
                .background(OFF_PANEL).border(1.dp, OFF_LINE, RoundedCornerShape(18.dp))
                .padding(horizontal = 20.dp, vertical = 18.dp)) {
                // The phone passes 12, 24, 13 and 12 for label, MAC, status and site sizes. The
                // key line ignores these and always uses 28 sp.
                OffCard(vm, mac, key, 12f, 24f, 13f, 12f)
            }
        }

        // Acoes fixadas no rodape, sempre visiveis e alcancaveis.
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth()
            .padding(start = 22.dp, end = 22.dp, bottom = 32.dp)) {
            // The full-width pill only calls vm.refresh(). The screen's data is not changed here.
            Row(Modifier.fillMaxWidth().height(52.dp)
                .clip(RoundedCornerShape(26.dp)).background(androidx.compose.ui.graphics.Color.White)
                .clickable { vm.refresh() },
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                Icon(Ic.Refresh, 18f, androidx.compose.ui.graphics.Color(0xFF111111))
                Spacer(Modifier.width(8.dp))
                Txt("Tentar novamente",
                    F.s(15.sp, androidx.compose.ui.graphics.Color(0xFF111111), FontWeight.Bold))
            }
            Spacer(Modifier.height(12.dp))
            Box(Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(26.dp))
                .background(OFF_ITEM).border(1.dp, OFF_LINE, RoundedCornerShape(26.dp))
                .clickable { askExit = true },
                contentAlignment = Alignment.Center) {
                Txt("Sair", F.s(15.sp, androidx.compose.ui.graphics.Color.White, FontWeight.Bold))
            }
        }

        // Declared last inside the Box, so it is drawn above both columns. askExit is cleared
        // before onExit runs, so the dialog is gone if the screen is still composed.
        if (askExit) MobileConfirm("Sair do Lumen TV?", "O app será fechado.", "Sair",
            onCancel = { askExit = false }, onConfirm = { askExit = false; onExit() })
    }
}

/**
 * Emits children straight into the caller's Column with no container of its own, so both screens
 * can wrap it in their own panel. The four floats are sp sizes that let one layout serve both
 * screen sizes.
 */
@Composable
fun OffCard(vm: Vm, mac: String, key: String, lab: Float, mac0: Float, status: Float, site: Float) {
    Txt("Endereço MAC", F.s(lab.sp, OFF_DIM, FontWeight.Medium))
    Txt(mac, F.s(mac0.sp, C.white, FontWeight.Bold, F.outfit), Modifier.padding(top = 4.dp),
        softWrap = false)
    Box(Modifier.padding(vertical = 14.dp).fillMaxWidth().height(1.dp).background(OFF_LINE))
    Txt("Chave do aparelho", F.s(lab.sp, OFF_DIM, FontWeight.Medium))
    // Unlike the other lines, this size is fixed at 28 sp with extra letter spacing, whatever the
    // caller passes.
    Txt(key, F.s(28f.sp, C.white, FontWeight.Bold, F.outfit, 3.sp), Modifier.padding(top = 4.dp),
        softWrap = false)
    Box(Modifier.padding(vertical = 14.dp).fillMaxWidth().height(1.dp).background(OFF_LINE))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(7.dp).clip(CircleShape).background(OFF_DOT))
        Spacer(Modifier.width(8.dp))
        // The text depends on vm.connecting being read during composition. The dot colour is
        // OFF_DOT in both states.
        Txt(if (vm.connecting) "Conectando…" else "Sem conexão",
            F.s(status.sp, C.white, FontWeight.SemiBold))
        Spacer(Modifier.weight(1f))
        Txt("${I18n.tr("Site")}: " + Activation.site.removePrefix("https://").removePrefix("http://"),
            F.s(site.sp, OFF_DIM), softWrap = false)
    }
}

/**
 * Draws a numbered bullet. sc sets the circle diameter in dp, and ts sets the step text size.
 */
@Composable
fun OffStep(i: Int, text: String, sc: Int, ts: Float) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 12.dp)) {
        Box(Modifier.size(sc.dp).clip(CircleShape).background(OFF_ITEM)
            .border(1.dp, OFF_LINE, CircleShape), contentAlignment = Alignment.Center) {
            // The digit is 1.5 sp smaller than the step text. ts 14 gives 12.5 sp on the phone,
            // and ts 11.5 gives 10 sp on the TV.
            Txt("$i", F.s((ts - 1.5f).sp, OFF_TEXT, FontWeight.Bold))
        }
        Spacer(Modifier.width(12.dp))
        Txt(text, F.s(ts.sp, C.white, FontWeight.Medium), maxLines = 2)
    }
}

@Composable
fun OffTvButton(text: String, icon: ImageVector?, requester: FocusRequester?, onClick: () -> Unit) {
    // The boolean passed into the content lambda swaps the pill between white-on-OFF_ITEM and
    // dark-on-white. Border and foreground follow the same flag.
    Focus(Modifier, onClick = onClick, requester = requester) { f ->
        Row(Modifier.height(38.dp).widthIn(min = 70.dp)
            .clip(RoundedCornerShape(19.dp))
            .background(if (f) androidx.compose.ui.graphics.Color.White else OFF_ITEM)
            .border(1.dp, if (f) androidx.compose.ui.graphics.Color.White else OFF_LINE, RoundedCornerShape(19.dp))
            .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            val fg = if (f) androidx.compose.ui.graphics.Color(0xFF111111) else androidx.compose.ui.graphics.Color.White
            // The spacer comes only with an icon, so a button without one, like Sair, has no
            // leading gap.
            if (icon != null) { Icon(icon, 14f, fg); Spacer(Modifier.width(8.dp)) }
            Txt(text, F.s(11.5f.sp, fg, FontWeight.Bold))
        }
    }
}

// Enquanto nao ha rede, fica verificando para voltar sozinho quando a conexao voltar.
@Composable
fun OfflinePolling(vm: Vm) {
    // The Unit key means the loop starts once per entry into composition. It is cancelled when
    // this composable leaves, which is the only way it stops.
    LaunchedEffect(Unit) {
        // The delay comes first, so the first vm.loadPopular() call happens 8000 ms after the
        // screen appears, then again every 8000 ms.
        while (true) { delay(8000); vm.loadPopular() }
    }
}

// Tela sem conexao para TV: orienta o usuario, mostra os dados do aparelho e permite tentar de novo ou sair.
@Composable
fun OfflineScreen(vm: Vm, onExit: () -> Unit) {
    val ctx = LocalContext.current
    val mac = remember { Activation.mac(ctx) }
    val key = remember { Activation.key(ctx) }

    OfflinePolling(vm)

    // The same requester is used for initial focus, for the retry button, and for returning focus
    // after the dialog is cancelled.
    val retry = remember { FocusRequester() }
    InitialFocus(retry)
    var askExit by remember { mutableStateOf(false) }
    BackHandler(enabled = !askExit) { askExit = true }

    Box(Modifier.fillMaxSize().background(C.bg)) {
        // Duas colunas, o que orienta de um lado e os dados da TV do outro.
        Column(Modifier.align(Alignment.CenterStart).padding(start = 70.dp).width(420.dp)) {
            Logo(size = 12.5f)
            Spacer(Modifier.height(26.dp))
            Txt("Sem conexão com a internet", F.s(34.sp, C.white, FontWeight.Bold, F.outfit),
                maxLines = 2)
            Spacer(Modifier.height(10.dp))
            Txt("O aparelho não conseguiu falar com o servidor do Lumen TV.",
                F.s(12.sp, OFF_TEXT), maxLines = 2)
            Spacer(Modifier.height(4.dp))
            OffStep(1, "Confira o Wi-Fi ou o cabo de internet.", sc = 24, ts = 11.5f)
            OffStep(2, "Escolha Tentar novamente.", sc = 24, ts = 11.5f)
            Spacer(Modifier.height(26.dp))
            Row(verticalAlignment = Alignment.Top) {
                OffTvButton("Tentar novamente", Ic.refresh, retry) { vm.refresh() }
                Spacer(Modifier.width(10.dp))
                OffTvButton("Sair", null, null) { askExit = true }
            }
        }

        // Pinned to the right edge while the guidance column is pinned left. The fixed widths of
        // 420 and 330 dp plus padding keep the two apart.
        Column(Modifier.align(Alignment.CenterEnd).padding(end = 60.dp).width(330.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(OFF_PANEL).border(1.dp, OFF_LINE, RoundedCornerShape(18.dp))
            .padding(horizontal = 24.dp, vertical = 22.dp)) {
            // The TV passes 10, 25, 11 and 9.5, a smaller set than the phone uses except for the
            // MAC size.
            OffCard(vm, mac, key, 10f, 25f, 11f, 9.5f)
        }

        if (askExit) ConfirmDialog("Sair do Lumen TV?", "O que estiver tocando será fechado.",
            "Sair", onConfirm = { askExit = false; onExit() },
            onDismiss = { askExit = false; try { retry.requestFocus() } catch (_: Throwable) {} })
    }
}
