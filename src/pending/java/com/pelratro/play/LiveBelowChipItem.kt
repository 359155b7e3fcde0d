/*
 * Renders one (id, label) entry of a lazy list. classId 0 draws a MobileChip, and any other value
 * draws a full-width row. In both forms the entry is selected when its id equals state.cat. Clicks
 * go to a remembered LiveBelowChipClick built from state, ui and id, and only its last argument
 * differs between the two forms.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class LiveBelowChipItem(private val items: List<Pair<String, String>>,
                                private val state: ChState, private val ui: Ui,
                                private val classId: Byte) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (classId.toInt()) {
            0 -> {
                // index must be a valid position in items, or the list lookup throws.
                val (id, label) = items[index]
                val r = state.cat == id
                // remember keyed on state, ui and id keeps the same click object across
                // recompositions until one of those keys changes.
                MobileChip(label, onClick = remember(state, ui, id) { LiveBelowChipClick(state, ui, id, 0) },
                    sel = r)
            }

            else -> {
                val (id, label) = items[index]
                val r = state.cat == id
                // The row is clipped to 12 dp rounded corners before the white or transparent fill
                // and the click area, so both follow the rounded shape.
                Box(modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                    .fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(
                        if (r) Color.White else Color.Transparent, RectangleShape)
                    .clickable(onClick = remember(state, ui, id) { LiveBelowChipClick(state, ui, id, 1) })
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart, propagateMinConstraints = false) {
                    // Text colour and weight flip with selection: MB_DARK bold on the white fill,
                    // white medium weight otherwise, capped at two lines.
                    Txt(label, F.s(13.sp,
                        if (r) MB_DARK else Color.White,
                        if (r) FontWeight.Bold else FontWeight.Medium),
                        maxLines = 2)
                }
            }
        }
    }
}
