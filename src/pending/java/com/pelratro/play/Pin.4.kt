package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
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
import kotlin.math.roundToInt

@Composable fun EpisodeCard(
    vm: Vm,
    e: Episode,
    meta: Tmdb.Ep?,
    fallbackImg: String?,
    seasonLbl: String,
    onPlay: () -> Unit,
) {
    // Null means no saved progress, which hides both the check mark and the progress bar.
    val p = vm.store.progress["ep:${e.id}"]
    Box(
        Modifier.width(300.dp).height(170.dp).clip(RoundedCornerShape(14.dp)).background(MB_ITEM)
            .clickable(onClick = onPlay)
    ) {
        // ===== THUMBNAIL =====
        val img = e.img ?: meta?.still
        // The episode's own image or its metadata still takes priority. The fallback image is
        // drawn at 55% alpha so a generic picture reads as a placeholder.
        val thumb = img ?: fallbackImg
        if (thumb != null) AsyncImage(
            mReq(thumb), null, Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop, alpha = if (img != null) 1f else .55f
        )
        // The top stop (about 25% black) keeps the badges readable. The bottom stop (about 85%
        // black) keeps the white info text readable over bright stills.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    0f to Color(0x40000000), .35f to Color.Transparent, 1f to Color(0xD9000000)
                )
            )
        )
        Row(
            Modifier.padding(10.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xB3141414))
                .padding(horizontal = 7.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // padStart pads with spaces, not zeros. With seasonLbl "T", season 1 and episode 5,
            // this reads "T1 · E 5".
            Txt("$seasonLbl${e.season} · E${e.num.toString().padStart(2)}", F.s(11.sp, Color.White, FontWeight.Bold))
            if (p?.finished == true) Txt(" ✓", F.s(11.sp, Color(0xFF4ADE80), FontWeight.Bold))
        }
        // A missing rating counts as 0, and a zero rating hides the badge just like a missing one.
        val rating = meta?.rating ?: 0f
        if (rating > 0f) Box(
            Modifier.align(Alignment.TopEnd).padding(10.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xB3141414))
                .padding(horizontal = 7.dp, vertical = 3.dp)
        ) {
            Txt("★ ${sdNota(rating)}", F.s(11.sp, Color(0xFFFBBF24), FontWeight.Bold))
        }
        // ===== INFO =====
        Column(Modifier.align(Alignment.BottomStart).padding(start = 12.dp, end = 12.dp, bottom = 11.dp)) {
            // The metadata name replaces the title only when the title is a generic episode label
            val name = meta?.name?.takeIf {
                // The check is broad on purpose. Any title starting with "Episódio" qualifies, as
                // do bare labels like "3", "Ep 3" or "episode12" in any letter case. A real title
                // like "Pilot" keeps its own text even when metadata has a name.
                e.title.startsWith("Episódio") || Regex("(?i)^(ep(isode|isódio)?\\s*)?\\d+$").matches(e.title)
            } ?: e.title
            Txt(name, F.s(16.sp, Color.White, FontWeight.SemiBold, F.outfit), lines = 1)
            // The file's own duration wins when positive, and integer division truncates it (2699
            // s gives 44 min). Otherwise the metadata runtime is used if positive. With neither,
            // mins is null and no minutes are shown.
            val mins = e.durationSec.takeIf { it > 0 }?.let { it / 60 } ?: meta?.runtimeMin?.takeIf { it > 0 }
            val date = sdDate(meta?.date)
            // Empty parts are dropped. With both parts present this gives "<date> · 44 min". With
            // neither it is empty and the line is hidden.
            val info = listOfNotNull(date.ifEmpty { null }, mins?.let { "$it min" }).joinToString(" · ")
            if (info.isNotEmpty()) Txt(info, F.s(11.sp, MB_SEC))
            val plot = e.plot ?: meta?.overview
            if (!plot.isNullOrBlank()) Txt(
                plot,
                F.s(11.sp, Color(0xFFD6D6DA)).copy(lineHeight = 15.sp),
                Modifier.padding(top = 3.dp),
                lines = 2
            )
        }
        // A finished episode always shows a full bar, whatever fraction was last saved.
        if (p != null) ProgressBar(
            if (p.finished) 1f else p.fraction, Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(3.dp),
            C.progressRed, Color(0x33FFFFFF)
        )
    }
}

/**
 * Placeholder sizes and corners match EpisodeCard (300×170 dp, 14 dp), so the layout does not jump
 * when real cards replace them.
 */
