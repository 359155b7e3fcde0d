package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
fun DetailHero(imageUrl: String?, placeholder: String?, title: String, logoUrl: String?, onBack: () -> Unit) {
    // aspectRatio is width/height, so 0.78 makes the hero taller than wide: 360dp wide gives about
    // 462dp tall.
    Box(modifier = Modifier.fillMaxWidth().aspectRatio(0.78f).background(MB_ITEM)) {
        MFastImage(imageUrl, placeholder, Modifier.fillMaxSize())
        // Scrim stops: dark over the top 20% behind the back button, clear from 20% to 50%, then
        // darkening toward the bottom and ending in MB_BG so the title or logo stays readable.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color(0x8C141414), 0.2f to Color(0x00141414), 0.5f to Color(0x00141414), 0.8f to Color(0xBF141414), 1f to MB_BG)))
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(horizontal = 24.dp, vertical = 18.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Uppercased with the app's locale rather than the device default, so casing follows
            // the chosen language.
            if (logoUrl != null) { AsyncImage(model = logoUrl, contentDescription = title, contentScale = ContentScale.Fit, modifier = Modifier.height(96.dp).fillMaxWidth(0.82f)) } else { Txt(title.uppercase(I18n.locale()), F.s(36.sp, Color.White, FontWeight.Bold, outfit = F.outfit).copy(lineHeight = 36.sp), maxLines = 3, align = TextAlign.Center, softWrap = false) }
        }
        // Declared last so it draws above the image and scrim and receives taps first.
        Box(modifier = Modifier.padding(start = 12.dp, top = 16.dp).size(42.dp).clip(CircleShape).background(Color(0x73141414)).clickable(onClick = onBack), contentAlignment = Alignment.Center) { Icon(MobIc.Back, 22.dp, Color.White) }
    }
}
@Composable
fun DetailMeta(title: String?, tags: List<String>, seasons: Int?, year: String?, rating: Float, genre: String?) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 18.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {
            // Each chip is shown only when its value is known.
            if (seasons != null && seasons > 0) MetaChip {Txt("$seasons ${I18n.tr("sezona")}", F.s(11.sp, Color.White, FontWeight.Bold), maxLines=1) }
            year?.takeIf { it.isNotBlank() }?.let { y -> MetaChip {Txt(y, F.s(12.sp, MB_SEC2, FontWeight.Bold), maxLines=1) } }
            // A zero or negative rating hides the chip. The Float prints as-is, so 7.5 shows as "
            // 7.5", with the leading space separating it from the icon.
            if (rating > 0f) MetaChip { Icon(MobIc.Heart, 12.dp, Color(0xFF4FC3F7)); Txt(" $rating", F.s(12.sp, Color(0xFF4FC3F7), FontWeight.Bold), maxLines=1) }
        }
        // Genres: split on ',', '/' or '·', translate each via I18n, drop empty ones
        // and rejoin with " · ".
        genre?.takeIf { it.isNotBlank() }?.let { g ->
            val glist = g.split(',', '/', '·').map { I18n.tr(it.trim()) }.filter { it.isNotEmpty() }.joinToString(" · ")
            Txt(glist.uppercase(I18n.locale()), F.s(11.5.sp, MB_SEC, FontWeight.Bold, letterSpacing = 1.2.sp), Modifier.padding(top = 10.dp), align = TextAlign.Center, softWrap = false)
        }
    }
}
