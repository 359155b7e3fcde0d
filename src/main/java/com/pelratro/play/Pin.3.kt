package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

// ── Disclaimer (aviso legal) ──────────────────────────────────────────────────
@Composable
fun Disclaimer(onDismiss: () -> Unit) {
    val focusRequester = remember { FocusRequester() }
    // Runs once, on first composition; the same requester is handed to the button's Focus as
    // autoFocus so the agree button is the initial target.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // The empty handler consumes the back press, so the button is the only way to close this
    // notice.
    BackHandler { }

    // Translucent backdrop dims the screen behind the card.
    Box(Modifier.fillMaxSize().background(C.bg.copy(alpha = 0.8f)), contentAlignment = Alignment.Center) {
        Column(
            Modifier
                .width(380.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(C.dlg)
                .border(1.dp, Color(0x40FFFFFF), RoundedCornerShape(18.dp))
                .padding(22.dp, 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Txt("Aviso importante", F.s(15.sp, C.white, FontWeight.Bold, F.outfit))
            Spacer(Modifier.height(12.dp))
            Box(
                Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFF262629))
                    .border(1.dp, Color(0x40FFFFFF), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) { Icon(Ic.Warning, 28.dp, Color(0xFFC9A227)) }
            Spacer(Modifier.height(14.dp))
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0xFF262629))
                    .border(1.dp, Color(0x40FFFFFF), RoundedCornerShape(12.dp)).padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                listOf(
                    "O aplicativo é apenas uma plataforma de tecnologia. Não somos responsáveis por qualquer conteúdo adicionado pelos usuários.",
                    "Não fornecemos nem vendemos canais de TV, assinaturas, conteúdo de streaming ou serviços de IPTV. A disponibilidade e o uso de todo o conteúdo são responsabilidade do usuário."
                ).forEach { p ->
                    Row(Modifier, verticalAlignment = Alignment.Top) {
                        Icon(Ic.Warning, 11.dp, Color(0xFFC9A227), Modifier.padding(top = 1.dp))
                        Spacer(Modifier.width(8.dp))
                        Txt(p, F.s(8.5.sp, C.text), maxLines = 4)
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            Focus(onClick = onDismiss, focusRequester = focusRequester) {
                focused ->
                Row(
                    Modifier.height(50.dp).clip(RoundedCornerShape(14.dp))
                        .background(if (focused) C.focus else C.accent)
                        .padding(horizontal = 22.dp),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center
                ) {
                    Txt("Concordo e continuar", F.s(12.sp, C.bg, FontWeight.Bold, F.outfit))
                }
            }
        }
    }
}

// ── DlgButton ─────────────────────────────────────────────────────────────────
@Composable
private fun DlgButton(label: String, primary: Boolean = false, icon: ImageVector? = null, autoFocus: FocusRequester? = null, danger: Boolean = false, onClick: () -> Unit) {
    Focus(onClick = onClick, focusRequester = autoFocus) { focused ->
        val bg = when {
            focused && danger -> C.danger
            focused && primary -> C.focus
            primary -> C.accent
            focused -> C.surface2
            else -> C.surface3
        }
        // Kept in step with bg so each background has a readable foreground, with the same
        // danger-over-primary precedence.
        val fg = when {
            focused && danger -> Color.White
            focused && primary -> C.bg
            primary -> C.bg
            focused -> C.white
            else -> C.text
        }
        Row(
            Modifier.height(48.dp).clip(RoundedCornerShape(12.dp)).background(bg)
                .border(1.dp, if (!primary || focused) C.line2 else Color.Transparent, RoundedCornerShape(12.dp))
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center
        ) {
            // Without an icon the label sits alone, with no leading gap.
            if (icon != null) {
                Icon(icon, 14.dp, fg)
                Spacer(Modifier.width(6.dp))
            }
            Txt(label, F.s(11.sp, fg, FontWeight.Bold, F.outfit))
        }
    }
}

// ── EpgArea ───────────────────────────────────────────────────────────────────
@Composable
fun RowScope.EpgArea(
    vm: Vm,
    playback: Playback,
    channel: Channel?,
    onRequestFullscreen: () -> Unit,
) {
    // Keyed on the channel id, so it re-runs only when the id changes; with no channel nothing is
    // warmed.
    LaunchedEffect(channel?.id) {
        if (channel != null) vm.requestFullEpg(channel)
    }
    // Full guide first, falling back to the short guide.
    val list = channel?.let { ch -> vm.fullEpg.slot(ch.id).value ?: vm.epg.slot(ch.id).value } ?: emptyList()

    Column(Modifier.weight(1f).fillMaxHeight()) {
        Preview(
            vm,
            playback,
            channel,
            Modifier
                .fillMaxWidth()
                .height(214.dp)
                .tap(onRequestFullscreen),
        )
        Spacer(Modifier.height(8.dp))
        Panel(
            Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            LazyColumn(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Order matters: no channel shows the selection hint, a channel with no entries
                // from either guide shows the empty message, otherwise the list.
                if (channel == null) {
                    item {
                        Txt("Selecione um canal para ver a programação.", F.s(10.sp, C.muted))
                    }
                } else if (list.isEmpty()) {
                    item { Txt("Sem programação disponível.", F.s(10.sp, C.muted)) }
                } else {
                    items(list) { p ->
                        Column(
                            Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0x0FFFFFFF))
                                .padding(8.dp),
                        ) {
                            // A missing title shows a dash so every entry keeps a heading line; a
                            // missing description drops its line.
                            Txt(p.title ?: "—", F.s(10.sp, C.white, FontWeight.Bold, F.outfit), maxLines = 1)
                            p.desc?.let {
                                Txt(it, F.s(8.sp, C.muted), maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
    }
}

// ── EpgPrefetch ───────────────────────────────────────────────────────────────
@Composable
fun EpgPrefetch(vm: Vm, state: LazyListState, channels: List<Channel>, ahead: Int) {
    // Keyed on the list state and the channel list, so a new channel list restarts collection
    // against the new entries.
    LaunchedEffect(state, channels) {
        snapshotFlow { state.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collectLatest { first ->
                channels.drop(first).take(ahead).forEach { vm.requestFullEpg(it) }
            }
    }
}
