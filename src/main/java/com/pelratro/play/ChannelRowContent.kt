/*
 * Draws one 44dp-high channel entry with its number, logo, name and a line for the current program
 * taken from vm.nowOn. The class form picks between two layouts by isFocused, recolours by
 * isSelected, and gets its starred and watching flags from the caller. The BoxScope extension form
 * colours by focused and playing and reads the favourite state itself from vm.store.favChannels.
 * It also adds a live badge and a progress bar for the current program.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.RectangleShape

/**
 * isFocused picks the branch. When true, the row is transparent or white. When false, every row is
 * filled with C.surfaceItem, or with white when selected.
 */
class ChannelRowContent(private val isFocused: Boolean, private val channel: Channel, private val isStarred: Boolean, private val vm: Vm, private val isWatching: Boolean) {
    @Composable
    operator fun invoke(boxScope: BoxScope, isSelected: Boolean) {
        // Unselected rows get an outline drawn behind the clipped background
        if (isFocused) Row(Modifier.fillMaxWidth().height(44.dp).then(if (isSelected) Modifier else Modifier.drawBehind { drawRoundRect(C.white, cornerRadius = CornerRadius(8.dp.toPx()), style = Stroke(1.dp.toPx())) }).clip(RoundedCornerShape(8.dp)).background(if (isSelected) C.white else Color.Transparent).padding(horizontal = 8.dp),
    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The fixed 36dp width keeps logos and names lined up across rows whatever the number of
        // digits in num.
        Txt("${channel.num}",
    F.s(10.sp, if (isSelected) Color(0xFF111111) else Color(0x66FFFFFF), FontWeight.SemiBold),
    Modifier.width(36.dp))
        // This branch draws the logo at 46x32dp, larger than the 42x30dp used in the other branch.
        ChannelLogo(channel, Modifier.size(46.dp, 32.dp))
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // softWrap = false keeps a long name on a single line here; the other branch leaves
            // wrapping at its default.
            Txt(channel.name,
    F.s(
        11.5.sp,
        if (isSelected) Color(0xFF111111) else C.white,
        FontWeight.SemiBold),
    softWrap = false)
            val epg = vm.nowOn(channel)
            // Program info takes precedence over the watching label. For a program titled News
            // whose start hhmm formats as 20:00, the line reads "News · 20:00". Without a program,
            // a watched channel shows "Assistindo agora"; otherwise the text is empty.
            val epgText = when {
                epg != null -> "${epg.title} · ${hhmm(epg.start)}"
                isWatching -> "Assistindo agora"
                else -> ""
            }
            // An empty string skips this Txt entirely, so a row with no program that is not being
            // watched shows only the name line.
            if (epgText.isNotEmpty()) Txt(epgText,
    F.s(
        9.sp,
        if (isSelected) Color(0xFF444444) else if (isWatching) C.white else C.dim))
        }
        // The star appears only for starred channels and uses a separate colour when the row is
        // selected.
        if (isStarred) { Spacer(Modifier.width(6.dp)); Icon(Ic.Star, 13.dp, if (isSelected) Color(0xFFD99A00) else C.star) }
    } else Row(Modifier.fillMaxWidth().height(44.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(if (isSelected) C.white else C.surfaceItem)
                                        .padding(horizontal = 8.dp),
    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The number colour has three cases in order of precedence: selected, then watching
        // (white), then dimmed.
        Txt("${channel.num}",
    F.s(10.sp,
        if (isSelected) C.btnPrimaryText else if (isWatching) C.white else C.dim, FontWeight.SemiBold),
    Modifier.width(36.dp))
        ChannelLogo(channel, Modifier.size(42.dp, 30.dp))
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Txt(channel.name,
    F.s(11.5.sp,
        if (isSelected) C.btnPrimaryText else C.white,
        FontWeight.SemiBold))
            val epg = vm.nowOn(channel)
            val epgText = when {
                epg != null -> "${epg.title} · ${hhmm(epg.start)}"
                isWatching -> "Assistindo agora"
                else -> ""
            }
            // Same rule as the other branch: the program line comes first, then the watching
            // label, else nothing is drawn.
            if (epgText.isNotEmpty()) Txt(epgText,
    F.s(
        9.sp,
        if (isSelected) Color(0xFF444444) else if (isWatching) C.white else C.dim))
        }
        if (isStarred) { Spacer(Modifier.width(6.dp)); Icon(Ic.Star, 13.dp, if (isSelected) Color(0xFFD99A00) else C.star) }
    }
    }
}

/** One entry of the channel panel; [focused] highlights it, [playing] marks the channel being watched. */
@Composable
internal fun BoxScope.ChannelRowContent(
    focused: Boolean,
    playing: Boolean,
    channel: Channel,
    vm: Vm
) {
    // Focused takes precedence over playing. A focused playing row is white, an unfocused playing
    // row gets a faint translucent fill, and all others stay transparent. The clip before it gives
    // that rectangular fill its 8dp rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(44.dp)
            .then(if (focused) Modifier else Modifier.drawBehind {})
            .clip(RoundedCornerShape(8.dp))
            .background(
                when {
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
            // The name takes weight 1f inside this row, which pushes the badge and star to its
            // right end even for short names.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Txt(
                    text = channel.name,
                    style = F.s(11.5.sp, if (focused) C.btnPrimaryText else C.white, FontWeight.SemiBold),
                    modifier = Modifier.weight(1f)
                )
                // The badge appears only for the playing channel, whether or not the row is
                // focused.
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
                // Favourite state is looked up in vm.store.favChannels by channel id, not passed
                // in as a flag as in the class form.
                if (vm.store.favChannels.contains(channel.id)) {
                    Spacer(Modifier.width(5.dp))
                    Icon(Ic.star, 11.dp, C.star)
                }
            }
            // When nowOn returns null, both the program line and the progress bar are left out.
            // Here the start time comes before the title, the reverse of the class form.
            val nowProg = vm.nowOn(channel)
            nowProg?.let { prog ->
                Txt(
                    text = hhmm(prog.start) + " · " + prog.title,
                    style = F.s(9.sp, Color(if (focused) 0xFF444444 else 0x80FFFFFF))
                )
                Spacer(Modifier.height(3.dp))
                // The bar spans 90% of the column width and takes its fraction from
                // prog.progress(). The track switches between a dark and a light tint with focus,
                // matching the white or dark row behind it.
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
