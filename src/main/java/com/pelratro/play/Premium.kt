/*
 * Builds the Premium TV layout: a left sidebar that widens while it holds focus, a home screen
 * with a large hero area above rows of posters, and helpers for titles, ranking and navigation.
 * PremiumHome gets its rows from vm.premiumRows and keeps them, the focused row and the hero title
 * in ui, so coming back to the screen restores them. Focusing a poster writes heroNext, which
 * feeds the hero drawn by PmHomeHero and starts a vm.loadMeta call. HeroTitle and heroReady share
 * the global logoSeen and darkLogos maps, so a logo's load result and tint carry over between
 * screens. pmGo turns sidebar indices into navigation, and topOf with homeTitleKey ranks titles
 * and removes duplicates.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.pelratro.play

import android.graphics.drawable.BitmapDrawable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.util.Locale

// True inside the Premium frame.
val LocalPm = staticCompositionLocalOf { false }
val PM_W = 64.dp       // width of the collapsed sidebar
val PM_LEAD = 32.dp

/**
 * The order of these entries sets their indices, and pmGo relies on that order: 0 home, 1 live
 * channels, 2 movies, 3 series, 4 search, 5 playlists. The settings item sits after them at index
 * size.
 */
val pmMenu by lazy {
    listOf(
        PmEntry("Início", MenuIc.Home),
        PmEntry("Canais ao vivo", MenuIc.LiveTv),
        PmEntry("Filmes", MenuIc.Movie),
        PmEntry("Séries", MenuIc.Series),
        PmEntry("Buscar", MenuIc.Search),
        PmEntry("Listas", MenuIc.Playlists),
    )
}

// Rows scroll themselves on focus; the default bring-into-view is switched off.
val NoAutoScroll = object : BringIntoViewSpec {
    // Returning 0 means focus changes never scroll a lazy list on their own. PremiumHome instead
    // scrolls the focused row to the top with animateScrollToItem.
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float = 0f
}

// Logo URL -> true when the logo is dark and has to be tinted white.
val darkLogos = HashMap<String, Boolean>()
// Logo URL -> whether it loaded; an entry means the logo was already tried.
val logoSeen = mutableStateMapOf<String, Boolean>()
// Trailing language suffix (" l" / " d") and anything that is not a lowercase letter or digit.
val HK_LANG = Regex("\\s+[ld]$")
/**
 * Used together in homeTitleKey. The language suffix is removed first, because removing
 * non-alphanumerics first would join " l" onto the word before it.
 */
val HK_NONALNUM = Regex("[^a-z0-9]")

/**
 * Shows a title logo once it has loaded and shows the text title until then. A logo that fails, or
 * a null logo, leaves the text in place. Logos that come out mostly dark are tinted white.
 */
