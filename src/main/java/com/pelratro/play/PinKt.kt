package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Calendar

@Composable
fun CrashScreen(trace: String, onDismiss: () -> Unit) {
    val btn = remember { FocusRequester() }
    // The button gets focus at once, so the first OK press dismisses.
    InitialFocus(btn)
    Column(Modifier.fillMaxSize().background(C.bg).padding(24.dp), verticalArrangement = Arrangement.Top) {
        Txt("O app fechou inesperadamente da última vez", F.s(14.sp, C.white, FontWeight.Bold, F.outfit))
        Spacer(Modifier.height(4.dp))
        Txt("Tire uma foto desta tela e envie para o suporte. Depois pressione OK para continuar.", F.s(9.sp, C.dim), maxLines = 2)
        Spacer(Modifier.height(8.dp))
        ActionButton("Continuar", selected = true, focusRequester = btn) { onDismiss() }
        Spacer(Modifier.height(8.dp))
        // Capped at 2500 characters and 40 lines to fit a single screen.
        Txt(trace.take(2500), F.s(7.sp, C.text), maxLines = 40)
    }
}

@Composable
fun DayProgrammes(vm: Vm, ch: Channel?, all: List<Prog>, onReturn: () -> Unit) {
    val pm = LocalPm.current
    Column(Modifier.fillMaxSize()) {
        PanelHeader("Programação", "Hoje")
        // Read once per composition so isNow and every row compare against the same instant.
        val now = System.currentTimeMillis()
        // Keep only today's programmes in the app clock's timezone.
        val progs = remember(all) {
            // The calendar is rebuilt for every programme, and the result is remembered only
            // against `all`, so the filter reruns only when `all` changes.
            all.filter { p ->
                val cal = Calendar.getInstance(AppClock.zone())
                cal.timeInMillis = System.currentTimeMillis()
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                // floorDiv rather than plain division, so a programme starting one hour before
                // midnight gives -3,600,000 / 86,400,000 = -1 and is dropped. Truncating division
                // would give 0 and keep it. Only starts in [midnight, midnight + 24h) pass.
                Math.floorDiv(p.start - cal.timeInMillis, 86400000L).toInt() == 0
            }
        }
        if (ch != null && progs.isNotEmpty()) {
            val nowIdx = progs.indexOfFirst { it.isNow(now) }
            // Start scrolled one row above the programme on air so the previous one stays visible;
            // with nothing on air (-1) or the first row on air, start at the top.
            val listState = rememberLazyListState(if (nowIdx > 0) nowIdx - 1 else 0)
            val focus = remember { FocusRequester() }
            // Focus entering the list goes to the shared requester handed to each ProgRow only
            // while some programme is on air; otherwise default focus order applies.
            LazyColumn(
                Modifier.fillMaxSize()
                    .focusProperties { enter = { if (nowIdx >= 0) focus else FocusRequester.Default } }
                    .focusGroup()
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) { items(progs.size) { DayProgrammeItem(progs, now, focus, onReturn, pm)(this, it) } }
        } else {
            val fillW = Modifier.fillMaxWidth()
            // Show the spinner only while this channel's guide is still being fetched.
            val loading = ch != null && all.isEmpty() && vm.source is XtreamSource &&
                vm.epg.slot(ch.id).value == null && vm.epgErr.slot(ch.id).value == null
            if (loading) {
                Loading("Carregando programação…", fillW.padding(top = 24.dp))
            } else if (ch != null && all.isEmpty() && vm.epgErr.slot(ch.id).value != null) {
                // Fetching this channel's guide failed.
                EmptyState("Não foi possível carregar o guia", "Tentando de novo…", modifier = fillW)
            } else {
                // Reached with no channel, with a guide that has nothing today, or with a
                // non-Xtream source.
                EmptyState(
                    if (vm.source is XtreamSource) "Sem programação para este dia" else "Guia indisponível para listas M3U",
                    "",
                    modifier = fillW,
                )
            }
        }
    }
}

@Composable
fun DetailActions(actions: List<DAct>) {
    Row(
        Modifier.padding(start = 18.dp, top = 12.dp, end = 18.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives every action an equal share of the row.
        actions.forEach { a ->
            Column(
                Modifier.weight(1f).height(60.dp).clip(RoundedCornerShape(18.dp)).background(MB_PANEL)
                    .border(1.dp, Color(0x14FFFFFF), RoundedCornerShape(18.dp)).clickable { a.onClick() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(a.icon, 21.dp, Color.White)
                Spacer(Modifier.height(4.dp))
                Txt(a.label, F.s(11.sp, MB_SEC, FontWeight.SemiBold))
            }
        }
    }
}
// Copy of PinKt.11's ScreenBackground; that copy goes when PinKt.11 comes in.
