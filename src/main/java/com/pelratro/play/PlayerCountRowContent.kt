/*
 * Returns a composable lambda that draws one side-panel entry inside a BoxScope, with the caller
 * passing the focus state at render time while the selection, icon, label and count are fixed when
 * the lambda is built. The background, icon and label all pick their colour in the same order:
 * focus first, then selection, then a translucent white default. The accent bar and the count text
 * read focus on its own, so they react to focus even on entries that are not selected.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Row content of a panel entry: accent bar, optional icon, label and item count.
 * The lambda's parameter tells whether the entry is focused.
 */
internal fun playerCountRowContent(
    selected: Boolean,
    icon: ImageVector?,
    label: String,
    count: Int,
): @Composable BoxScope.(focused: Boolean) -> Unit = { focused ->
    Row(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(8.dp))
            .background(
                when {
                    // Focus is checked before selection, so an entry that is both focused and
                    // selected gets the solid white fill rather than the faint selected tint.
                    focused -> C.white
                    selected -> Color(0x12FFFFFF)
                    else -> Color.Transparent
                },
                RectangleShape,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Accent bar marking the selected entry while it is not focused
        Box(
            Modifier
                .width(3.dp)
                .fillMaxHeight()
                .background(if (selected && !focused) C.white else Color.Transparent, RectangleShape)
        )
        // Without an icon the label follows this gap directly; with one, a 14dp icon and a 10dp
        // gap come first, so labels in rows with and without icons start at different offsets.
        Spacer(Modifier.width(12.dp))
        if (icon != null) {
            Icon(
                icon,
                14.dp,
                when {
                    focused -> onWhite
                    selected -> C.white
                    else -> Color(0x99FFFFFF)
                },
            )
            Spacer(Modifier.width(10.dp))
        }
        // The weight of 1f lets the label take all the remaining width, which pushes the count
        // against the trailing 12dp spacer at the right edge.
        Txt(
            label,
            F.s(
                11.5.sp,
                when {
                    focused -> onWhite
                    selected -> C.white
                    else -> Color(0xD9FFFFFF)
                },
                if (selected) FontWeight.SemiBold else FontWeight.Medium,
            ),
            Modifier.weight(1f),
        )
        // The count's colour depends only on focus, not on selection, and the number is formatted
        // by fmtCount before display.
        Txt(
            fmtCount(count),
            F.s(8.sp, if (!focused) C.white else onWhite, FontWeight.SemiBold),
        )
        Spacer(Modifier.width(12.dp))
    }
}
