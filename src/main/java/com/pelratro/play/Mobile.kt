/*
 * Builds the phone interface in Jetpack Compose. MobileApp chooses between the demo, activation,
 * login and main screens from view-model state. It then draws loading, disclaimer or update, PIN,
 * toast and player overlays on top, in that order, and sets the activity's orientation while
 * fullscreen playback is active. MobileMain turns the MNav back stack and selected tab into one
 * page plus a bottom bar, and shares the small card, chip, pill, title and dialog composables with
 * the other screens. MobileHome shows rows kept in nav and routes taps through mobileHomeOpen,
 * while topOfDub builds a ranked, de-duplicated list of at most 30 entries.
 */
package com.pelratro.play

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import java.util.Locale

/**
 * Shared palette for the phone screens, as used below: MB_BG for page backgrounds, MB_PANEL for
 * dialog panels, MB_ITEM for tiles and fields, MB_DIM and MB_SEC for muted text, and MB_DARK for
 * text drawn on white buttons.
 */
val MB_BG = Color(0xFF141414)
val MB_PANEL = Color(0xFF1C1C1F)
val MB_ITEM = Color(0xFF232326)
val MB_DIM = Color(0xFF8C8C8C)
val MB_SEC = Color(0xFFB3B3B3)
val MB_DARK = Color(0xFF111114)

/**
 * The request is remembered by data alone, so a later call with the same data but a different
 * fadeMs keeps the first request and its fade. A null data gives null, which callers use to skip
 * drawing an image.
 */
@Composable
fun mReq(data: String?, fadeMs: Int = 180): ImageRequest? {
    val context = LocalContext.current
    return remember(data) {
        if (data != null) {
            ImageRequest.Builder(context)
                .data(data)
                .transitionFactory(CrossfadeTransition.Factory(fadeMs))
                .build()
        } else {
            null
        }
    }
}

/**
 * Stacks two cropped images in one box. The fallback is drawn first, underneath, and the primary
 * is drawn on top of it with a 250 ms crossfade, so the fallback stays visible until the primary
 * arrives. The fallback is skipped when it is null or equal to the primary, so the same URL is
 * never loaded twice here.
 */
