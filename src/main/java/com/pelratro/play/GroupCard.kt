package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds what stays fixed for one entry; games is read only when group is null, so a camp entry
 * does not depend on it.
 */
internal class GroupCard(
    private val selected: Boolean,
    private val group: FutGroup?,
    private val dark: Color,
    private val games: MutableState<List<Football.Game>>,
) {
    @Composable
    operator fun invoke(
        scope: BoxScope,
        active: Boolean,
    ) {
        val card = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(9.dp))
        // Active wins over selected: an entry with both flags gets the active background, and one
        // with neither stays transparent.
        val background = when {
            active -> C.white
            selected -> Color(0x12ffffff)
            else -> Color.Transparent
        }
        Row(
            modifier = card
                .background(background)
                .padding(horizontal = 8.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (group == null) {
                Box(
                    modifier = Modifier
                        .size(18.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(
                            if (active) {
                                Color(0x1f000000)
                            } else {
                                Color(0x14ffffff)
                            },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Ic.Sort,
                        11.dp,
                        if (active) dark else C.white,
                    )
                }
            } else {
                CampLogo(group.camp, 18.dp)
            }
            Spacer(Modifier.width(10.dp))
            // Active gives dark text, neither flag gives a light grey, and selected alone falls
            // through to white.
            val selectedColor = when {
                active -> dark
                !selected && !active -> Color(0xFFD8D8D8)
                else -> C.white
            }
            Txt(
                text = group?.camp?.name ?: "Todos",
                style = F.s(
                    size = 11.5.sp,
                    color = selectedColor,
                    weight = FontWeight.Medium,
                ),
                modifier = Modifier.weight(1f),
                maxLines = if (group == null) 1 else Int.MAX_VALUE,
            )
            // The dot and its spacer appear together only when live is above zero, so a group with
            // zero live games keeps the count right after the label.
            if (group != null && group.live > 0) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(C.live),
                )
                Spacer(Modifier.width(6.dp))
            }
            // The "all" entry counts every game, a camp entry only its own
            val groupGames = if (group != null) group.games else games.value
            Txt(
                text = groupGames.size.toString(),
                style = F.s(
                    size = 10.sp,
                    color = when {
                        active -> dark
                        selected -> C.white
                        else -> C.faint
                    },
                    weight = FontWeight.SemiBold,
                ),
                maxLines = Int.MAX_VALUE,
            )
        }
    }
}
