/*
 * Renders one row of a vertically scrolling catalogue: a title line with an optional count, then a
 * horizontally scrolling strip of cards. The class carries screen-wide state and passes it through
 * to RowCardsContent for the cards. It keeps each row's horizontal LazyListState in rowStates,
 * keyed by row id.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

internal class NetflixVodRowItem(
    private val items: List<NfRow>,
    private val rowStates: HashMap<String, LazyListState>,
    private val lead: Dp,
    private val pos: HashMap<String, Int>,
    private val scope: CoroutineScope,
    private val colState: LazyListState,
    private val rowsNow: MutableState<List<NfRow>>,
    private val pm: Boolean,
    private val ui: Ui,
    private val vm: Vm,
    private val curRow: MutableIntState,
    private val firstReq: FocusRequester,
    private val focused: MutableState<String?>,
    private val warmAt: MutableState<Long>,
    private val searchReq: FocusRequester
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val row = items[index]
        // rowStates outlives this item's composition, so a row's horizontal scroll position
        // returns when the item is recomposed; keying remember by row.id picks the right state if
        // another row lands at this index.
        val rowState = remember(row.id) { rowStates.getOrPut(row.id) { LazyListState() } }
        // The fixed 206 dp is 22 dp title + 6 dp gap + 172 dp strip = 200 dp, leaving 6 dp below.
        Column(Modifier.fillMaxWidth().height(206.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(Modifier.padding(start = lead).height(22.dp), verticalAlignment = Alignment.CenterVertically) {
                // The title is brighter only for the row whose index equals curRow.
                Txt(
                    row.name,
                    F.s(15.sp, if (index == curRow.intValue) Color(0xFFE5E5E5) else Color(0x99FFFFFF), FontWeight.SemiBold, F.outfit),
                    Modifier.widthIn(max = 600.dp),
                    builtIn = row.builtIn
                )
                // Locked rows show no item count.
                if (!row.locked) {
                    Spacer(Modifier.width(8.dp))
                    Txt(row.size.toString(), F.s(11.sp, Color(0x66FFFFFF)), builtIn = false)
                }
            }
            Spacer(Modifier.height(6.dp))
            LazyRow(
                modifier = Modifier.drawWithContent {
                    drawContent()
                    val clear = 16.dp.toPx()
                    val out = Offset(lead.toPx(), 0f)
                    // The gradient ends at lead held to at least 1 dp, so with lead 0 it runs from
                    // 16 dp down to 1 dp.
                    drawRect(Brush.horizontalGradient(listOf(Color.Black, Color.Transparent), out.x + clear, lead.coerceAtLeast(1.dp).toPx(), TileMode.Clamp), out, Size(clear, size.height), blendMode = BlendMode.DstIn)
                    // The rect starts at lead + 16 dp and its width makes it end at size.width + 8
                    // dp. Coercion keeps the width from going negative.
                    drawRect(Color.Black, Offset(out.x + clear, 0f), Size((size.width - lead.toPx() + 24.dp.toPx()).coerceAtLeast(0f), size.height), blendMode = BlendMode.DstIn)
                }.fillMaxWidth().height(172.dp),
                state = rowState,
                contentPadding = PaddingValues(start = lead, top = 4.dp, end = lead),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                RowCardsContent(row, index, firstReq, pos, scope, colState, rowState, ui, vm, focused, warmAt, curRow, rowsNow, pm, searchReq)
            }
        }
    }
}