@Composable
internal fun MFastImage(primary: String?, fallback: String?, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        val scale = ContentScale.Crop
        if (fallback != null && fallback != primary) {
            AsyncImage(model = fallback, contentDescription = null,
                contentScale = scale, modifier = Modifier.fillMaxSize())
        }
        if (primary != null) {
            AsyncImage(model = mReq(primary, 250), contentDescription = null,
                contentScale = scale, modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * Placeholder for the home page while no rows exist. It draws one hero-shaped box with
 * MobileHero's 0.72 aspect ratio, then two rows, each with a title bar and four 110×165 tiles
 * matching MobilePoster. Every shape shares one alpha that pulses from 0.45 to 0.9 and back,
 * taking 800 ms each way.
 */
@Composable
internal fun HomeSkeleton() {
    val inf = rememberInfiniteTransition(label = "sk")
    val alpha by inf.animateFloat(initialValue = 0.45f, targetValue = 0.9f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse), label = "a")
    val fill = MB_ITEM.copy(alpha = alpha)
    Column {
        Box(Modifier.padding(horizontal = 18.dp).fillMaxWidth().aspectRatio(0.72f)
            .clip(RoundedCornerShape(16.dp)).background(fill))
        repeat(2) {
            Box(Modifier.padding(start = 18.dp, top = 22.dp, bottom = 10.dp).width(140.dp).height(16.dp)
                .clip(RoundedCornerShape(4.dp)).background(fill))
            Row(Modifier.padding(start = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                repeat(4) { Box(Modifier.width(110.dp).height(165.dp)
                    .clip(RoundedCornerShape(8.dp)).background(fill)) }
            }
        }
    }
}

@Composable
fun MobileApp(vm: Vm, playback: Playback, ui: Ui, onRetryAccount: () -> Unit) {
    val store = vm.store
    val nav = remember { MNav() }
    val ctx = LocalContext.current
    val activity = ctx as? Activity

    // Fullscreen is wanted only while something is actually playing. lockedFs is cleared whenever
    // that stops being true, so it never carries over into the next playback.
    val wantLand = playback.fullscreen && playback.current != null
    val lockedFs = remember { mutableStateOf(false) }
    LaunchedEffect(wantLand) { if (!wantLand) lockedFs.value = false }
    val currentKind = playback.current?.kind
    // Live content stays portrait unless lockedFs is set, and any other known kind rotates. For
    // example, a fullscreen movie gives landscape = true, while a fullscreen live channel with
    // lockedFs false gives false.
    val landscape = wantLand && (lockedFs.value || (currentKind != null && currentKind != Kind.LIVE))
    // This runs on first composition and on every change of landscape, so the app starts forced to
    // portrait. It does nothing when the context is not an Activity.
    LaunchedEffect(landscape) {
        if (activity != null) activity.requestedOrientation =
            if (landscape) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    val mobileDemo = remember { mutableStateOf(false) }
    // Leaving fullscreen stops playback. The effect also runs once at first composition, so stop()
    // is called then if fullscreen starts out false.
    LaunchedEffect(playback.fullscreen) { if (!playback.fullscreen) playback.stop() }
    LaunchedEffect(Unit) { vm.refresh() }
    // Starts netLive for the current source only when one is set; nothing runs when vm.source is
    // null.
    LaunchedEffect(Unit) { vm.source?.let { vm.netLive(it) } }
    // Playback is stopped as soon as the activation becomes locked, before the activation screen
    // replaces the main one.
    LaunchedEffect(vm.act?.locked) { if (vm.act?.locked == true) playback.stop() }

    // last seen request counters, so only real changes react
    val lastHome = remember { intArrayOf(vm.homeReq) }
    // The counter is seeded with the value at first composition, so the effect's first run is
    // ignored and only later increments act. For example, if homeReq starts at 3, the first run
    // sees 3 and skips; a later 4 clears the stack and selects HOME.
    LaunchedEffect(vm.homeReq) {
        if (vm.homeReq != lastHome[0]) {
            lastHome[0] = vm.homeReq
            nav.stack.clear()
            nav.tab = MTab.HOME
        }
    }
    // This is keyed on the message itself, so the same error set twice in a row does not show the
    // toast again; null clears nothing.
    LaunchedEffect(vm.listError) {
        vm.listError?.let { AppToast.show(it) }
    }
    val lastClose = remember { intArrayOf(vm.closeReq) }
    // Works like the home request, but a close request clears the PIN prompt and the page stack
    // while keeping the current tab. MobileMain also drops its exit dialog on the same counter.
    LaunchedEffect(vm.closeReq) {
        if (vm.closeReq != lastClose[0]) {
            lastClose[0] = vm.closeReq
            ui.pinPrompt = null
            nav.stack.clear()
        }
    }
    // Each new tick restarts this effect, so hideLater is started again for the latest toast
    // rather than for an earlier one.
    LaunchedEffect(AppToast.tick) { AppToast.hideLater() }

    // Publishes callbacks into ui, remembered per vm so that their identity stays the same across
    // recompositions. reloadAll stops playback before reloading.
    ui.noList = remember(vm) { vm::onNoList }
    ui.listBad = remember(vm) { vm::onListBad }
    ui.reloadAll = remember(vm, playback) { { playback.stop(); vm.reloadAll() } }

    // The loading overlay needs a loading screen, and either an account or a pending wait. It is
    // never shown over a locked activation.
    val showLoading = vm.loadingScreen != null && (vm.account != null || vm.loadingWait) &&
        vm.act?.locked != true

    Box(Modifier.fillMaxSize().background(MB_BG), contentAlignment = Alignment.TopStart) {
        // The demo replaces the screen only while activation is locked or there is no account.
        // Once an account exists and activation is unlocked, a leftover true in mobileDemo is
        // ignored.
        if (mobileDemo.value && (vm.act?.locked == true || vm.account == null)) {
            MobileDemo(onClose = { mobileDemo.value = false })
        } else if (vm.act?.locked == true) {
            MobileActivation(vm) { mobileDemo.value = true }
        } else if (vm.account == null) {
            // The demo entry is offered on login only when no playlists are stored; otherwise
            // onDemo is null.
            val onDemo: (() -> Unit)? =
                if (store.playlists.isEmpty()) remember { { mobileDemo.value = true } } else null
            MobileLogin(vm, false, onDemo, onConnected = {})
        } else {
            MobileMain(vm, playback, ui, nav, onRetryAccount)
        }

        if (showLoading) {
            // Drawn after the screen so it covers it. The list passed in holds the stack size, tab
            // and account, and skipping hands nav to vm.skipLoading.
            LoadingOverlay(vm, listOf(nav.stack.size, nav.tab, vm.account), true) { vm.skipLoading(nav) }
        }

        // The disclaimer takes priority. The update dialog appears only after the disclaimer is
        // seen, and only when neither fullscreen nor loading is active.
        if (!store.disclaimerSeen.value) {
            MobileDisclaimer(onClose = { VmAction(vm, 8).invoke() })
        } else if (!wantLand && !showLoading) {
            MobileUpdateDialog()
        }

        ui.pinPrompt?.let { target ->
            MobilePin(prompt = target, onCancel = { PinPromptDismiss(ui, target, 0).invoke() })
        }
        // The toast sits 110 dp above the bottom edge, which keeps it clear of MobileNav's bar,
        // and it wraps to at most two lines.
        AppToast.text?.let {
            Box(Modifier.align(Alignment.BottomCenter).padding(start = 24.dp, end = 24.dp, bottom = 110.dp)
                .clip(RoundedCornerShape(20.dp)).background(Color(0xF02A2A2E))
                .padding(horizontal = 18.dp, vertical = 11.dp)) {
                Txt(it, F.s(size = 13.sp, color = Color.White, weight = FontWeight.Medium), maxLines = 2)
            }
        }
        // The player is drawn last so it covers every overlay. It is composed whenever fullscreen
        // is wanted, including portrait live playback, with fullscreen passed as the computed
        // landscape flag. Its back action only clears lockedFs.
        if (wantLand && vm.account != null) {
            MobilePlayer(vm = vm, playback = playback, ui = ui, nav = nav,
                fullscreen = landscape, onBack = { lockedFs.value = false })
        }
    }
}

@Composable
private fun MobileMain(vm: Vm, playback: Playback, ui: Ui, nav: MNav, onRetryAccount: () -> Unit) {
    var confirmExit by remember { mutableStateOf(false) }
    // A close request hides the exit dialog. The effect also runs once at first composition, when
    // confirmExit is already false.
    LaunchedEffect(vm.closeReq) { confirmExit = false }
    // Back first pops a pushed page, then returns to the HOME tab, and only then asks whether to
    // exit.
    BackHandler {
        when {
            nav.stack.isNotEmpty() -> nav.stack.removeLastOrNull()
            nav.tab != MTab.HOME -> vm.selectTab(nav, MTab.HOME)
            else -> confirmExit = true
        }
    }
    // The top pushed route decides the page; with an empty stack the selected tab's screen is
    // shown instead.
    val top = nav.stack.lastOrNull()
    Box(Modifier.fillMaxSize().background(MB_BG), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize()) {
            // weight(1f) gives the page all the height left over after the bottom bar. Only top
            // and side insets are applied here because MobileNav pads itself for the navigation
            // bar.
            Box(Modifier.weight(1f).fillMaxWidth()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)),
                contentAlignment = Alignment.TopStart) {
                when (top) {
                    is MR.MovieD -> key(top.m.id) { MobileMovieDetail(vm, playback, nav, top.m) }
                    is MR.SeriesD -> key(top.s.id) { MobileSeriesDetail(vm, playback, nav, top.s) }
                    MR.Search -> MobileSearch(vm, playback, ui, nav)
                    MR.Playlists -> MobilePlaylists(vm, playback, nav) { confirmExit = true }
                    MR.Add -> MobileLogin(vm, true,
                        onBack = { nav.stack.removeLastOrNull() },
                        onConnected = { nav.stack.removeLastOrNull() })
                    is MR.Setting -> MobileSettingPage(vm, playback, ui, nav, top.key)
                    MR.Settings -> MobileSettings(vm, playback, ui, nav)
                    MR.Football -> MobileFootball(vm, playback, nav)
                    MR.History -> MobileHistory(vm, playback, nav)
                    MR.MyList -> MobileMyList(vm, nav)
                    null -> when (nav.tab) {
                        MTab.HOME -> MobileHome(vm, playback, nav)
                        MTab.LIVE -> MobileLive(vm, playback, ui, nav)
                        MTab.MOVIES -> MobileVodList(vm, nav, true)
                        MTab.SERIES -> MobileVodList(vm, nav, false)
                        MTab.MORE -> MobileMore(vm, playback, ui, nav) { confirmExit = true }
                    }
                }
            }
            // The bar is hidden on the add-playlist page. A tab is highlighted only when no page
            // is pushed; null highlights none, though tapping still selects.
            if (top !is MR.Add) {
                MobileNav(if (top == null) nav.tab else null) { vm.selectTab(nav, it) }
            }
        }
        if (confirmExit) {
            MobileConfirm(
                title = "Sair do Lumio TV?",
                message = "O que estiver tocando será fechado.",
                confirmLabel = "Sair",
                onCancel = { confirmExit = false },
                onConfirm = { playback.stop(); onRetryAccount() },
            )
        }
    }
}

@Composable
private fun MobileNav(tab: MTab?, onSelect: (MTab) -> Unit) {
    // getValue throws if an MTab entry is missing from this map, so every new tab needs an icon
    // here.
    val icons = mapOf(
        MTab.HOME to MenuIc.Home, MTab.LIVE to MenuIc.LiveTv, MTab.MOVIES to MenuIc.Movie,
        MTab.SERIES to MenuIc.Series, MTab.MORE to MobIc.More,
    )
    Box(Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars)
        .padding(start = 12.dp, end = 12.dp, top = 6.dp, bottom = 10.dp)) {
        Row(
            Modifier.fillMaxWidth().height(66.dp)
                .clip(RoundedCornerShape(24.dp)).background(Color(0xF01C1C1F))
                .border(1.dp, Color(0x14FFFFFF), RoundedCornerShape(24.dp))
                .padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One equal-width cell per MTab entry, in declaration order. Taps have no ripple
            // because the indication is null.
            MTab.entries.forEach { t ->
                val sel = t == tab
                Column(
                    Modifier.weight(1f).height(54.dp).padding(horizontal = 2.dp).clip(RoundedCornerShape(18.dp))
                        .background(if (sel) Color(0xFF2A2A2E) else Color.Transparent)
                        .clickable(interactionSource = remember { MutableInteractionSource() },
                            indication = null) { onSelect(t) },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(icons.getValue(t), 23f, if (sel) Color.White else MB_DIM)
                    Spacer(Modifier.height(3.dp))
                    Txt(t.label, F.s(size = 10.5.sp, color = if (sel) Color.White else MB_DIM, weight = FontWeight.SemiBold),
                        maxLines = 1)
                }
            }
        }
    }
}