@Composable
fun HeroTitle(
    text: String, logo: String?, height: Dp, maxWidth: Dp, fontSize: TextUnit, maxLines: Int,
    pending: Boolean
) {
    val context = LocalContext.current
    // 0 = logo loading, 1 = logo shown, 2 = no logo (none or failed)
    val logoState = remember(logo) { mutableIntStateOf(if (logo == null) 2 else 0) }
    // Starts from the cached darkness result, so a logo that was already measured is tinted from
    // its first frame.
    val dark = remember(logo) { mutableStateOf(logo != null && darkLogos[logo] == true) }
    val ready = heroReady(logo, pending)
    Box(Modifier.heightIn(min = height), contentAlignment = Alignment.BottomStart) {
        // Text title until the logo is known to be there.
        if (logoState.intValue != 1 && ready && (logo == null || logoSeen[logo] != true)) {
            val style = F.s(fontSize, Color.White, FontWeight.Bold, F.outfit)
            Txt(text, style.copy(lineHeight = fontSize * 1.1f), maxLines = maxLines, marquee = false)
        }
        if (logo != null && logoState.intValue != 2) {
            // Hardware bitmaps cannot be read with getPixel, so allowHardware(false) is needed for
            // the darkness sampling in onSuccess.
            val request = remember(logo) {
                ImageRequest.Builder(context)
                    .data(logo)
                    .memoryCacheKey(logo)
                    .diskCacheKey(logo)
                    .allowHardware(false)
                    .build()
            }
            // The image is composed at alpha 0 while loading so the request runs in the
            // background. It becomes visible only when onSuccess sets logoState to 1.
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
                        // Samples every 8th pixel in both directions. For example, a 100x40 bitmap
                        // gives 13 x 5 = 65 samples.
                        for (y in 0 until bmp.height step 8) for (x in 0 until bmp.width step 8) {
                            val p = bmp.getPixel(x, y)
                            // Only mostly opaque samples count, so transparent padding does not
                            // pull the average toward black.
                            if (android.graphics.Color.alpha(p) > 128) {
                                // Luma uses the 0.299/0.587/0.114 weights scaled to 0..1. With no
                                // opaque samples, n stays 0 and the logo is treated as not dark.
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

/**
 * Draws a 110x165 dp focusable poster card that shows the image, or the title text when there is
 * no poster URL. An optional progress bar is drawn along the bottom.
 */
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
            // progress is clamped to 0..1, so a value of 1.4 draws a full-width bar. inset lifts
            // the bar from the bottom edge by that many dp.
            if (progress != null) {
                Box(Modifier.align(Alignment.BottomStart).padding(bottom = inset.dp)
                    .fillMaxWidth(progress.coerceIn(0f, 1f)).height(3.dp).background(Color.White))
            }
        }
    }
}

/**
 * Sets LocalPm for the content. When premium is true, it reserves PM_W on the left and draws the
 * sidebar over the content.
 */
@Composable
fun PmFrame(premium: Boolean, ui: Ui, active: Int, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().then(if (premium) Modifier.background(C.bg) else Modifier)) {
        // Only the collapsed width is reserved. When the sidebar widens to 196 dp, it overlaps the
        // content instead of pushing it aside.
        Box(Modifier.fillMaxSize().padding(start = if (premium) PM_W else 0.dp)) {
            CompositionLocalProvider(LocalPm provides premium) { content() }
        }
        // Composed after the content, so it is drawn on top of it.
        if (premium) PmSide(ui, active, false)
    }
}

@Composable
private fun PmHomeHero(vm: Vm, hero: State<PmTitle?>) {
    // Nothing is drawn until a hero title is chosen.
    val t = hero.value ?: return
    val movie = t.movie
    val series = t.series
    LaunchedEffect(t.key) {
        if (movie != null) vm.loadMeta(movie) else if (series != null) vm.loadMeta(series)
    }
    val meta = movie?.let { vm.metaOf(it) } ?: series?.let { vm.metaOf(it) }
    val raw = if (movie != null) movie.name else series?.name ?: ""
    // Falls back to the cleaned raw name when the metadata title is missing or blank.
    val title = meta?.title?.takeIf { !it.isBlank() } ?: Tmdb.clean(raw).first
    val year = meta?.year ?: series?.year
    val rating = movie?.rating ?: series?.rating ?: 0f
    // A positive rating on the item itself wins. Otherwise the metadata rating is used, and 0
    // hides the score chip.
    val score = rating.takeIf { it > 0f } ?: meta?.rating ?: 0f
    val overview = meta?.overview ?: series?.plot
    // Only the first genre is shown. For example, "Ação, Drama" or "Ação/Drama" gives "Ação".
    val genre = (meta?.genres ?: series?.genre)?.split(',', '/')?.firstOrNull()?.trim()
        ?.takeIf { !it.isBlank() }
    val backdrop = meta?.backdropUrl("w1280") ?: series?.backdrop
    val pending = if (movie != null) vm.metaPending(movie) else if (series != null) vm.metaPending(series) else false
    val ready = heroReady(meta?.logoUrl(), pending)

    // The backdrop starts 280 dp in and stops 150 dp above the bottom. The two gradients fade it
    // into C.bg toward the left and the bottom, so the text and rows stay readable.
    Box(Modifier.fillMaxSize().padding(start = 280.dp, bottom = 150.dp)) {
        if (backdrop != null) {
            AsyncImage(model = backdrop, contentDescription = null, modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop)
        }
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(
            0f to C.bg, 0.18f to C.bg.copy(alpha = 0.85f),
            0.55f to C.bg.copy(alpha = 0.25f), 0.8f to C.bg.copy(alpha = 0f))))
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(
            0.55f to C.bg.copy(alpha = 0f), 0.85f to C.bg.copy(alpha = 0.85f), 1f to C.bg)))
    }
    // Left edge at 96 dp, the same x as the row titles: PM_W 64 dp plus the 32 dp row inset.
    Column(Modifier.padding(start = 96.dp, top = 34.dp).width(430.dp)) {
        HeroTitle(title, meta?.logoUrl(), 84.dp, 340.dp, 34.sp, 2, pending)
        Spacer(Modifier.height(12.dp))
        // Metadata line: text to highlighted
        val chips = buildList {
            if (year != null && !year.isBlank()) add(year to false)
            // Formatted with a pt-BR locale, so a score of 7.46 shows as "★ 7,5/10" with a comma.
            // The pair's true marks it as highlighted.
            if (score > 0f) add("★ " + String.format(Locale("pt", "BR"), "%.1f", score) + "/10" to true)
            if (genre != null) add(genre to false)
            if (series != null) add(I18n.tr("Série") to false)
        }
        // Hidden with alpha instead of being removed, so the fixed 18 dp line and the overview
        // keep their place while the hero is not ready.
        Row(Modifier.height(18.dp).alpha(if (ready) 1f else 0f), verticalAlignment = Alignment.CenterVertically) {
            chips.forEachIndexed { i, (text, strong) ->
                if (i > 0) {
                    Txt("•", F.s(12.5.sp, Color(0x73FFFFFF)), Modifier.padding(horizontal = 8.dp), marquee = false)
                }
                Txt(text, F.s(12.5.sp, if (strong) Color.White else Color(0xD9FFFFFF),
                    if (strong) FontWeight.SemiBold else FontWeight.Normal), marquee = false)
            }
        }
        Spacer(Modifier.height(9.dp))
        Txt(overview ?: "", F.s(12.5.sp, Color(0xC7FFFFFF)).copy(lineHeight = 20.sp),
            Modifier.alpha(if (ready) 1f else 0f), maxLines = 3, marquee = false)
    }
}

