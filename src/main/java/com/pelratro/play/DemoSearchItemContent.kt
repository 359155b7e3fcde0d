/*
 * Draws one row of a search result list inside a lazy list, choosing between two layouts by the
 * integer switch. The list is untyped, so each branch casts the element at index to the shape it
 * expects, and a wrong shape throws ClassCastException. Tapping a row passes that cast element to
 * onOpen. Both layouts put fixed-size art on the left and a single-line title and subtitle beside
 * it.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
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

// variant 0 renders a demo search hit (DItem), any other value a live channel row (group title to Channel).
@Composable
fun LazyItemScope.SearchRow(items: List<*>, index: Int, onOpen: (Any) -> Unit, variant: Int) {
    when (variant) {
        0 -> {
            // An index outside the list throws IndexOutOfBoundsException before the cast runs.
            val item = items[index] as DItem
            Row(
                Modifier.fillMaxWidth().clickable { onOpen(item) }.padding(horizontal = 18.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Kinds in this set get a square 64 by 64 tile, and any other kind gets a 112 by
                // 64 tile. For example, kind "radio" is drawn 64dp wide.
                DArt(item, Modifier.width(
                    if (item.kind in setOf("vinyl","bars","notes","headph","radio")) 64.dp else 112.dp
                ).height(64.dp).clip(RoundedCornerShape(8.dp)))
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text whatever width is left after the art and spacer, so
                // long titles are cut off on one line rather than pushing the row wider.
                Column(Modifier.weight(1f)) {
                    Txt(item.t, F.s(14.sp, Color.White, FontWeight.SemiBold), softWrap = false)
                    Txt("${item.cat} · ${item.info}", F.s(12.sp, MB_DIM), softWrap = false)
                }
            }
        }
        else -> {
            // The element must be a Pair of a String and a Channel, and each of these casts throws
            // if it is not.
            val pair = items[index] as Pair<*, *>
            val groupTitle = pair.first as String
            val channel = pair.second as Channel
            Row(
                Modifier.fillMaxWidth().clickable { onOpen(channel) }.padding(horizontal = 20.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 5dp inner padding leaves 34dp for the logo, which Fit scales while keeping
                // its aspect ratio.
                Box(Modifier.size(44.dp).clip(RoundedCornerShape(10.dp)).background(MB_ITEM).padding(5.dp), contentAlignment = Alignment.Center) {
                    // A logo that is null, empty or only whitespace falls back to the channel
                    // name's initials.
                    if (!channel.logo.isNullOrBlank()) AsyncImage(model = channel.logo, contentDescription = null,
                        modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                    else Txt(Names.initials(channel.name), F.s(13.sp, Color.White, FontWeight.Bold), softWrap = false)
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Txt(channel.name, F.s(14.sp, Color.White, FontWeight.SemiBold), softWrap = false)
                    Txt(groupTitle, F.s(12.sp, MB_DIM), softWrap = false)
                }
                Icon(Ic.play, 18.dp, Color.White)
            }
        }
    }
}
