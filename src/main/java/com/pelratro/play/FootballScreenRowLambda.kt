/*
 * Draws one rounded tab row inside a Box slot: an optional live dot, a label, and a count badge
 * read from a shared map. Background and text colors follow a fixed priority: active first, then
 * selected, then neither. Kind 0 marks a live row: it adds a LiveDot before the label and keeps
 * the badge background at C.live. Because countsState.value is read during composition, replacing
 * the map in that state recomposes the row and can add or remove the badge.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.clip

class FootballScreenRowLambda(
    private val selected: Boolean,
    private val kind: Int,
    private val label: String,
    private val accentColor: Color,
    private val countsState: MutableState<Map<String, Int>>,
    private val countKey: String
) {
    @Composable
    operator fun invoke(scope: BoxScope, active: Boolean) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .clip(RoundedCornerShape(9.dp))
                .background(
                    color = if (active) C.white else if (selected) Color(0x29FFFFFF) else Color.Transparent,
                    shape = RectangleShape
                )
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (kind == 0) {
                LiveDot(7.dp)
                Spacer(Modifier.width(7.dp))
            }
            // This branch runs only with active false, so the text is accentColor when active,
            // C.white when only selected, and C.dim otherwise.
            val c = if (active) accentColor else if (selected || active) C.white else C.dim
            Txt(
                label,
                F.s(12.sp, c, FontWeight.SemiBold)
            )
            // A missing key hides both the spacer and the badge, while a stored count of 0 still
            // shows a badge reading 0.
            countsState.value[countKey]?.let {
                Spacer(Modifier.width(7.dp))
                Box(
                    Modifier
                        .height(17.dp)
                        .widthIn(min = 18.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(
                            color = if (kind ==
                                0
                            ) C.live else Color(if (active) 0x1F000000 else if (selected) 0x38FFFFFF else 0x14FFFFFF),
                            shape = RectangleShape
                        )
                        .padding(horizontal = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Txt(
                        it.toString(), F.s(
                            10.sp,
                            if (active && kind != 0) accentColor else C.white,
                            FontWeight.Bold
                        ),
                        softWrap = false
                    )
                }
            }
        }
    }
}