// ---------- Menu / Sidebar ----------
@Composable
internal fun PmItem(label: String, icon: ImageVector, active: Boolean, expanded: Boolean,
                   fr: FocusRequester, up: FocusRequester?, down: FocusRequester?,
                   onExit: () -> Unit, onGo: () -> Unit) {
    // Tracks whether this item has focus. It drives the white highlight and the three-colour state
    // of the icon and label.
    val hasFocus = remember { mutableStateOf(false) }
    // Set on OK key down, consumed on key up.
    val pressed = remember { BooleanArray(1) }
    // Updated-state holders let the key handler and click lambda call the latest callbacks without
    // being rebuilt on every recomposition.
    val onGoState = rememberUpdatedState(onGo)
    val onExitState = rememberUpdatedState(onExit)
    val m = Modifier
        .padding(horizontal = 8.dp, vertical = 3.dp)
        .fillMaxWidth()
        .height(38.dp)
        .focusRequester(fr)
        .onFocusChanged {
            hasFocus.value = it.isFocused
            // Losing focus clears a pending OK press, so a key-up that arrives after focus has
            // moved does not trigger this item.
            if (!it.isFocused) pressed[0] = false
        }
        .onPreviewKeyEvent(PremiumKtPmItemKeyHandler(pressed, up, down, onGoState, onExitState))
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
            // The clickable has no indication. The focus highlight set by the background modifier
            // below is the only visual feedback.
            onGoState.value()
        }
        .clip(RoundedCornerShape(8.dp))
        .background(if (hasFocus.value) Color.White else Color.Transparent)
    val on = hasFocus.value
    Box(m, contentAlignment = Alignment.CenterStart) {
        // A 2 dp bar marks the active section. It is hidden while the item is focused, because the
        // white background already marks it.
        if (active && !on) {
            Box(Modifier.padding(vertical = 9.dp).width(2.dp).fillMaxHeight()
                .clip(RoundedCornerShape(1.dp)).background(Color.White))
        }
        Row(Modifier.padding(start = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            // 3 states: focused (dark on white) · active (white) · idle (grey).
            val col = if (on) Color(0xFF111111) else if (active) Color.White else Color(0x9EFFFFFF)
            // The icon carries the label as its content description only when collapsed. When
            // expanded, the visible text already names the item.
            Icon(icon, 20.dp, col, contentDescription = if (expanded) null else label)
            if (expanded) {
                Spacer(Modifier.width(14.dp))
                Txt(label, F.s(13.sp, col, FontWeight.SemiBold))
            }
        }
    }
}

