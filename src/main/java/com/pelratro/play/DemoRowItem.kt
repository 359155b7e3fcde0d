/*
 * Draws one clickable card for a lazy row, taking the item at index from the list, sizing the card
 * by the playing flag, and stacking artwork above two single-line text rows.
 */
package com.pelratro.play

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One card of a demo row; [playing] switches to the narrower, square layout. */
@Composable
internal fun LazyItemScope.DemoRowItem(
    list: List<DItem>,
    index: Int,
    playing: Boolean,
    onClick: (DItem) -> Unit
) {
    // The index must lie in 0 until list.size, because list[index] throws for any other value.
    val d = list[index]
    // The whole column is the click target, and the callback receives the item rather than its
    // index.
    Column(
        modifier = Modifier
            .width(if (playing) 130.dp else 200.dp)
            .clickable { onClick(d) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The height comes from the width, so 200 dp at 16:9 is 112.5 dp tall and 130 dp at 1:1 is
        // 130 dp tall; clipping comes after sizing.
        DArt(
            item = d,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(if (playing) 1f else 16f / 9f)
                .clip(RoundedCornerShape(10.dp))
        )
        Spacer(Modifier.height(6.dp))
        // softWrap = false keeps the text on a single line instead of wrapping it.
        Txt(
            text = d.t,
            style = F.s(12.5.sp, Color.White, FontWeight.SemiBold),
            softWrap = false
        )
        // With cat "Jazz" and info "3 min", this line shows "Jazz · 3 min".
        Txt(
            text = d.cat + " · " + d.info,
            style = F.s(11.sp, MB_DIM),
            softWrap = false
        )
    }
}
