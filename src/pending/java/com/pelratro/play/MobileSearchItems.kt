/*
 * Renders one lazy-list row of search results in one of two forms. The three-argument constructor
 * with a Playback (kind 0) draws a live-channel row: a logo or initials tile, the name and a play
 * icon, with the whole row tappable to start that channel. The constructor with a MutableIntState
 * (kind 1) draws a cast card for a person, paired with a focus requester at the same index. The pb
 * field holds whichever of Playback or the int state was passed, and invoke casts it back by kind.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

class MobileSearchItems private constructor(
    private val items: List<Any?>,
    private val pb: Any?,
    private val cs: List<Any?>,
    private val kind: Byte,
) {
    constructor(
        items: List<Any?>,
        playback: Playback,
        cs: List<Any?>,
    ) : this(
        items, playback, cs, 0
    )

    constructor(
        items: List<Any?>,
        cs: List<Any?>,
        state: MutableIntState,
    ) : this(
        items, state, cs, 1
    )

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, i: Int) {
        // Any kind other than 0 is treated as the person-card variant.
        if (kind.toInt() != 0) {
            val p = items[i] as Tmdb.Person
            val state = pb as MutableIntState
            // getOrNull lets the focus-requester list be shorter than the items, and a missing
            // entry is passed as null.
            val orNull = cs.getOrNull(i) as FocusRequester?
            val onClick = remember(state, i) { ChannelPanelIndexClick(i, state, 2) }
            com.pelratro.play.CastCard(p, orNull, onClick)
        } else {
            val playback = pb as Playback
            val channel = items[i] as Channel
            val list = cs
            // The click handler is remembered per playback, channel and list, so a new one is
            // built only when one of them changes.
            val onClick = remember(playback, channel, list,) {
                MobileLiveChannelClick(playback, channel, list,)
            }
            // Clickable comes before padding, so the touch area spans the full padded row.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 18.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The clip rounds the tile's corners, and the rectangular background is cut to
                // that shape. The inner padding insets the logo or initials by 5dp.
                Box(
                    modifier = Modifier.size(46.dp).clip(RoundedCornerShape(10.dp)).background(
                        MB_ITEM,
                        RectangleShape,
                        ).padding(5.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    val logo = channel.logo
                    val name = channel.name
                    // A null or blank logo falls back to initials drawn from the channel name.
                    if (logo != null && !logo.isBlank()) {
                        AsyncImage(
                            model = channel.logo,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                    } else {
                        com.pelratro.play.Txt(
                            com.pelratro.play.Names.initials(name),
                            F.s(13.sp,Color.White,FontWeight.Bold,),
                            softWrap = false,
                        )
                    }
                }
                Spacer(Modifier.width(12.dp))
                // Weight 1f gives the name all the leftover width, which pushes the play icon to
                // the row's end. No soft wrap keeps the name on one line.
                com.pelratro.play.Txt(
                    channel.name,
                    F.s(14.sp,Color.White,FontWeight.SemiBold,),
                    Modifier.weight(1f),
                    softWrap = false,
                )
                com.pelratro.play.Icon(
                    Ic.play,
                    16.dp,
                    Color.White,
                )
            }
        }
    }
}