/**
 * Adapts a PmTitle, which holds either a movie or a series, to NfPoster. It picks the image and
 * progress from the item, its stored progress or its metadata.
 */
@Composable
internal fun PmPosterItem(
    vm: Vm, t: PmTitle, label: String, hm: FocusRequester?,
    onFocused: () -> Unit, onAway: ((KeyEvent) -> Boolean)?, onCommit: (() -> Unit)?,
    dropMem: Int, dropDisk: () -> Unit
) {
    val mv = t.movie
    val sr = t.series
    // Only the first posters of a row fetch their metadata right away.
    val eager = dropMem < 8
    LaunchedEffect(t.key) {
        if (eager) {
            if (mv != null) vm.loadMeta(mv) else if (sr != null) vm.loadMeta(sr)
        }
    }
    // Image order: the movie poster, then the series cover, then the metadata poster at w342.
    val img = mv?.poster ?: sr?.cover
        ?: (mv?.let { vm.metaOf(it) } ?: sr?.let { vm.metaOf(it) })?.posterUrl("w342")
    // Progress on the title wins. For movies it then falls back to the stored entry keyed "mv:"
    // plus the movie id.
    val progress = t.prog?.fraction ?: mv?.let { vm.store.progress["mv:" + it.id]?.fraction }
    val name = if (mv != null) mv.name else sr?.name ?: ""
    // dropDisk is passed as NfPoster's onClick and onCommit as its onLongClick.
    NfPoster(name, img, label, hm, progress, 0f, onFocused, onAway, onCommit, dropDisk)
}