@Composable
fun MobileChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Selection inverts the colours: a white fill with dark text when selected, and the item
    // colour with secondary text otherwise.
    Box(Modifier.height(34.dp).clip(RoundedCornerShape(17.dp))
        .background(if (selected) Color.White else MB_ITEM).clickable(onClick = onClick)
        .padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
        Txt(label, F.s(size = 13.sp, color = if (selected) MB_DARK else MB_SEC, weight = FontWeight.SemiBold))
    }
}

@Composable
fun MobileConfirm(title: String, message: String, confirmLabel: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
    // A tap on the dimmed backdrop cancels the dialog.
    Box(Modifier.fillMaxSize().background(Color(0xC7141414))
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onCancel),
        contentAlignment = Alignment.Center) {
        // The panel's empty, ripple-free clickable consumes taps, so touches inside the panel
        // never reach the backdrop and cancel it.
        Column(Modifier.padding(28.dp).fillMaxWidth().clip(RoundedCornerShape(20.dp))
            .background(MB_PANEL).clickable(interactionSource = remember { MutableInteractionSource() },
                indication = null) { }.padding(22.dp), horizontalAlignment = Alignment.Start) {
            Txt(title, F.s(size = 19.sp, color = Color.White, weight = FontWeight.Bold, family = F.outfit))
            Spacer(Modifier.height(6.dp))
            Txt(message, F.s(size = 13.sp, color = MB_SEC), maxLines = 3)
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                Box(Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(22.dp))
                    .background(Color(0x1FFFFFFF)).clickable(onClick = onCancel), contentAlignment = Alignment.Center) {
                    Txt("Cancelar", F.s(size = 14.sp, color = Color.White, weight = FontWeight.SemiBold))
                }
                Box(Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(22.dp))
                    .background(Color.White).clickable(onClick = onConfirm), contentAlignment = Alignment.Center) {
                    Txt(confirmLabel, F.s(size = 14.sp, color = MB_DARK, weight = FontWeight.Bold))
                }
            }
        }
    }
}

