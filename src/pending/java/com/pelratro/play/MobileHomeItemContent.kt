/*
 * Draws one entry of the home screen's lazy list, picked by index from a mixed list. An MRow
 * becomes a heading over a horizontally scrolling row of poster cards. Any other item is taken to
 * be a Progress and drawn as a tappable history line with a thumbnail, a progress strip and a
 * status text. Taps go to the Vm's post sheet or to mobileHistoryClick, which are handed the
 * shared Playback and MNav.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

// Item content of the home lists: a titled row of posters, or a watch-history entry with its progress bar.
private class MobileHomeItemContent(
    private val items: List<Any>,
    private val vm: Vm,
    private val playback: Playback,
    private val nav: MNav,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        // The properties are copied to locals, which the click lambdas below capture.
        val vmInlined = vm
        val nav = nav
        val playback = playback
        // idx must lie within items, or the list access throws.
        val it = items[idx]
        when (it) {
            is MRow -> Column {
                Txt(
                    it.name,
                    F.s(17.sp, Color.White, FontWeight.Bold, F.outfit),
                    Modifier.padding(start = 18.dp, top = 20.dp, bottom = 10.dp),
                )
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Posts are keyed by link so each card keeps its state when the row
                    // recomposes; lazy keys must be unique, so two posts with the same link in one
                    // row would clash.
                    items(it.posts, key = { p -> p.link }) { p ->
                        MPosterCard(p, width = 138.dp, aspectWh = 1.5f) {
                            vmInlined.openPostSheet(p, playback, nav)
                        }
                    }
                }
            }

            else -> run {
                // Anything that is not an MRow is cast to Progress, and an item of another type
                // throws here.
                val rp = it as Progress
                Row(
                    Modifier.fillMaxWidth()
                        .clickable { mobileHistoryClick(rp, vmInlined, nav, playback) }
                        .padding(horizontal = 18.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        Modifier.width(120.dp).height(68.dp).clip(RoundedCornerShape(8.dp)).background(MB_ITEM),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // With no image, the thumbnail shows only its MB_ITEM background.
                        rp.image?.let {
                            AsyncImage(
                                it,
                                null,
                                Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        }
                        // A 3 dp translucent white track along the thumbnail's bottom edge, which
                        // the inner box fills in part.
                        Box(
                            Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(3.dp)
                                .background(Color(0x33FFFFFF))
                        ) {
                            // Finished entries get a full bar whatever their fraction. Otherwise
                            // fraction is the filled share, so 0.25 fills 30 dp of the 120 dp
                            // track.
                            Box(
                                Modifier.fillMaxWidth(if (rp.finished) 1f else rp.fraction).height(3.dp)
                                    .background(C.progressRed)
                            )
                        }
                    }
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text column all the width left after the 120 dp
                    // thumbnail and the 12 dp gap.
                    Column(Modifier.weight(1f)) {
                        Txt(
                            rp.title,
                            F.s(14.sp, Color.White, FontWeight.SemiBold),
                            maxLines = 2,
                            softWrap = true,
                        )
                        // A blank subtitle becomes null, so listOfNotNull drops it.
                        val sub = rp.subtitle.ifBlank { null }
                        // The status is the watched label once finished, or the remaining-minutes
                        // text only when dur is positive, else null. With remainingMin 12, for
                        // example, it is the translated "Faltam" followed by " 12 min".
                        val status =
                            if (rp.finished) I18n.tr("Assistido")
                            else if (rp.dur > 0) (I18n.tr("Faltam") + " " + rp.remainingMin + " min") else null
                        // Gives "sub · status", just one of the two, or an empty string when both
                        // are null.
                        val line = listOfNotNull(sub, status).joinToString(" · ")
                        // With both parts missing the second line is left out, so no empty text
                        // takes up the top padding.
                        if (line.isNotEmpty()) Txt(
                            line,
                            F.s(12.sp, MB_DIM),
                            Modifier.padding(top = 2.dp),
                            softWrap = false,
                        )
                    }
                }
            }
        }
    }
}
