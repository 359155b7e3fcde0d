package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One entry of the channel panel; [focused] highlights it, [playing] marks the channel being watched. */
@Composable
internal fun BoxScope.ChannelRowContent(
    focused: Boolean,
    playing: Boolean,
    channel: Channel,
    vm: Vm
) {
    // Clip comes before background so the fill takes the rounded corners even though it is drawn
    // with RectangleShape. Padding comes after, so the fill also covers the padded edge.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(44.dp)
            .then(if (focused) Modifier else Modifier.drawBehind {})
            .clip(RoundedCornerShape(8.dp))
            .background(
                when {
                    // A focused row gets a solid white fill, which is why its text switches to
                    // onWhite and its progress track to a dark tint.
                    focused -> C.white
                    playing -> Color(0x12FFFFFF)
                    else    -> Color.Transparent
                },
                shape = RectangleShape
            )
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A fixed 36dp width keeps logos and names lined up whatever the digit count of the
        // number.
        Txt(
            text = channel.num.toString(),
            style = F.s(10.sp, if (focused) C.btnPrimaryText else C.white, FontWeight.SemiBold),
            modifier = Modifier.width(36.dp)
        )
        ChannelLogo(channel, Modifier.size(42.dp, 30.dp))
        Spacer(Modifier.width(10.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name takes the leftover width, so the playing badge and star stay at the
                // right end and a long name yields space first.
                Txt(
                    text = channel.name,
                    style = F.s(11.5.sp, if (focused) C.btnPrimaryText else C.white, FontWeight.SemiBold),
                    modifier = Modifier.weight(1f)
                )
                if (playing) {
                    Spacer(Modifier.width(6.dp))
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(C.live, shape = RectangleShape)
                            .padding(horizontal = 5.dp, vertical = 1.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Ic.play, 8.dp, C.white)
                        Spacer(Modifier.width(2.dp))
                        Txt(
                            text = "Assistindo",
                            style = F.s(7.5.sp, C.white, FontWeight.Bold)
                        )
                    }
                }
                // The star shows only when this channel's id is in the favourites set.
                if (vm.store.favChannels.contains(channel.id)) {
                    Spacer(Modifier.width(5.dp))
                    Icon(Ic.star, 11.dp, C.star)
                }
            }
            // With no current programme, the time, title and progress bar are all left out, and
            // the row shows only the name line.
            val nowProg = vm.nowOn(channel)
            nowProg?.let { prog ->
                Txt(
                    text = hhmm(prog.start) + " · " + prog.title,
                    style = F.s(9.sp, Color(if (focused) 0xFF444444 else 0x80FFFFFF))
                )
                Spacer(Modifier.height(3.dp))
                ProgressBar(
                    fraction = prog.progress(),
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .height(2.dp)
                        .clip(RoundedCornerShape(1.dp)),
                    fill = C.live,
                    track = Color(if (focused) 0x26000000 else 0x26FFFFFF)
                )
            }
        }
    }
}