@Composable
private fun MobileHero(vm: Vm, title: PmTitle, onWatch: (PmTitle) -> Unit, onOpen: (PmTitle) -> Unit) {
    val movie = title.movie; val series = title.series
    // Metadata loading is keyed on the title key, so it runs once per title. The result is read
    // again on every composition below.
    LaunchedEffect(title.key) { if (movie != null) vm.loadMeta(movie) else series?.let { vm.loadMeta(it) } }
    val meta = movie?.let { vm.metaOf(it) } ?: series?.let { vm.metaOf(it) }
    val name = movie?.name ?: series?.name.orEmpty()
    // A non-blank metadata title wins; otherwise the first part of the cleaned raw name is used.
    val heroName = (meta?.title?.takeIf { it.isNotBlank() }) ?: Tmdb.clean(name).first
    // Prefers the w780 metadata poster, then the item's own poster or cover, and only last a w1280
    // backdrop. For example, with no metadata, a movie shows movie.poster.
    val poster = meta?.posterUrl("w780") ?: movie?.poster ?: series?.cover ?: meta?.backdropUrl("w1280")
    val year = meta?.year ?: series?.year
    // The item's own rating counts only when it is above zero, otherwise the metadata rating is
    // used. For example, an own rating of 0 with a metadata rating of 7.4 gives 7.4; with neither,
    // 0 hides the star.
    val nota = (movie?.rating ?: series?.rating ?: 0f).takeIf { it > 0f }
        ?: meta?.rating ?: 0f
    // Only the first genre of a comma- or slash-separated list is kept. For example, "Drama /
    // Ação" gives "Drama", and a blank result gives null.
    val genre = (meta?.genres ?: series?.genre)?.split(',', '/')?.firstOrNull()?.trim()?.takeIf { it.isNotBlank() }
    // The list key has the form "m:<id>" for movies and "s:<id>" otherwise, and the same string is
    // passed to toggleMyList.
    val myKey = if (movie != null) "m:${movie.id}" else "s:${series?.id}"
    val inList = myKey in vm.store.myList
    Box(Modifier.padding(horizontal = 18.dp).fillMaxWidth().aspectRatio(0.72f).clip(RoundedCornerShape(16.dp))
        .background(MB_ITEM).clickable { onOpen(title) }) {
        // A thumbnail of the item's own art, or of the w342 metadata poster, is drawn under the
        // large poster until that one loads.
        val poster2 = Tmdb.thumb(movie?.poster ?: series?.cover ?: meta?.posterUrl("w342"))
        MFastImage(poster, poster2, Modifier.fillMaxSize())
        // The gradient darkens the lower part so that the logo, text and buttons stay readable
        // over any poster.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(
            0.35f to Color(0x00141414), 0.75f to Color(0xD9141414), 1f to MB_BG)))
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            val logo = meta?.logoUrl()
            // A metadata logo replaces the text title; without a logo the name is upper-cased
            // using the pt-BR locale.
            if (logo != null) {
                AsyncImage(model = logo, contentDescription = heroName,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.height(72.dp).fillMaxWidth(0.8f))
            } else {
                Txt(heroName.uppercase(Locale("pt", "BR")), F.s(size = 30.sp, color = Color.White, weight = FontWeight.Bold, family = F.outfit),
                    maxLines = 2, align = TextAlign.Center)
            }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                year?.takeIf { it.isNotBlank() }?.let { MetaChip(it) }
                if (nota > 0) Txt("★ " + nota.toDouble().fmt(),
                    F.s(size = 12.sp, color = Color(0xFFFBBF24), weight = FontWeight.Bold))
                // The genre is translated before being upper-cased in I18n's current locale.
                genre?.let { Txt("• " + I18n.tr(it).uppercase(I18n.locale()),
                    F.s(size = 10.5.sp, color = Color(0xFFD6D6DA), weight = FontWeight.SemiBold)) }
            }
            Spacer(Modifier.height(14.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                MobilePill("Assistir", icon = Ic.play, primary = true) { onWatch(title) }
                MobilePill(if (inList) "Na minha lista" else "Minha lista",
                    icon = null, primary = false) { vm.toggleMyList(myKey) }
            }
        }
    }
}

