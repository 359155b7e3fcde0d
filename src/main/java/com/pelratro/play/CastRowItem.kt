/*
 * Draws one cast member as an 80 dp column: a round avatar, then the name, then the character name
 * when there is one. The avatar shows the person's initials, with the photo laid over them when a
 * photo exists. The lambda's shape fits an indexed lazy-list item, and the index is ignored.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * The 80 dp column is only 6 dp wider than the avatar, so single-line names are cut off at about
 * the avatar's width.
 */
internal val CastRowItem: @Composable LazyItemScope.(Int, Tmdb.Person) -> Unit = { _, person ->
        Column(Modifier.width(80.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The clip comes before the background, so the rectangular fill is cut to the circle
            // as well.
            Box(
                Modifier.size(74.dp).clip(CircleShape).background(MB_ITEM, RectangleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Initials stay underneath and show through until the photo has loaded.
                Txt(Names.initials(person.name), F.s(20.sp, Color(0x80FFFFFF), FontWeight.Bold, F.outfit))
                // The local val lets the null check smart-cast the photo for the call below.
                val p = person.photo
                if (p != null) {
                    // Crop scaling fills the whole circle, and the person's name is the content
                    // description.
                    AsyncImage(
                        mReq(p), person.name, Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            Txt(person.name, F.s(12.sp, Color.White, FontWeight.SemiBold), maxLines = 1, align = TextAlign.Center)
            // With no character, this line is left out, so the item is shorter.
            person.character?.let { Txt(it, F.s(10.5.sp, MB_DIM), maxLines = 1, align = TextAlign.Center) }
        }
    }