@Composable
fun PmSide(
    ui: Ui,
    active: Int,
    fullBleed: Boolean,
    homeReq: FocusRequester? = null,
    onHere: (Boolean) -> Unit = {}
) {
    val count = pmMenu.size
    val total = count + 1
    // One requester per menu entry plus settings; the active one may be supplied by the caller.
    val reqs = remember(homeReq) {
        // Requester list has count + 1 slots; the last one is settings. Putting homeReq in the
        // active slot lets a caller move focus straight onto the active section. PremiumHome does
        // this with sideReq at index 0.
        List(total) { if (it == active && homeReq != null) homeReq else FocusRequester() }
    }
    val hasFocus = remember { mutableStateOf(false) }
    val last = remember { arrayOfNulls<String>(1) }
    val focusMgr = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val open = hasFocus.value
    // Animates between 64 dp (PM_W) and 196 dp over 160 ms whenever any item in the column gains
    // or loses focus.
    val width by animateDpAsState(if (open) 196.dp else PM_W, tween(160), label = "pmw")
    // Closes the menu and hands focus back to the content.
    val collapse: () -> Unit = remember(last, scope, focusMgr) {
        {
            // Clears the open state right away rather than waiting for the focus callback. The
            // focus move then runs in a coroutine.
            last[0] = null
            hasFocus.value = false
            scope.launch { focusMgr.moveFocus(FocusDirection.Right) }
        }
    }
    // Open: an opaque surface that turns slightly translucent at the edge. Collapsed over a
    // full-bleed hero: a translucent C.bg gradient. Otherwise: solid C.bg with a 1 px hairline on
    // the right edge.
    val sideBrush = if (open) {
        Brush.horizontalGradient(0f to C.surface, 0.6f to C.surface,
            1f to C.surface.copy(alpha = if (fullBleed) 0.85f else 0.9f))
    } else if (fullBleed) {
        Brush.horizontalGradient(listOf(C.bg.copy(alpha = 0.55f), C.bg.copy(alpha = 0.36f)))
    } else SolidColor(C.bg)
    Column(Modifier
        .fillMaxHeight()
        .width(width)
        .background(sideBrush)
        .then(if (!fullBleed && !open) Modifier.drawBehind {
            drawLine(Color.White.copy(alpha = 0.06f), Offset(size.width - 1f, 0f), Offset(size.width - 1f, size.height))
        } else Modifier)
        .onFocusChanged {
            // hasFocus is true when any item inside the focus group is focused. onHere passes this
            // to the caller; PremiumHome records it in sideFocus.
            if (it.hasFocus) last[0] = null
            hasFocus.value = it.hasFocus
            onHere(it.hasFocus)
        }
        .focusProperties(PremiumKtExternalSyntheticLambda18(reqs, active, 0) as FocusProperties.() -> Unit)
        .focusGroup()
    ) {
        Box(Modifier.padding(top = 22.dp).fillMaxWidth().height(30.dp), contentAlignment = Alignment.Center) {
            Image(painterResource(R.drawable.logo_mark_side), "Orbita Play", Modifier.size(30.dp))
        }
        Spacer(Modifier.height(48.dp))
        // Each item's up neighbour is the previous requester, null for the first through
        // getOrNull. Its down neighbour is the next one, so the last menu entry leads down to
        // settings at reqs[count].
        pmMenu.forEachIndexed { i, it ->
            PmItem(it.label, it.icon, active == i, open, reqs[i], reqs.getOrNull(i - 1), reqs[i + 1],
                collapse, PremiumKtExternalSyntheticLambda19(i, active, collapse, ui, 0))
        }
        // The weighted spacer pushes the settings item to the bottom of the sidebar.
        Spacer(Modifier.weight(1f))
        // Settings has the last menu entry as its up neighbour and no down neighbour, so focus
        // stops there.
        PmItem("Configurações", MenuIc.Settings, active == count, open,
            reqs[count], reqs[count - 1], null,
            collapse, PremiumKtExternalSyntheticLambda19(active, total, collapse, ui, 1))
        Spacer(Modifier.height(26.dp))
    }
}

/**
 * Home screen: the hero area, then a list of poster rows built from the current movies, series and
 * resume list, with the sidebar on top.
 */