@Composable
fun MobilePill(label: String, icon: ImageVector?, primary: Boolean, onClick: () -> Unit) {
    Row(Modifier.height(44.dp).clip(RoundedCornerShape(22.dp))
        .background(if (primary) Color.White else Color(0x29FFFFFF)).clickable(onClick = onClick)
        .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically) {
        if (icon != null) {
            Icon(icon, 16f, if (primary) MB_DARK else Color.White)
            Spacer(Modifier.width(8.dp))
        }
        Txt(label, F.s(size = 14.sp, color = if (primary) MB_DARK else Color.White, weight = FontWeight.Bold))
    }
}

@Composable
fun MobileWideCard(vm: Vm, title: PmTitle, onClick: () -> Unit) {
    val movie = title.movie; val series = title.series; val prog = title.prog
    LaunchedEffect(title.key) { if (movie != null) vm.loadMeta(movie) else series?.let { vm.loadMeta(it) } }
    val meta = movie?.let { vm.metaOf(it) } ?: series?.let { vm.metaOf(it) }
    val tmdbName = movie?.name ?: series?.name.orEmpty()
    val heroName = (meta?.title?.takeIf { it.isNotBlank() }) ?: Tmdb.clean(tmdbName).first
    // Image choice: the w780 metadata backdrop, then the progress image, then the movie poster,
    // then the series cover; with none of these the tile stays plain.
    val label = meta?.backdropUrl("w780") ?: prog?.image
        ?: movie?.poster ?: series?.cover
    Column(Modifier.width(200.dp).clickable(onClick = onClick), horizontalAlignment = Alignment.Start) {
        Box(Modifier.fillMaxWidth().height(112.dp).clip(RoundedCornerShape(8.dp)).background(MB_ITEM)) {
            if (label != null) AsyncImage(model = mReq(label), contentDescription = heroName, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            Box(Modifier.align(Alignment.Center).size(40.dp).clip(CircleShape).background(Color(0x99000000)),
                contentAlignment = Alignment.Center) { Icon(Ic.play, 18f, Color.White) }
            if (prog != null) {
                ProgressBar(prog.fraction, Modifier.align(Alignment.BottomCenter).padding(8.dp)
                    .fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp)), fill = C.progressRed,
                    track = Color(0x4DFFFFFF))
            }
        }
        Spacer(Modifier.height(7.dp))
        Txt(heroName, F.s(size = 12.5.sp, color = Color.White, weight = FontWeight.SemiBold))
        // For example, an episode at season 2, episode 5 with 12 minutes left reads "T2 · E5 ·
        // faltam 12 min". A movie gets only the minutes, and with no progress the line is omitted.
        val sub = if (prog != null)
            (if (prog.kind == Kind.EPISODE) "T${prog.season} · E${prog.episode} · faltam ${prog.remainingMin} min"
             else "Faltam ${prog.remainingMin} min") else ""
        if (sub.isNotEmpty()) Txt(sub, F.s(size = 11.sp, color = MB_DIM))
    }
}

