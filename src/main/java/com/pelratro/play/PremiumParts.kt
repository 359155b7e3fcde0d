package com.pelratro.play

import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.delay

// Copies of Premium.kt's members that Vault.kt's NetflixVod uses (Premium.kt is not in the build
// yet); they go when Premium.kt comes in.
val PM_LEAD = 32.dp

// Rows scroll themselves on focus; the default bring-into-view is switched off.
val NoAutoScroll = object : BringIntoViewSpec {
    // Zero distance: a focused child never scrolls its container on its own.
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float = 0f
}

// Logo URL -> true when the logo is dark and has to be tinted white.
val darkLogos = HashMap<String, Boolean>()
// Logo URL -> whether it loaded; an entry means the logo was already tried.
val logoSeen = mutableStateMapOf<String, Boolean>()

@Composable
fun HeroTitle(
    text: String, logo: String?, height: Dp, maxWidth: Dp, fontSize: TextUnit, maxLines: Int,
    pending: Boolean
) {
    val context = LocalContext.current
    // 0 = logo loading, 1 = logo shown, 2 = no logo (none or failed)
    val logoState = remember(logo) { mutableIntStateOf(if (logo == null) 2 else 0) }
    // A logo analysed earlier is tinted from the first frame instead of showing dark first.
    val dark = remember(logo) { mutableStateOf(logo != null && darkLogos[logo] == true) }
    val ready = heroReady(logo, pending)
    Box(Modifier.heightIn(min = height), contentAlignment = Alignment.BottomStart) {
        // Text title until the logo is known to be there.
        if (logoState.intValue != 1 && ready && (logo == null || logoSeen[logo] != true)) {
            val style = F.s(fontSize, Color.White, FontWeight.Bold, F.outfit)
            Txt(text, style.copy(lineHeight = fontSize * 1.1f), maxLines = maxLines, marquee = false)
        }
        // The image stays composed at alpha 0 while loading, so it can load behind the text; it
        // leaves composition once the load fails.
        if (logo != null && logoState.intValue != 2) {
            val request = remember(logo) {
                ImageRequest.Builder(context)
                    .data(logo)
                    .memoryCacheKey(logo)
                    .diskCacheKey(logo)
                    .allowHardware(false)
                    .build()
            }
            AsyncImage(
                model = request,
                contentDescription = text,
                modifier = Modifier.height(height).widthIn(max = maxWidth)
                    .alpha(if (logoState.intValue == 1) 1f else 0f),
                onSuccess = { success ->
                    // Software bitmap: sample its opaque pixels to see whether the logo is dark.
                    val bmp = (success.result.drawable as? BitmapDrawable)?.bitmap
                    var lum = 0f
                    var n = 0
                    if (bmp != null) {
                        // Sampling every 8th pixel in both directions reads one pixel in 64; a
                        // 400×100 logo gives 50 × 13 = 650 samples.
                        for (y in 0 until bmp.height step 8) for (x in 0 until bmp.width step 8) {
                            val p = bmp.getPixel(x, y)
                            // Only mostly opaque pixels count, so a transparent background does
                            // not make a logo look dark.
                            if (android.graphics.Color.alpha(p) > 128) {
                                // Rec. 601 luma weights scaled to 0..1; an average below 0.2
                                // counts as dark, and with no samples the logo is treated as not
                                // dark.
                                lum += (0.299f * android.graphics.Color.red(p) +
                                    0.587f * android.graphics.Color.green(p) +
                                    0.114f * android.graphics.Color.blue(p)) / 255f
                                n++
                            }
                        }
                    }
                    val isDark = n > 0 && lum / n < 0.2f
                    darkLogos[logo] = isDark
                    dark.value = isDark
                    logoSeen[logo] = true
                    logoState.intValue = 1
                },
                onError = {
                    logoSeen[logo] = false
                    logoState.intValue = 2
                },
                contentScale = ContentScale.Fit,
                colorFilter = if (dark.value) BlendModeColorFilter(Color.White, BlendMode.SrcIn) else null
            )
        }
    }
}

@Composable
fun NfPoster(
    title: String, poster: String?, tag: String?, requester: FocusRequester?, progress: Float?, inset: Float,
    onFocused: () -> Unit, onFocusChange: ((KeyEvent) -> Boolean)?, onLongClick: (() -> Unit)?,
    onClick: () -> Unit
) {
    Focus(Modifier.size(110.dp, 165.dp), onClick, onLongClick, onFocused, requester, onFocusChange, tag = tag) {
        Box(Modifier.fillMaxSize()) {
            if (poster != null) {
                AsyncImage(model = poster, contentDescription = title, modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop)
            } else {
                Txt(title, F.s(12.sp, Color.White), Modifier.align(Alignment.Center).padding(8.dp), maxLines = 3)
            }
            if (progress != null) {
                // Progress is clamped to 0..1; inset lifts the bar from the bottom edge in dp.
                Box(Modifier.align(Alignment.BottomStart).padding(bottom = inset.dp)
                    .fillMaxWidth(progress.coerceIn(0f, 1f)).height(3.dp).background(Color.White))
            }
        }
    }
}

// Shows the hero text once the logo was tried, or when the waiting time is over.
@Composable
fun heroReady(logo: String?, pending: Boolean): Boolean {
    // Keyed on both inputs so the wait starts over whenever the logo or the pending flag changes.
    val timedOut = remember(logo, pending) { mutableStateOf(false) }
    LaunchedEffect(logo, pending) {
        delay(1500)
        timedOut.value = true
    }
    // Ready after 1.5 s at most; earlier when metadata is not pending and the logo is absent or
    // was already tried, whether it loaded or failed.
    return timedOut.value || !pending && (logo == null || logoSeen[logo] != null)
}

// Copy of Premium.kt's homeTitleKey (Mobile.kt's topOfDub keys titles with it); goes when Premium.kt comes in.
val HK_LANG = Regex("\\s+[ld]$")
val HK_NONALNUM = Regex("[^a-z0-9]")
fun homeTitleKey(name: String): String {
    val folded = Names.fold(Tmdb.clean(name).first)
    return HK_NONALNUM.replace(HK_LANG.replace(folded, ""), "")
}
