package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
fun MobileGridPoster(vm: Vm, title: PmTitle, onClick: () -> Unit) {
    val movie = title.movie
    val series = title.series
    // Keyed on title.key, so the task restarts when the cell is reused for another title and is
    // cancelled when the cell leaves composition.
    LaunchedEffect(title.key) { if (movie != null) vm.loadMeta(movie) else series?.let { vm.loadMeta(it) } }
    val name = movie?.name ?: series?.name ?: ""
    // Fallback order is movie poster, then series cover, then a "w342" poster URL from the
    // metadata.
    val rawPoster: String? = movie?.poster ?: series?.cover
        ?: (movie?.let { vm.metaOf(it) } ?: series?.let { vm.metaOf(it) })?.posterUrl("w342")
    // When movie is set, its rating is used as is; the 0f default applies only to a series-only or
    // empty title.
    val nota = if (movie != null) movie.rating else series?.rating ?: 0f
    // Only movies show progress, looked up under "mv:<id>"; series never get a bar.
    val prog = (if (movie != null) vm.store.progress["mv:${movie.id}"] else null)?.fraction

    Column(Modifier.clickable { onClick() }) {
        Box(
            Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp))
                .background(MB_ITEM)
        ) {
            // Gradient placeholder with the title, shown when there is no poster or it failed to load
            val failed = remember(rawPoster) { mutableStateOf(rawPoster == null) }
            // Box stacks children in order, so the placeholder sits under the image; onError sets
            // failed again if loading fails.
            if (failed.value) {
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.linearGradient(listOf(C.hash(name), MB_ITEM))
                    )
                ) {
                    Txt(Tmdb.clean(name).first, style = F.s(size = 13.sp, color = Color.White, weight = FontWeight.Bold, family = F.outfit), modifier = Modifier.align(Alignment.BottomStart).padding(8.dp), maxLines = 4)
                }
            }
            if (rawPoster != null) {
                AsyncImage(
                    mReq(Tmdb.thumb(rawPoster)), name,
                    Modifier.fillMaxSize(), onSuccess = { failed.value = false }, onError = { failed.value = true }, contentScale = ContentScale.Crop
                )
            }
            // A rating of zero or less hides the badge.
            if (nota > 0) {
                Box(Modifier.align(Alignment.TopEnd).padding(5.dp).clip(RoundedCornerShape(4.dp)).background(Color(0xA6000000)).padding(horizontal = 5.dp, vertical = 1.dp)) {
                    Txt("★ ${nota.toDouble().fmt()}", style = F.s(size = 10.sp, color = Color(0xFFFBBF24), weight = FontWeight.SemiBold))
                }
            }
            if (prog != null && prog > 0f) {
                ProgressBar(prog, Modifier.align(Alignment.BottomCenter).padding(6.dp).fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp)), C.progressRed, track = Color(0x4DFFFFFF))
            }
        }
        Spacer(Modifier.height(5.dp))
        Txt(Tmdb.clean(name).first, style = F.s(size = 12.sp, color = MB_SEC, weight = FontWeight.Medium), maxLines = 1)
    }
}