@Composable
fun MobilePoster(vm: Vm, title: PmTitle, onClick: () -> Unit) {
    val movie = title.movie; val series = title.series
    LaunchedEffect(title.key) { if (movie != null) vm.loadMeta(movie) else series?.let { vm.loadMeta(it) } }
    val name = movie?.name ?: series?.name.orEmpty()
    // The item's own poster or cover is preferred, and the metadata w342 poster is used only when
    // both are missing.
    val url = movie?.poster ?: series?.cover ?: (movie?.let { vm.metaOf(it) } ?: series?.let { vm.metaOf(it) })?.posterUrl("w342")
    val rating = movie?.rating ?: series?.rating ?: 0f
    // Only movies show progress, read under the key "mv:<id>"; series tiles never get a bar.
    val pf = movie?.let { vm.store.progress["mv:${it.id}"]?.fraction }
    Box(Modifier.width(110.dp).height(165.dp).clip(RoundedCornerShape(8.dp)).background(MB_ITEM)
        .clickable(onClick = onClick)) {
        // The placeholder starts visible when there is no URL, and is reset whenever the URL
        // changes. The image callbacks then hide it on success and show it again on error.
        var failed by remember(url) { mutableStateOf(url == null) }
        if (failed) {
            Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(C.hash(name), MB_ITEM)))) {
                Txt(Tmdb.clean(name).first, F.s(size = 13.sp, color = Color.White, weight = FontWeight.Bold, family = F.outfit),
                    modifier = Modifier.align(Alignment.BottomStart).padding(8.dp), maxLines = 4)
            }
        }
        if (url != null) {
            AsyncImage(model = mReq(Tmdb.thumb(url)), contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                onSuccess = { failed = false }, onError = { failed = true },
                contentScale = ContentScale.Crop)
        }
        if (rating > 0) {
            Box(Modifier.align(Alignment.TopEnd).padding(5.dp).clip(RoundedCornerShape(4.dp))
                .background(Color(0xA6000000)).padding(horizontal = 5.dp, vertical = 1.dp)) {
                // Locale.US keeps the decimal point regardless of device locale; for example, 8.46
                // is shown as "★ 8.5".
                Txt("★ %.1f".format(Locale.US, rating), F.s(size = 10.sp, color = Color(0xFFFBBF24), weight = FontWeight.SemiBold))
            }
        }
        // A fraction of zero or a missing fraction draws no bar.
        if (pf != null && pf > 0f) {
            ProgressBar(pf, Modifier.align(Alignment.BottomCenter).padding(6.dp)
                .fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp)), fill = C.progressRed,
                track = Color(0x4DFFFFFF))
        }
    }
}

