/*
 * Renders one row of a day's programme list inside a lazy list, taking the programme at the given
 * index from items and styling it by whether it is on now, already ended, or upcoming relative to
 * nowMs. The row is wrapped in Focus, and its click action comes from DayProgrammeWatch. Colours
 * check focus first, then the pm flag, then the now and past states.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Um programa do dia (LazyColumn). */
class DayProgrammeItem(
    private val items: List<Prog>,
    private val nowMs: Long,
    private val nowReq: FocusRequester,
    private val onWatch: () -> Unit,
    private val pm: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int, ) {
        // The index must lie within items, or the lookup throws.
        val p = items[index]
        // A programme whose end equals nowMs counts as past.
        val now = p.isNow(nowMs); val past = p.end <= nowMs
        // Only the current row receives nowReq, so the caller can move focus straight to it. The
        // click object is rebuilt only when now or onWatch changes.
        Focus(Modifier.fillMaxWidth(),
            onClick = remember(now, onWatch) { DayProgrammeWatch(now = now, onWatch = onWatch) },
            focusRequester = if (now) nowReq else null) { f ->
            Row(Modifier.fillMaxWidth().height(38.dp).clip(RoundedCornerShape(8.dp))
                .background(if (f) C.white
                    else if (pm) (if (now) Color(0x14FFFFFF) else Color.Transparent)
                    else if (now) C.surfaceHover else C.surfaceItem)
                .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // The status dot checks now before past, so a row that is both shows green.
                Box(Modifier.size(9.dp).clip(CircleShape)
                    .background(if (now) Color(0xFF22C55E) else if (past) Color(0xFF4A4A50) else Color(0xFFD8D8D8)))
                Spacer(Modifier.width(10.dp))
                // The fixed 84 dp width keeps titles aligned from row to row.
                Txt(hhmm(p.start) + " – " + hhmm(p.end),
                    style = F.s(9.sp,
                        if (f) Color(0xFF55555A) else if (now) C.white else if (past) C.faint else C.dim,
                        FontWeight.SemiBold),
                    modifier = Modifier.width(84.dp))
                // weight(1f) gives the title the width left between the time column and the badge.
                Txt(p.title, modifier = Modifier.weight(1f),
                    style = F.s(10.5.sp,
                        if (f) C.btnPrimaryText else if (past) C.dim else C.white,
                        if (now) FontWeight.SemiBold else FontWeight.Medium))
                // The badge appears only on the current programme, and its colours invert when the
                // row is focused.
                if (now) Box(Modifier.clip(RoundedCornerShape(3.dp))
                    .background(if (f) C.btnPrimaryText else C.white)
                    .padding(horizontal = 5.dp, vertical = 1.5f.dp)) {
                    Txt("AGORA", style = F.s(6.5.sp, if (f) C.white else Color(0xFF111111), FontWeight.Bold))
                }
            }
        }
    }
}