@Composable
fun PremiumHome(vm: Vm, playback: Playback, ui: Ui) {
    val store = vm.store
    // Rows are rebuilt when the adult filter or the hidden categories change.
    val filterKey = "" + store.adultMode.value + vm.adultUnlocked + store.hiddenCats.size
    val resume = store.continueWatching(null)
    val resumeKeys = resume.map { it.key }
    val movies = vm.movies
    val series = vm.series
    // Starts from the rows cached in ui, so coming back to home shows the last rows before the
    // rebuild finishes.
    val rows = remember { mutableStateOf(ui.pmCache ?: emptyList()) }
    LaunchedEffect(movies, series, filterKey, resumeKeys) {
        val built = vm.premiumRows(resume, movies, series)
        ui.pmCache = built
        rows.value = built
    }
    val scope = rememberCoroutineScope()
    // Last focused title; the hero follows it.
    val heroNext = remember { mutableStateOf<PmTitle?>(null) }
    val hero = remember { mutableStateOf(ui.pmHero) }
    val rowIdx = remember { mutableIntStateOf(ui.pmRow) }
    // collectLatest means that when focus moves quickly across posters, only the newest title is
    // kept as the hero.
    LaunchedEffect(Unit) {
        snapshotFlow { heroNext.value }.filterNotNull().collectLatest {
            hero.value = it
            ui.pmHero = it
        }
    }
    // A separate collector loads metadata for each newly focused title. It covers titles beyond
    // the eager first 8 columns.
    LaunchedEffect(Unit) {
        snapshotFlow { heroNext.value }.filterNotNull().collectLatest { t ->
            val mv = t.movie
            val sr = t.series
            if (mv != null) vm.loadMeta(mv) else if (sr != null) vm.loadMeta(sr)
        }
    }
    LaunchedEffect(rows.value) {
        // Picks the first title of the first row only when no hero has been set yet or restored
        // from ui.
        if (hero.value == null) heroNext.value = rows.value.firstOrNull()?.second?.firstOrNull()
    }
    val rowsReq = remember { FocusRequester() }
    val sideReq = remember { FocusRequester() }
    // true while the sidebar holds focus
    val sideFocus = remember { BooleanArray(1) }
    val homeBack: () -> Boolean = remember(ui, sideFocus, scope) {
        {
            // Consumes the back action only when the sidebar has focus and there are rows. It then
            // requests rowsReq, which sits on the first poster of the row in rowIdx. runCatching
            // absorbs the failure if that requester is not attached.
            if (sideFocus[0] && rows.value.isNotEmpty()) {
                ui.pmRow = 0
                scope.launch { runCatching { rowsReq.requestFocus() } }
                true
            } else false
        }
    }
    // Set again on every composition, so ui always holds the lambda from the current screen.
    ui.homeBack = homeBack
    val loading = !(vm.movieState == LoadState.READY && vm.seriesState == LoadState.READY)
    // Initial focus goes to the rows when they exist. When loading has finished with nothing to
    // show, it goes to the sidebar's home item.
    if (rows.value.isNotEmpty()) {
        InitialFocus(rowsReq)
    } else if (!loading) {
        InitialFocus(sideReq)
    }
    Box(Modifier.fillMaxSize().background(C.bg)) {
        PmHomeHero(vm, hero)
        if (rows.value.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(start = 96.dp, top = 236.dp)) {
                if (loading) {
                    Loading("Carregando…", Modifier.padding(top = 40.dp))
                } else {
                    EmptyState("Nenhum filme ou série nesta lista", "Use o menu para ver os canais ao vivo.",
                        Modifier.padding(top = 20.dp))
                }
            }
        } else {
            CompositionLocalProvider(LocalBringIntoViewSpec provides NoAutoScroll) {
                // Opens the list at the last focused row, restored from ui.pmRow.
                val list = rememberLazyListState(rowIdx.intValue)
                LazyColumn(Modifier.fillMaxSize().padding(start = PM_W, top = 236.dp), state = list) {
                    itemsIndexed(rows.value) { r, row ->
                        Column(Modifier.padding(bottom = 18.dp)) {
                            Txt(row.first, F.s(15.sp, Color.White, FontWeight.SemiBold),
                                Modifier.padding(start = 96.dp - PM_W, bottom = 8.dp))
                            LazyRow(contentPadding = PaddingValues(start = 96.dp - PM_W, end = 96.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                // rowsReq is attached only to column 0 of the current row, which
                                // is where initial focus and homeBack land.
                                itemsIndexed(row.second, key = PmTitleKey) { c, t ->
                                    PmPosterItem(vm, t, t.key, if (r == rowIdx.intValue && c == 0) rowsReq else null,
                                        onFocused = {
                                            heroNext.value = t
                                            rowIdx.intValue = r
                                            ui.pmRow = r
                                            scope.launch { list.animateScrollToItem(r) }
                                        },
                                        onAway = null, onCommit = null, dropMem = c,
                                        dropDisk = SearchScreenAction(t, playback, ui))
                                }
                            }
                        }
                    }
                }
            }
        }
        ClockBlock(Modifier.align(Alignment.TopEnd).padding(top = 22.dp, end = 32.dp))
        // Index 0 marks home as active and sideReq becomes its requester. The callback reports
        // sidebar focus into sideFocus for homeBack.
        PmSide(ui, 0, true, sideReq, PremiumKtExternalSyntheticLambda8(sideFocus, 0))
    }
}