@Composable
fun MobileTitle(text: String, onBack: (() -> Unit)? = null, trailing: @Composable () -> Unit = {}) {
    // The start padding shrinks from 18 to 8 dp when a back button is shown, and the title takes
    // all remaining width so that trailing content stays at the end.
    Row(Modifier.fillMaxWidth().padding(start = if (onBack != null) 8.dp else 18.dp, top = 16.dp,
        end = 14.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) {
            Box(Modifier.size(42.dp).clip(CircleShape).clickable(onClick = onBack),
                contentAlignment = Alignment.Center) { Icon(Ic.Back, 22f, Color.White) }
            Spacer(Modifier.width(4.dp))
        }
        Txt(text, F.s(size = 26.sp, color = Color.White, weight = FontWeight.Bold, family = F.outfit), modifier = Modifier.weight(1f))
        trailing()
    }
}

/**
 * A 40 dp circular icon button drawn on the tile colour.
 */
@Composable fun MobileRoundIcon(icon: ImageVector, onClick: () -> Unit) {
    Box(Modifier.size(40.dp).clip(CircleShape).background(MB_ITEM).clickable(onClick = onClick),
        contentAlignment = Alignment.Center) { Icon(icon, 19f, Color.White) }
}

@Composable
fun MobileSearchField(value: String, hint: String, modifier: Modifier, onChange: (String) -> Unit) {
    Row(modifier.height(44.dp).clip(RoundedCornerShape(22.dp))
        .background(MB_ITEM).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(MenuIc.Search, 18f, MB_DIM)
        Spacer(Modifier.width(10.dp))
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // The hint sits behind the text field in the same box, and it is drawn only while the
            // value is empty.
            if (value.isEmpty()) Txt(hint, F.s(size = 14.sp, color = MB_DIM))
            BasicTextField(value = value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(),
                textStyle = F.s(size = 14.sp, color = Color.White),
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Search),
                singleLine = true, cursorBrush = SolidColor(Color.White))
        }
        if (value.isNotEmpty()) {
            // Clearing goes through onChange(""), so the caller's state stays the only source of
            // the text.
            Box(Modifier.size(28.dp).clip(CircleShape).clickable { onChange("") },
                contentAlignment = Alignment.Center) {
                Txt("✕", F.s(size = 13.sp, color = MB_SEC))
            }
        }
    }
}