@Composable fun EpisodesSkeleton() {
    Column {
        SectionTitle("Temporadas")
        Row(
            Modifier.padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(22.dp),
            verticalAlignment = Alignment.Top
        ) {
            repeat(3) { Box(Modifier.width(96.dp).height(18.dp).clip(RoundedCornerShape(4.dp)).background(MB_ITEM)) }
        }
        SectionTitle("Episódios")
        Row(
            Modifier.padding(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) { repeat(2) { Box(Modifier.width(300.dp).height(170.dp).clip(RoundedCornerShape(14.dp)).background(MB_ITEM)) } }
    }
}

@Composable private fun EpsViewer(
    ui: UIState, eps: List<Episode>, epsTmdb: Map<Int, List<Tmdb.Ep?>>, seriesImg: String?, onPlay: (Int, Episode) -> Unit,
    onClose: () -> Unit,
) {
    Column(
        Modifier.background(MB_BG.copy(0.95f), Shape(4.dp)).border(1.dp, MB_WHT.copy(0.10f), Shape(4.dp))
    ) {
        // Reads and writes go through ui.viewedSeason, so the chosen season lives in UI state
        // rather than this composable.
        var se by ui::viewedSeason
        // Distinct season numbers, ascending, for the selector order.
        val temps = remember(eps) { eps.groupBy { it.season }.keys.sorted() }
        // The list is rebuilt only when the selected season changes.
        val list = remember(se) { eps.filter { it.season == se } }
        Row(
            Modifier.padding(18.dp), Arrangement.SpaceBetween, Alignment.CenterVertically
        ) {
            Txt("TEMPORADAS & EPISÓDIOS", Outfit(14, MB_WHT, FontWeight.SemiBold, letterSpacingSp = 1))
            Txt(
                "Aaaaaaaa",
                Outfit(12, C.progressRed, FontWeight.Bold),
                Modifier.clip(Shape(3.dp)).clickable(onClick = onClose).border(
                    1.dp, C.progressRed.copy(0.42f), Shape(3.dp)
                ).padding(horizontal = 10.dp, vertical = 4.dp)
            )
        }
        // The season selector is shown only when there is more than one season to choose from.
        if (temps.size > 1) LazyRow(
            Modifier.padding(bottom = 12.dp), contentPadding = PaddingValues(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(temps) {
                Box(
                    Modifier.clip(Shape(3.dp)).background(if (it == se) MB_WHT else MB_ITEM)
                        .clickable { vm.ui.viewedSeason = it }.border(
                            1.dp, if (it == se) MB_WHT else Color.White.copy(0.12f), Shape(3.dp)
                        ).padding(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    Txt("Temporada $it", Anton(12, if (it == se) MB_BG else MB_WHT, caps = true, 0.5))
                }
            }
        }
        LazyColumn(
            Modifier.fillMaxWidth().height(420.dp), contentPadding = PaddingValues(18.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp)
        ) {
            // Metadata is indexed by episode number minus one, so episode 1 reads slot 0. A
            // missing season, number 0 or a number past the list gives null. Keys are episode ids,
            // and LazyColumn throws on duplicate keys, so ids must be unique within a season.
            items(list, key = { it.id }) { EpisodeRow(it, epsTmdb[se]?.getOrNull(it.num - 1), seriesImg) { onPlay(se, it) } }
        }
    }
}

@Composable private fun EpisodeRow(e: Episode, meta: Tmdb.Ep?, fallbackImg: String?, onClick: () -> Unit) {
    val p = vm.store.progress[e.key]
    Row(
        Modifier.fillMaxWidth().clip(Shape(4.dp)).background(Color.White.copy(0.04f))
            .border(1.dp, Color.White.copy(0.12f), Shape(4.dp)).clickable(onClick = onClick).padding(8.dp)
    ) {
        Box(
            Modifier.width(168.dp).aspectRatio(16f / 9f).clip(Shape(10.dp)).background(Color(0xFF0B0B0C))
        ) {
            mPost(e.img ?: meta?.still ?: fallbackImg)
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(0f to Color.Transparent, 1f to C.bg.copy(0.70f))
                )
            )
            Box(
                Modifier.align(Alignment.Center).size(46.dp).clip(Shape(23.dp))
                    .background(Color.Black.copy(0.55f)).border(1.dp, Color.White.copy(0.30f), Shape(23.dp)),
                contentAlignment = Alignment.Center
            ) { Icon(Icons.Rounded.PlayArrow, null, Modifier.size(24.dp), MB_WHT) }
            val mins = (e.durationSec.takeIf { it > 0 }?.let { it / 60 } ?: meta?.runtimeMin?.takeIf { it > 0 })
            if (mins != null) Txt(
                "$mins min", Outfit(9, MB_WHT, FontWeight.Bold),
                Modifier.align(Alignment.BottomStart).padding(8.dp).clip(Shape(3.dp))
                    .background(Color.Black.copy(0.55f)).padding(horizontal = 7.dp, vertical = 2.dp)
            )
            if (p != null) ProgressBar(
                if (p.finished) 1f else p.fraction, Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(3.dp),
                C.progressRed, Color.White.copy(0.20f)
            )
        }
        val rating = meta?.rating ?: 0f
        Column(Modifier.padding(start = 12.dp).weight(1f)) {
            Txt(
                "EPISÓDIO ${e.num.toString().padStart(2)}",
                Outfit(9, C.progressRed, FontWeight.Bold, letterSpacingSp = 1)
            )
            Row(Modifier.padding(top = 2.dp), Arrangement.spacedBy(6.dp), Alignment.CenterVertically) {
                Txt(e.title, Outfit(13, MB_WHT, FontWeight.SemiBold), Modifier.weight(1f, false), 1)
                if (p?.finished == true) Icon(
                    Icons.Rounded.Check, null,
                    Modifier.size(13.dp), Color(0xFF4CD964)
                )
                // A percentage appears only for started, unfinished episodes. A fraction of 0.374
                // shows "37%".
                if (p != null && !p.finished && p.fraction > 0) Txt(
                    "${(p.fraction * 100).roundToInt()}%",
                    Outfit(9, C.progressRed, FontWeight.Bold)
                )
            }
            val plot = e.plot ?: meta?.overview
            if (!plot.isNullOrBlank()) Txt(
                plot, Outfit(11, Color(0xFF9B9BA3)), Modifier.padding(top = 4.dp),
                2, lineHeight = 15
            )
        }
        if (rating > 0) Txt(
            rating.nota(), Anton(17, Color(0xFFFCD664)), Modifier.align(Alignment.CenterVertically).padding(start = 8.dp)
        )
    }
}
