/*
 * Draws one settings entry as a rounded card: an icon tile, a title and subtitle, and a square
 * chevron tile at the end. Two flags control its look. danger switches the border, icon tile, icon
 * tint and title colour to red variants. on fills the chevron tile with accent instead of C.chip2.
 * SRow takes no click handler or modifier, so any interaction has to be added around it.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SRow(
    icon: ImageVector,
    title: String,
    sub: String,
    on: Boolean,
    danger: Boolean = false,
    accent: Color = C.accent,
) {
    // With danger set, the border is red at 30% alpha; otherwise it uses the normal border colour.
    val border = if (danger) C.red.copy(alpha = 0.3f) else C.border
    Row(
        Modifier
            .fillMaxWidth()
            .background(C.bg, RoundedCornerShape(14.dp))
            .border(1.dp, border, RoundedCornerShape(14.dp))
            .clip(RoundedCornerShape(14.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon tile background is red at 10% alpha when danger is set, or the accent colour at
        // 12% alpha otherwise.
        Box(
            Modifier
                .size(34.dp)
                .background(
                    if (danger) C.red.copy(alpha = 0.1f) else accent.copy(alpha = 0.12f),
                    RoundedCornerShape(9.dp),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The icon tint depends only on danger and does not follow a custom accent.
            Icon(
                icon, null,
                tint = if (danger) C.redSoft else C.accentSoft,
                modifier = Modifier.size(16.dp),
            )
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) makes the text column take all the width between the icon tile and the
        // chevron, which pushes the chevron to the end of the row.
        Column(Modifier.weight(1f)) {
            Txt(title, style = F.s(
                12.5.sp,
                if (danger) C.redSoft else C.text,
                FontWeight.Bold, F.outfit,
            ))
            Txt(sub, style = F.s(10.5.sp, C.muted))
        }
        Spacer(Modifier.width(12.dp))
        // The chevron tile's fill depends only on on, not on danger, so a danger row can still
        // show the accent fill.
        Box(
            Modifier
                .size(44.dp)
                .background(if (on) accent else C.chip2, RoundedCornerShape(13.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Txt("›", style = F.s(17.sp, C.white, family = F.outfit))
        }
    }
}