@Composable
fun MobileHome(vm: Vm, playback: Playback, nav: MNav) {
    val store = vm.store
    val context = LocalContext.current
    // The key string combines adult mode, the unlock flag and the hidden-category count. Changing
    // any one of them re-runs the refresh, though swapping hidden categories with the same count
    // does not.
    val filterKey = "${store.adultMode.value}${vm.adultUnlocked}${store.hiddenCats.size}"
    val progress = store.continueWatching(null)
    val progressKeys = progress.map { it.key }
    val movies = vm.movies
    val series = vm.series
    val rows = nav.homeRows ?: emptyList()
    // Identity hashes of the current list objects; rows count as ready only when nav records them
    // as built for these same list instances.
    val builtFor = Pair(System.identityHashCode(vm.movies), System.identityHashCode(vm.series))
    val ready = nav.homeRows != null && nav.homeFor == builtFor
    val myList = store.myList.toList()
    // The refresh re-runs when the lists, filters, continue-watching keys or my-list entries
    // change.
    LaunchedEffect(movies, series, filterKey, progressKeys, myList) {
        mobileHomeRefresh(vm, progress, movies, series, nav, context, myList)
    }
    // The hero is the first item of the first row that is neither wide nor the "my" row; with no
    // such row, no hero is shown.
    val hero = rows.firstOrNull { !it.wide && it.id != "my" }?.items?.firstOrNull()

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp)) {
        // The skeleton appears only when rows are not ready and none exist at all. Stale rows from
        // older lists stay visible while a rebuild runs.
        if (!ready && rows.isEmpty()) {
            item { HomeSkeleton() }
            return@LazyColumn
        }
        // Both the watch button and a tap on the hero go through mobileHomeOpen, so both resume
        // when progress exists.
        if (hero != null) item { MobileHero(vm, hero, { mobileHomeOpen(playback, nav, it) }, { mobileHomeOpen(playback, nav, it) }) }
        rows.forEach { row ->
            item {
                Column {
                    Txt(row.name, F.s(size = 16.sp, color = Color.White, weight = FontWeight.Bold),
                        modifier = Modifier.padding(start = 18.dp, top = 22.dp, bottom = 10.dp))
                    LazyRow(contentPadding = PaddingValues(horizontal = 18.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        items(row.items.size) { MobileHomeRowItem(row.items, row, vm, playback, nav, it) }
                    }
                }
            }
        }
    }
}

// resume from saved progress when possible, otherwise open the detail page (the phone home's hero and rows)
fun mobileHomeOpen(playback: Playback, nav: MNav, t: PmTitle) {
    val prog = t.prog
    val movie = t.movie
    if (prog != null) {
        // A movie is replayed through movieItem. Other kinds need a non-blank saved URL, otherwise
        // the function falls through to the detail pages.
        val item = if (movie != null) movieItem(movie, "")
        else if (prog.url.isNotBlank()) PlayItem(
            prog.kind, prog.key, prog.title, prog.subtitle,
            prog.url, prog.image, null, t.series, null, 0)
        else null
        // Playback starts at the saved position, and returning here skips the detail page.
        if (item != null) { playback.openFull(item, pos = prog.pos); return }
    }
    val s = t.series
    // A series is checked before a movie, so a title holding both opens the series page.
    if (s != null) { nav.stack.add(MR.SeriesD(s)); return }
    if (movie != null) nav.stack.add(MR.MovieD(movie))
}

fun <T> topOfDub(
    items: List<T>,
    include: (T) -> Boolean,
    nameOf: (T) -> String,
    numberOf: (T) -> String?,
    rankOf: (T) -> Int?,
): List<T> {
    // picked maps each canonical key to its chosen item in insertion order. keyOf maps both name
    // keys and "N#" number keys to that canonical key.
    val picked = LinkedHashMap<String, T>()
    val keyOf = HashMap<String, String>()
    // Items are kept only if included and ranked, then sorted by ascending rank. sortedBy is
    // stable, so equal ranks keep their input order.
    val sorted = items.asSequence()
        .filter { include(it) && rankOf(it) != null }
        .sortedBy { rankOf(it) }
    for (item in sorted) {
        var key = homeTitleKey(nameOf(item))
        // A name whose title key comes out empty falls back to the raw name, so it still has a
        // key.
        if (key.isEmpty()) key = nameOf(item)
        // A positive numeric label becomes a second key. For example, " 12 " gives "12#", while
        // "0" or "abc" gives null.
        val numberKey = numberOf(item)?.trim()?.toIntOrNull()?.takeIf { it > 0 }?.let { "$it#" }
        // A match on either the name key or the number key counts as the same title, so a renamed
        // copy with the same number is still merged.
        val existing = keyOf[key] ?: numberKey?.let { keyOf[it] }
        if (existing != null) {
            // a dubbed copy replaces one that is only subtitled
            if (Names.isSubtitledOnly(nameOf(picked.getValue(existing))) && !Names.isSubtitledOnly(nameOf(item))) {
                picked[existing] = item
            }
            continue
        }
        // New titles stop after 30. Duplicates that arrive later can still swap a subtitled entry
        // already picked for a dubbed one.
        if (picked.size < 30) {
            picked[key] = item
            keyOf[key] = key
            if (numberKey != null) keyOf[numberKey] = key
        }
    }
    // Entries keep the rank order of each title's first appearance, even when a later dubbed copy
    // replaced the item.
    return picked.values.toList()
}