// Shows the hero text once the logo was tried, or when the waiting time is over.
@Composable
fun heroReady(logo: String?, pending: Boolean): Boolean {
    // Keyed on both inputs, so a change of logo or pending resets the timeout and starts a new 1.5
    // s wait.
    val timedOut = remember(logo, pending) { mutableStateOf(false) }
    LaunchedEffect(logo, pending) {
        delay(1500)
        timedOut.value = true
    }
    // && binds tighter than ||. For example, with pending false and a logo never tried, the result
    // is false until the timeout fires. With no logo and pending false, it is true at once.
    return timedOut.value || !pending && (logo == null || logoSeen[logo] != null)
}

// Grouping key of a title: cleaned, folded, language suffix and punctuation removed.
fun homeTitleKey(name: String): String {
    // For example, if folding gives "the matrix l", the suffix step leaves "the matrix" and the
    // second step leaves "thematrix". Any upper-case letters left by folding are also removed,
    // because the pattern keeps only a-z and 0-9.
    val folded = Names.fold(Tmdb.clean(name).first)
    return HK_NONALNUM.replace(HK_LANG.replace(folded, ""), "")
}

fun pmGo(ui: Ui, i: Int) {
    // Indices 0 to 4 first ask ui.divert, passing whether this is home. If it returns true, pmGo
    // does nothing more.
    if (i in 0..4 && ui.divert(i == 0)) return
    when (i) {
        // Each branch clears the navigation stack first. Home also resets FocusMem.restore.
        0 -> { ui.stack.clear(); FocusMem.restore = null; ui.home = true }
        1 -> { ui.stack.clear(); ui.openSection(Tab.CANAIS) }
        2 -> { ui.stack.clear(); ui.openSection(Tab.FILMES) }
        3 -> { ui.stack.clear(); ui.openSection(Tab.SERIES) }
        4 -> { ui.stack.clear(); ui.stack += Route.Search(null) }
        // Any index other than 0 to 5, including the settings slot, opens settings.
        5 -> { ui.stack.clear(); ui.stack += Route.Playlists(null) }
        else -> { ui.stack.clear(); ui.stack += Route.Settings(null) }
    }
}

fun toggleFavToast(vm: Vm, id: String) {
    val store = vm.store
    // Membership is read before toggling, so the message describes the change that was just made.
    val had = store.favChannels.contains(id)
    store.toggleFav(id)
    AppToast.show(if (!had) "Adicionado aos favoritos" else "Removido dos favoritos")
}

// Up to 30 entries, best ranked first, one per title key and per number.
fun <T, R : Comparable<R>> topOf(
    list: List<T>, keep: (T) -> Boolean, name: (T) -> String, num: (T) -> String?, rank: (T) -> R?
): ArrayList<T> {
    // seen holds title keys and "#n" number keys in one set. A match on either skips the item.
    val seen = HashSet<String>()
    val out = ArrayList<T>(30)
    // Items with a null rank are dropped before sorting, so the sort never compares null ranks.
    val sorted = list.asSequence().filter { keep(it) && rank(it) != null }.toMutableList()
    sorted.sortByDescending { rank(it) }
    for (item in sorted) {
        var key = homeTitleKey(name(item))
        // A name that cleans down to an empty key is deduplicated by its raw name instead.
        if (key.isEmpty()) key = name(item)
        // Only positive integers give a number key. For example, " 7 " becomes "#7", while "0" or
        // "abc" give none.
        val numKey = num(item)?.trim()?.toIntOrNull()?.takeIf { it > 0 }?.let { "#$it" }
        if (key in seen || numKey != null && numKey in seen) continue
        seen.add(key)
        if (numKey != null) seen.add(numKey)
        out.add(item)
        // Stops at 30 results.
        if (out.size >= 30) break
    }
    return out
}
