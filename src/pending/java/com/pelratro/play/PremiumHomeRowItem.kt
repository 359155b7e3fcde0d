/*
 * Lays out one titled horizontal row of cards from items at index inside a fixed-height column.
 * The row's scroll state is fetched from ui.pmRowStates by row id. The title brightens when index
 * equals curRow. Card content is handed to pmRowItems together with that shared scroll state and
 * the focus and row state.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.PremiumHomeRowItem(
    index: Int,
    items: List<PmRow>,
    ui: Ui,
    vm: Vm,
    scope: CoroutineScope,
    playback: Playback,
    curRow: MutableIntState,
    firstReq: FocusRequester,
    focused: MutableState<Boolean>,
    rows: MutableState<List<PmRow>>,
) {
    val row = items[index]
    // Scroll state of each row survives recomposition, kept per row id
    val listState = remember(row.id) {
        // Keying remember on row.id means a reused slot that now shows a different row switches to
        // that row's stored state instead of keeping the old one.
        ui.pmRowStates.getOrPut(row.id) { LazyListState(0, 0) }
    }
    // The 206 dp height holds the 22 dp title, the 6 dp gap and the 172 dp row, with 6 dp to
    // spare.
    Column(Modifier.fillMaxWidth().height(206.dp)) {
        Txt(
            row.name,
            F.s(
                17.sp,
                if (index == curRow.intValue) Color.White else Color(0xBFFFFFFF),
                FontWeight.SemiBold,
                F.outfit,
            ),
            Modifier.padding(start = PM_LEAD).height(22.dp),
        )
        Spacer(Modifier.height(6.dp))
        LazyRow(
            modifier = Modifier
                .drawWithContent {
                    // Cards scrolled left are clipped at PM_LEAD, the same inset as the start
                    // padding and the title, so nothing draws into the left margin.
                    clipRect(left = PM_LEAD.toPx()) { this@drawWithContent.drawContent() }
                }
                .fillMaxWidth()
                .height(172.dp),
            state = listState,
            contentPadding = PaddingValues(start = PM_LEAD, top = 4.dp, end = 40.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
        ) {
            pmRowItems(row, vm, index, firstReq, ui, scope, listState, playback, focused, curRow, rows)
        }
    }
}
