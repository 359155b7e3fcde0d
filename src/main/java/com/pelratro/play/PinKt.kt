/*
 * Draws the app's Compose screens and widgets: a crash report, today's programme list and the live
 * preview panel for channels, the mobile login form with its device card, the movie and series
 * grid and detail pages, two PIN keypads and a theme picker. Most composables read shared state
 * from a Vm (its store, per-channel EPG slots, metadata and catalogue lists). They hand user
 * actions back through callbacks or by pushing routes onto MNav.stack, and do not change that
 * state themselves. Local UI state lives in remember or rememberSaveable slots. LaunchedEffects
 * keyed on ids or filter inputs refetch metadata or rebuild derived lists when those keys change.
 * The PIN flow has layers: PinScreen(Vm) decides whether to lock, the keypad overload collects
 * digits and reports each full entry, and PinDialog is a separate remote-driven variant that
 * checks entries through a PinPrompt.
 */
@file:JvmName("PinKt")
@file:JvmMultifileClass

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Calendar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import android.view.KeyEvent as AndroidKeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.material3.Text
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.input.key.type
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.layout.onGloballyPositioned
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf

/**
 * Screen shown after an abnormal exit. Its one FocusRequester goes both to InitialFocus and to the
 * Continuar button, so whatever InitialFocus does with it targets that button.
 */
@Composable
fun CrashScreen(trace: String, onDismiss: () -> Unit) {
    val btn = remember { FocusRequester() }
    InitialFocus(btn)
    Column(Modifier.fillMaxSize().background(C.bg).padding(24.dp), verticalArrangement = Arrangement.Top) {
        Txt("O app fechou inesperadamente da última vez", F.s(14.sp, C.white, FontWeight.Bold, F.outfit))
        Spacer(Modifier.height(4.dp))
        Txt("Tire uma foto desta tela e envie para o suporte. Depois pressione OK para continuar.", F.s(9.sp, C.dim), maxLines = 2)
        Spacer(Modifier.height(8.dp))
        ActionButton("Continuar", selected = true, focusRequester = btn) { onDismiss() }
        Spacer(Modifier.height(8.dp))
        // take(2500) caps the characters and maxLines = 40 caps the rows, so a long trace is cut
        // at whichever limit comes first and the top of the stack stays visible.
        Txt(trace.take(2500), F.s(7.sp, C.text), maxLines = 40)
    }
}

/**
 * Lists today's entries from all for one channel and opens scrolled near the programme on air.
 * When that list is empty or there is no channel, it shows a spinner, a load error or an empty
 * message, chosen from the source type and the channel's EPG slots.
 */
@Composable
fun DayProgrammes(vm: Vm, ch: Channel?, all: List<Prog>, onReturn: () -> Unit) {
    val pm = LocalPm.current
    Column(Modifier.fillMaxSize()) {
        PanelHeader("Programação", "Hoje")
        // now is read once per composition and shared by isNow and every item, so the highlighted
        // row only moves on the next recomposition.
        val now = System.currentTimeMillis()
        // Keep only today's programmes in the app clock's timezone.
        val progs = remember(all) {
            // For each programme the filter rebuilds local midnight of the current day in
            // AppClock.zone(). A start whose day offset from that midnight is 0 is kept. Because
            // the remember is keyed only on all, the result is recomputed only when a new list
            // arrives.
            all.filter { p ->
                val cal = Calendar.getInstance(AppClock.zone())
                cal.timeInMillis = System.currentTimeMillis()
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                // floorDiv by a day in milliseconds rounds toward minus infinity. A start one hour
                // before midnight gives floorDiv(-3600000, 86400000) = -1 and is dropped, while
                // plain division would give 0 and keep it. A start at 23:00 gives 0 and is kept.
                Math.floorDiv(p.start - cal.timeInMillis, 86400000L).toInt() == 0
            }
        }
        if (ch != null && progs.isNotEmpty()) {
            // indexOfFirst yields -1 when no programme in the list is on air.
            val nowIdx = progs.indexOfFirst { it.isNow(now) }
            // Starts one row above the live programme so the previous one stays in view. nowIdx 5
            // gives first visible index 4, while nowIdx 0 or -1 starts at the top.
            val listState = rememberLazyListState(if (nowIdx > 0) nowIdx - 1 else 0)
            val focus = remember { FocusRequester() }
            // focusProperties.enter sends focus arriving from outside the list to the focus
            // requester when a live row exists, otherwise to the default target. The same
            // requester is passed to every DayProgrammeItem, and which row attaches it is decided
            // there.
            LazyColumn(
                Modifier.fillMaxSize()
                    .focusProperties { enter = { if (nowIdx >= 0) focus else FocusRequester.Default } }
                    .focusGroup()
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) { items(progs.size) { DayProgrammeItem(progs, now, focus, onReturn, pm)(this, it) } }
        } else {
            val fillW = Modifier.fillMaxWidth()
            // Show the spinner only while this channel's guide is still being fetched.
            val loading = ch != null && all.isEmpty() && vm.source is XtreamSource &&
                vm.epg.slot(ch.id).value == null && vm.epgErr.slot(ch.id).value == null
            // Loading means an Xtream source, a channel and no programmes yet, with both the EPG
            // slot and the error slot still null. As soon as either slot gets a value, the spinner
            // gives way to the branches below.
            if (loading) {
                Loading("Carregando programação…", fillW.padding(top = 24.dp))
            } else if (ch != null && all.isEmpty() && vm.epgErr.slot(ch.id).value != null) {
                // Fetching this channel's guide failed.
                EmptyState("Não foi possível carregar o guia", "Tentando de novo…", modifier = fillW)
            } else {
                // Also reached when all has entries but none fall on today, or when ch is null.
                // The message only tells an Xtream source apart from any other source.
                EmptyState(
                    if (vm.source is XtreamSource) "Sem programação para este dia" else "Guia indisponível para listas M3U",
                    "",
                    modifier = fillW,
                )
            }
        }
    }
}

/**
 * Every action gets an equal-weight 60dp tile, so tile width shrinks as the list grows. A tap
 * calls that action's onClick.
 */
@Composable
fun DetailActions(actions: List<DAct>) {
    Row(
        Modifier.padding(start = 18.dp, top = 12.dp, end = 18.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        actions.forEach { a ->
            Column(
                Modifier.weight(1f).height(60.dp).clip(RoundedCornerShape(18.dp)).background(MB_PANEL)
                    .border(1.dp, Color(0x14FFFFFF), RoundedCornerShape(18.dp)).clickable { a.onClick() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(a.icon, 21.dp, Color.White)
                Spacer(Modifier.height(4.dp))
                Txt(a.label, F.s(11.sp, MB_SEC, FontWeight.SemiBold))
            }
        }
    }
}

// Device card that displays the MAC address and activation key, with an optional row
// telling the user to add the device on the site.
@Composable
fun MobileDeviceCard(
    vm: Vm,
    showSiteHint: Boolean = true,
    horizontalPadding: Dp = 22.dp
) {
    // mac and key are read once when the card enters composition, because remember has no keys. A
    // value that changes later is not shown until the card is recreated.
    val ctx = LocalContext.current
    val mac = remember { Activation.mac(ctx) }
    val key = remember { Activation.key(ctx) }
    ActivationPolling(vm, 0L)
    val siteDisplay = Activation.site.removePrefix("https://").removePrefix("http://").trimEnd('/')

    Column(
        Modifier
            .padding(horizontal = horizontalPadding)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(MB_PANEL)
    ) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Txt("MAC", F.s(10.5.sp, MB_DIM, FontWeight.Bold, letterSpacing = 1.sp))
                // Only the MAC row is clickable and copies its text. The key below is
                // display-only.
                Row(Modifier.padding(top = 4.dp)
                    .clickable { copyToClipboard(ctx, mac, "MAC copiado") },
                    verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) with softWrap = false makes the MAC take whatever width is left
                    // beside the divider and key column, on a single line.
                    Txt(mac, F.s(15.sp, Color.White, FontWeight.Bold, F.outfit), modifier = Modifier.weight(1f), softWrap = false)
                    Spacer(Modifier.width(6.dp))
                    Icon(MobIc.Copy, 16.dp, MB_SEC)
                }
            }
            Box(Modifier.padding(horizontal = 14.dp).width(1.dp).height(38.dp).background(Color(0x14FFFFFF)))
            Column(horizontalAlignment = Alignment.Start) {
                Txt("CHAVE", F.s(10.5.sp, MB_DIM, FontWeight.Bold, letterSpacing = 1.sp))
                Txt(key, F.s(24.sp, Color.White, FontWeight.Bold, F.outfit, 3.sp), softWrap = false)
            }
        }
        // The divider and the site row are added only with showSiteHint. Without it the card ends
        // after the MAC and key row.
        if (showSiteHint) {
            Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x14FFFFFF)))
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Icon(MobIc.Globe, 18.dp, Color.White)
                Spacer(Modifier.width(10.dp))
                // Only the phrase passes through I18n.tr. The site text after it is shown as
                // stripped, untranslated.
                Txt(I18n.tr("Adicione pelo site") + " ", F.s(13.sp, MB_SEC), softWrap = false)
                Txt(siteDisplay, F.s(13.sp, Color.White, FontWeight.SemiBold), modifier = Modifier.weight(1f), softWrap = false)
            }
        }
    }
}

/** Copia o texto e avisa com um toast; uma falha da área de transferência é ignorada. */
fun copyToClipboard(ctx: android.content.Context, text: String, toast: String) {
    // The cast and setPrimaryClip run together inside runCatching, so an exception from either is
    // swallowed. The toast below is shown in every case. The clip label is always "MAC", whatever
    // text is copied.
    runCatching {
        (ctx.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
            .setPrimaryClip(android.content.ClipData.newPlainText("MAC", text))
    }
    AppToast.show(toast)
}

/**
 * Draws one poster tile for a PmTitle that carries a movie or a series. It picks a poster URL,
 * adds a rating badge and a watch-progress bar, and falls back to a gradient card with the name
 * while there is no image or it failed.
 */
@Composable
fun MobileGridPoster(vm: Vm, title: PmTitle, onClick: () -> Unit) {
    val movie = title.movie
    val series = title.series
    // Keyed on title.key, so metadata is requested once per title and again only when the tile
    // shows another title. When both fields are set, the movie wins.
    LaunchedEffect(title.key) { if (movie != null) vm.loadMeta(movie) else series?.let { vm.loadMeta(it) } }
    val name = movie?.name ?: series?.name ?: ""
    // Tries the provider's poster (movie) or cover (series) first. Only when that is null does it
    // fall back to the w342 poster from metadata, which can only appear once metaOf returns
    // something.
    val rawPoster: String? = movie?.poster ?: series?.cover
        ?: (movie?.let { vm.metaOf(it) } ?: series?.let { vm.metaOf(it) })?.posterUrl("w342")
    // Parsed as movie.rating for movies, otherwise the series rating or 0. A rating of 0 hides the
    // badge.
    val nota = if (movie != null) movie.rating else series?.rating ?: 0f
    // Progress is looked up only for movies, under the store key "mv:<id>", so series tiles never
    // show a bar.
    val prog = (if (movie != null) vm.store.progress["mv:${movie.id}"] else null)?.fraction

    Column(Modifier.clickable { onClick() }) {
        Box(
            Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp))
                .background(MB_ITEM)
        ) {
            // Gradient placeholder with the title, shown when there is no poster or it failed to load
            val failed = remember(rawPoster) { mutableStateOf(rawPoster == null) }
            // failed starts true when there is no URL, so the gradient shows at once. With a URL
            // it starts false, and only onError turns it on. The remember is keyed on rawPoster,
            // so a new URL resets it.
            if (failed.value) {
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.linearGradient(listOf(C.hash(name), MB_ITEM))
                    )
                ) {
                    Txt(Tmdb.clean(name).first, style = F.s(size = 13.sp, color = Color.White, weight = FontWeight.Bold, family = F.outfit), modifier = Modifier.align(Alignment.BottomStart).padding(8.dp), maxLines = 4)
                }
            }
            // The image is drawn after the placeholder, so a loaded poster covers it. onSuccess
            // clears failed and removes the gradient behind it.
            if (rawPoster != null) {
                AsyncImage(
                    mReq(Tmdb.thumb(rawPoster)), name,
                    Modifier.fillMaxSize(), onSuccess = { failed.value = false }, onError = { failed.value = true }, contentScale = ContentScale.Crop
                )
            }
            if (nota > 0) {
                Box(Modifier.align(Alignment.TopEnd).padding(5.dp).clip(RoundedCornerShape(4.dp)).background(Color(0xA6000000)).padding(horizontal = 5.dp, vertical = 1.dp)) {
                    Txt("★ ${nota.toDouble().fmt()}", style = F.s(size = 10.sp, color = Color(0xFFFBBF24), weight = FontWeight.SemiBold))
                }
            }
            // The bar appears only for a positive fraction, so a movie saved at 0 shows no bar.
            if (prog != null && prog > 0f) {
                ProgressBar(prog, Modifier.align(Alignment.BottomCenter).padding(6.dp).fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp)), C.progressRed, track = Color(0x4DFFFFFF))
            }
        }
        Spacer(Modifier.height(5.dp))
        Txt(Tmdb.clean(name).first, style = F.s(size = 12.sp, color = MB_SEC, weight = FontWeight.Medium), maxLines = 1)
    }
}

/**
 * Single-line text row with a leading icon. The caller owns the text through v and onChange. The
 * placeholder is a separate Txt stacked under the field in the same Box, and it disappears once v
 * has any character.
 */
@Composable
fun MobileIconField(
    icon: ImageVector,
    v: String,
    placeholder: String,
    secure: Boolean = false,
    numeric: Boolean = false,
    onChange: (String) -> Unit
) {
    // Plain remember, so the show-password toggle is local to this field and starts hidden again
    // whenever the field re-enters composition.
    var show by remember { mutableStateOf(false) }
    Row(
        Modifier.padding(top = 10.dp).fillMaxWidth().height(50.dp)
            .clip(RoundedCornerShape(14.dp)).background(MB_ITEM).padding(start = 14.dp, end = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, 19f, MB_DIM)
        Spacer(Modifier.width(12.dp))
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            if (v.isEmpty()) Txt(placeholder, F.s(14.sp, MB_DIM))
            BasicTextField(
                value = v,
                onValueChange = onChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = F.s(15.sp, Color.White),
                cursorBrush = SolidColor(Color.White),
                singleLine = true,
                visualTransformation = if (secure && !show) PasswordVisualTransformation() else VisualTransformation.None,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrectEnabled = false,
                    keyboardType = when {
                        // secure is checked first, so a field marked both secure and numeric gets
                        // the password keyboard.
                        secure -> KeyboardType.Password
                        // numeric picks the URI keyboard, which the login form uses for its server
                        // and list-link fields.
                        numeric -> KeyboardType.Uri
                        else -> KeyboardType.Text
                    },
                    imeAction = ImeAction.Next
                )
            )
        }
        // Non-secure fields get an 8dp spacer in place of the 38dp eye button, so their text keeps
        // a small right margin.
        if (secure) {
            Box(
                Modifier.size(38.dp).clip(CircleShape).clickable { show = !show },
                contentAlignment = Alignment.Center
            ) {
                Icon(if (show) MobIc.EyeOff else MobIc.Eye, 19f, MB_DIM)
            }
        } else Spacer(Modifier.width(8.dp))
    }
}

/**
 * Tela de LOGIN (Xtream/M3U): lê e grava os campos (servidor/usuário/senha/nome/link) e o botão
 * Conectar.
 *
 * @param addMode     true: título "Adicionar playlist", sem padding de insets e com a seta “voltar”
 *                    (se [onBack] existir); false: logo + "Adicione sua playlist".
 * @param onDemo      se presente, mostra o atalho "Conhecer o app (Demo)".
 * @param onBack      ação do “voltar” (só usada em [addMode]).
 * @param onConnected chamado após uma conexão bem-sucedida.
 */
@Composable
fun MobileLogin(
    vm: Vm,
    addMode: Boolean,
    onDemo: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onConnected: () -> Unit,
) {
    // MutableStates, as the form's submit (MobileLoginSubmit) reads and sets them.
    val m3u = remember { mutableStateOf(false) }
    val url = remember { mutableStateOf("") }
    // estado reservado; não lido nesta tela
    val spare = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val server = remember { mutableStateOf("") }
    val user = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    // loading drives the button label, and error holds the message shown under the button. Both
    // are written by the submit handler as well as read here.
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val keyboard = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    // Read on every composition. It decides whether the device card and the "ou digite os dados"
    // divider appear above the form.
    val enabled = Activation.enabled()
    // getPackageInfo may throw and versionName may be null. Both cases fall back to "1.0", and the
    // value is computed once per screen.
    val version = remember {
        runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "1.0"
    }

    // imePadding comes before verticalScroll, so when the keyboard opens the scrollable area
    // shrinks and lower fields can still be scrolled into view.
    Column(
        Modifier.fillMaxSize().background(MB_BG)
            .then(if (addMode) Modifier else Modifier.windowInsetsPadding(WindowInsets.safeDrawing))
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 18.dp)
    ) {
        if (addMode) {
            Row(
                Modifier.fillMaxWidth().padding(start = 8.dp, top = 16.dp, end = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow is drawn only when onBack is given. The 4dp spacer and the title
                // follow either way.
                if (onBack != null) {
                    Box(Modifier.size(42.dp).clip(CircleShape).clickable(onClick = onBack),
                        contentAlignment = Alignment.Center) {
                        Icon(MobIc.Back, 22.dp, Color.White)
                    }
                }
                Spacer(Modifier.width(4.dp))
                Txt("Adicionar playlist", F.s(24.sp, Color.White, FontWeight.Bold, F.outfit))
            }
        } else {
            Row(
                Modifier.fillMaxWidth().padding(start = 22.dp, top = 16.dp, end = 22.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Logo(Modifier, 11.5f)
                Spacer(Modifier.weight(1f))
            }
            Txt("Adicione sua playlist", F.s(24.sp, Color.White, FontWeight.Bold, F.outfit),
                Modifier.padding(start = 22.dp, top = 18.dp, end = 22.dp))
        }

        if (enabled) {
            Spacer(Modifier.height(14.dp))
            MobileDeviceCard(vm)
            Row(Modifier.padding(22.dp, 18.dp, 22.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f).height(1.dp).background(Color(0x14FFFFFF)))
                Txt("ou digite os dados", F.s(12.sp, MB_DIM, FontWeight.SemiBold),
                    Modifier.padding(horizontal = 12.dp))
                Box(Modifier.weight(1f).height(1.dp).background(Color(0x14FFFFFF)))
            }
        } else {
            Spacer(Modifier.height(16.dp))
        }

        Column(Modifier.padding(horizontal = 22.dp)) {
            // Abas: "Conta XC" (Xtream) / "Lista" (M3U)
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(MB_PANEL).padding(4.dp)
            ) {
                // selected compares "is this the list tab" with m3u. Tab 0 is selected when m3u is
                // false, and tab 1 when it is true. Tapping the other tab flips the mode and
                // clears any error.
                listOf("Conta XC", "Lista").forEachIndexed { index, tab ->
                    val selected = (index == 1) == m3u.value
                    Box(
                        Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(20.dp))
                            .background(if (selected) Color.White else Color.Transparent)
                            .clickable {
                                if (!selected) {
                                    m3u.value = index == 1
                                    error.value = null
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Txt(tab, F.s(13.sp, if (selected) MB_DARK else MB_SEC, FontWeight.SemiBold))
                    }
                }
            }

            // Each mode shows only its own fields. The other mode's text stays in its
            // MutableState, so switching tabs back restores what was typed.
            if (m3u.value) {
                MobileIconField(MobIc.Name, name.value, I18n.tr("Nome da lista") + " (ex.: Minha lista)") { name.value = it }
                MobileIconField(MobIc.Link, url.value, I18n.tr("Link da lista") + " (http://...m3u)", false, true) { url.value = it }
            } else {
                MobileIconField(MobIc.Server, server.value, I18n.tr("Servidor") + " (http://...)", false, true) { server.value = it }
                MobileIconField(MobIc.User, user.value, I18n.tr("Usu\u00e1rio")) { user.value = it }
                MobileIconField(MobIc.Lock, pass.value, I18n.tr("Senha"), true) { pass.value = it }
            }

            Spacer(Modifier.height(16.dp))
            // The click handler is rebuilt from the same MutableState objects on each composition.
            // Because the states are passed rather than their values, it reads the current field
            // text and can write loading and error.
            Box(
                Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(26.dp))
                    .background(Color.White)
                    // Taps while a connection runs are ignored; empty fields show what is missing.
                    .clickable(onClick = MobileLoginSubmit(keyboard, vm, scope, loading, error, m3u, url, server, user, pass, addMode, name, onConnected)),
                contentAlignment = Alignment.Center
            ) {
                // The label follows loading, so it reads "Conectando…" for as long as the submit
                // handler keeps loading true.
                Txt(if (loading.value) "Conectando\u2026" else "Conectar",
                    F.s(15.5.sp, MB_DARK, FontWeight.Bold))
            }

            // The error block is added only while error holds text, up to three centred lines. It
            // is cleared by switching tabs.
            error.value?.let {
                Spacer(Modifier.height(10.dp))
                Txt(it, F.s(13.sp, Color(0xFFFF8095), FontWeight.Medium),
                    Modifier.fillMaxWidth(), 3, TextAlign.Center)
            }

            if (onDemo != null) {
                Row(
                    Modifier.fillMaxWidth().padding(top = 14.dp).clickable { onDemo() }.padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Txt("Ainda n\u00e3o tem playlist?", F.s(13.sp, MB_DIM))
                    Spacer(Modifier.width(5.dp))
                    Txt("Conhecer o app (Demo)", F.s(13.sp, Color.White, FontWeight.SemiBold))
                }
            }

            Spacer(Modifier.height(26.dp))
            Txt("O Orbita Play \u00e9 apenas um player e n\u00e3o fornece conte\u00fado.",
                F.s(11.sp, Color(0xFFFF8095)), Modifier.fillMaxWidth(), 2, TextAlign.Center)
            Txt("${I18n.tr("Vers\u00e3o")} $version \u00b7 ${I18n.tr("Suporte")}: suporte.example",
                F.s(11.sp, Color(0xFF6E6E73)), Modifier.fillMaxWidth().padding(top = 3.dp),
                align = TextAlign.Center)
        }
    }
}

/**
 * Grade de filmes ou séries, com busca, atalhos ("Lançamentos", "Mais bem
 * avaliados", "Minha lista") e categorias.
 */
@Composable
fun MobileVodList(vm: Vm, nav: MNav, movies: Boolean) {
    val store = vm.store
    val q = remember { mutableStateOf("") }
    // Movies and series keep separate selected categories in nav, so switching between the two
    // grids restores each one's choice.
    val cat = if (movies) nav.movieCat else nav.seriesCat
    val kind = if (movies) "vod" else "series"

    // Muda quando o modo adulto, o desbloqueio ou as categorias ocultas mudam.
    val adultKey = "${store.adultMode.value}${vm.adultUnlocked}${store.hiddenCats.size}"
    val allCats = if (movies) vm.movieCats else vm.seriesCats
    // Categories are refiltered through vm.catAllowed only when the source list or adultKey
    // changes.
    val cats = remember(allCats, adultKey) {
        allCats.filter { vm.catAllowed(kind, it) }
    }

    val items = remember { mutableStateOf(listOf<Any>()) }
    // Restarts whenever the catalogue list, the selected category, the query or adultKey changes.
    // Each run replaces items completely.
    LaunchedEffect(if (movies) vm.movies else vm.series, cat, q.value, adultKey) {
        val term = q.value.trim().lowercase()
        // The first matching case wins, so a non-empty search term overrides any selected category
        // or shortcut.
        items.value = when {
            // The match is a case-insensitive substring on the trimmed term, so "mat" matches "The
            // Matrix".
            term.isNotEmpty() -> if (movies) vm.movies.filter { it.name.lowercase().contains(term) } else vm.series.filter { it.name.lowercase().contains(term) }
            cat == "__mine" -> vm.queryMine(movies)
            // "__new" calls queryChart with true and "__top" with false, so one call serves both
            // shortcuts.
            cat == "__new" || cat == "__top" -> vm.queryChart(movies, cat == "__new", null)
            // An empty category means the flat catalogue, restricted to the ids of the allowed
            // categories computed above.
            cat.isEmpty() -> {
                // Catálogo plano: só itens das categorias permitidas.
                val allowed = cats.map { it.id }.toSet()
                if (movies) vm.movies.filter { it.catId in allowed } else vm.series.filter { it.catId in allowed }
            }
            else -> vm.categoryItems(movies, cat)
        }
    }
    val state = if (movies) vm.movieState else vm.seriesState

    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start) {
        MobileTitle(if (movies) "Filmes" else "Séries")
        MobileSearchField(q.value, if (movies) "Buscar filme" else "Buscar série",
            Modifier.padding(horizontal = 18.dp).fillMaxWidth(), { q.value = it })
        Spacer(Modifier.height(10.dp))
        // The shortcut and category chips are hidden while a query is typed, since search ignores
        // them.
        if (q.value.isEmpty()) {
            val chips = listOf("__new" to "Lançamentos", "__top" to "Mais bem avaliados", "__mine" to "Minha lista")
            LazyRow(contentPadding = PaddingValues(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                mobileVodRowItems(chips, cats, cat, movies, nav)
            }
            Spacer(Modifier.height(10.dp))
        }
        when {
            // An empty result shows "Carregando…" until the catalogue state reaches READY. After
            // that it shows a message that depends on whether a search or "Minha lista" is active.
            items.value.isEmpty() && state != LoadState.READY ->
                MobileEmpty("Carregando…")
            items.value.isEmpty() -> MobileEmpty(
                if (q.value.isNotEmpty()) "Nada encontrado." else if (cat == "__mine") "Sua lista está vazia." else "Nada por aqui ainda.")
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 110.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // GridCells.Adaptive fits as many columns of at least 110dp as the width allows.
                // Three columns plus two 10dp gaps need 350dp, so a narrower grid area gets two
                // columns.
                mobileVodGridItems(items.value, vm, nav)
            }
        }
    }
}

// ─── Detalhe ───

@Composable
fun MovieDetail(vm: Vm, playback: Playback, ui: Ui, movie: Movie) {
    // Chave por filme: trocar de filme recria o detalhe em vez de reaproveitar o estado.
    androidx.compose.runtime.key(movie.id) {
        MovieDetailBody(vm, playback, ui, movie)
    }
}

/** The grid's chips: the three lists, then the categories; a tap picks it as the grid's category. */
private fun androidx.compose.foundation.lazy.LazyListScope.mobileVodRowItems(
    chips: List<Pair<String, String>>, cats: List<Cat>, cat: String, movies: Boolean, nav: MNav) {
    // The three shortcut pairs come first, then each category as (id, name). A chip is selected
    // when its id equals cat, and its click comes from MobileVodCatClick.
    items(chips + cats.map { it.id to it.name }) { (id, label) -> MobileChip(label, id == cat, MobileVodCatClick(id, movies, nav)) }
}

/** The grid's posters (movies or series); a tap opens the title's page. */
private fun androidx.compose.foundation.lazy.grid.LazyGridScope.mobileVodGridItems(items: List<Any>, vm: Vm, nav: MNav) {
    items(items) { t ->
        val title = if (t is Movie) PmTitle("m" + t.id, t, null, null) else PmTitle("s" + (t as Series).id, null, t, null)
        // A tap pushes the matching detail route onto nav.stack rather than replacing the current
        // screen.
        MobileGridPoster(vm, title) { nav.stack.add(if (t is Movie) MR.MovieD(t) else MR.SeriesD(t as Series)) }
    }
}

// PIN entry dialog: four digit boxes, an error line and an on-screen keypad.
@Composable
fun PinDialog(prompt: PinPrompt, onDismiss: () -> Unit) {
    // pin and err are keyed on prompt, so a new prompt always starts with no digits and no error.
    var pin by remember(prompt) { mutableStateOf("") }
    var err by remember(prompt) { mutableStateOf<String?>(null) }
    val fr = remember { FocusRequester() }
    // Put focus on the keypad when the prompt appears
    LaunchedEffect(prompt) { fr.requestFocus() }
    BackHandler(enabled = false) { onDismiss() }

    // Ignores digits beyond four and clears any error on each digit. The fourth digit submits at
    // once: prompt.submit returns null to accept, which dismisses the dialog, or an error text
    // that is shown while the digits reset. For example, "1", "2", "3", "4" submits "1234".
    fun type(d: String) {
        if (pin.length >= 4) return
        err = null; pin += d
        if (pin.length == 4) {
            val e = prompt.submit(pin)
            if (e == null) onDismiss() else { err = e; pin = "" }
        }
    }
    // Key-up events are consumed only for Back, so the release of the Back press that dismissed
    // the dialog does not reach other handlers. Back on key-down dismisses. Unhandled keys return
    // false so arrows still move focus over the keypad.
    fun onKey(e: KeyEvent): Boolean {
        if (e.nativeKeyEvent.action != AndroidKeyEvent.ACTION_DOWN) return e.key == Key.Back
        if (e.key == Key.Back) { onDismiss(); return true }
        // The top-row range relies on the digit key codes being consecutive, so KEYCODE_7 minus
        // KEYCODE_0 gives "7". Numpad keys are matched one by one.
        val ch = when (val k = e.nativeKeyEvent.keyCode) {
            in AndroidKeyEvent.KEYCODE_0..AndroidKeyEvent.KEYCODE_9 -> (k - AndroidKeyEvent.KEYCODE_0).toString()
            Key.NumPad0.nativeKeyCode -> "0"; Key.NumPad1.nativeKeyCode -> "1"; Key.NumPad2.nativeKeyCode -> "2"
            Key.NumPad3.nativeKeyCode -> "3"; Key.NumPad4.nativeKeyCode -> "4"; Key.NumPad5.nativeKeyCode -> "5"
            Key.NumPad6.nativeKeyCode -> "6"; Key.NumPad7.nativeKeyCode -> "7"; Key.NumPad8.nativeKeyCode -> "8"
            Key.NumPad9.nativeKeyCode -> "9"
            else -> null
        }
        if (ch != null) { type(ch); return true }
        if (e.key == Key.Backspace || e.key == Key.Delete) { pin = pin.dropLast(1); return true }
        return false
    }

    // onPreviewKeyEvent on the outer box runs before the focused keypad button sees the event.
    // Digits, Backspace and Back from a remote or keyboard are therefore handled here whichever
    // button has focus.
    Box(
        Modifier.fillMaxSize().background(C.scrim).onPreviewKeyEvent { onKey(it) },
        contentAlignment = Alignment.Center,
    ) {
        // The remote's focus stays on the keypad while the dialog is shown.
        Column(
            Modifier.width(300.dp).clip(RoundedCornerShape(16.dp))
                .background(C.dlg)
                .border(1.dp, C.dlgBorder, RoundedCornerShape(16.dp)).padding(22.dp)
                .focusProperties { onExit = { cancelFocusChange() } }.focusGroup(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier.size(38.dp).clip(CircleShape).background(C.accentSoft),
                contentAlignment = Alignment.Center,
            ) { Icon(Ic.lock, 18f, C.white) }
            Spacer(Modifier.height(10.dp))
            Txt(prompt.title, F.s(13.sp, C.white, FontWeight.Bold, F.outfit))
            if (prompt.subtitle.isNotEmpty()) {
                Spacer(Modifier.height(3.dp)); Txt(prompt.subtitle, F.s(8.5.sp, C.dlgText), maxLines = 2)
            }
            Spacer(Modifier.height(14.dp))
            // 4 PIN digit boxes
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)) {
                // The box at index pin.length gets the white border as a cursor, and boxes below
                // it show a filled dot. With three digits typed, boxes 0–2 are dotted and box 3 is
                // outlined.
                repeat(4) { i ->
                    Box(
                        Modifier.size(width = 38.dp, height = 44.dp).clip(RoundedCornerShape(8.dp))
                            .background(C.field)
                            .border(1.5.dp,
                                if (i == pin.length) C.white else Color(0x1AFFFFFF), RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center,
                    ) { if (i < pin.length) Box(Modifier.size(10.dp).clip(CircleShape).background(C.white)) }
                }
            }
            Spacer(Modifier.height(8.dp))
            // A single space keeps the error line's height when there is no error, so the keypad
            // does not jump when a message appears.
            Txt(err ?: " ", F.s(8.5.sp, C.live, FontWeight.SemiBold))
            Spacer(Modifier.height(8.dp))
            // Twelve keys chunked by three give four rows: 1–3, 4–6, 7–9, then the erase key, 0
            // and the × close key.
            val keys = listOf("1","2","3","4","5","6","7","8","9","\u232b","0","\u00d7")
            keys.chunked(3).forEach { row ->
                Row(Modifier.padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
                    // Only the "1" key carries fr, which is the button the LaunchedEffect focuses
                    // when a prompt appears.
                    row.forEach { k ->
                        Focus(onClick = {
                            when (k) {
                                "\u232b" -> pin = pin.dropLast(1)
                                "\u00d7" -> onDismiss()
                                else -> type(k)
                            }
                        }, focusRequester = if (k == "1") fr else null) {
                            Text(k)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun Preview(vm: Vm, playback: Playback, channel: Channel?, modifier: Modifier) {
    // Only a current item of kind LIVE counts. A movie or episode in playback leaves current null
    // here.
    val current = playback.current?.takeIf { it.kind == Kind.LIVE }
    val pm = LocalPm.current
    val shape = RoundedCornerShape(if (pm) 10.dp else 12.dp)

    // PreviewDispose(playback, 1) is called when the preview enters composition. The result it
    // returns is the dispose action run when the preview leaves.
    DisposableEffect(Unit) { PreviewDispose(playback, 1) }

    // The callback from PlayerLambda37 is invoked with this box's layout coordinates each time its
    // position or size changes.
    Box(modifier.onGloballyPositioned { PlayerLambda37(playback, 2).invoke(it) }.clip(shape).background(C.surface)) {
        // BlendMode.Clear sets this area's pixels to transparent, erasing the C.surface
        // background, so whatever lies beneath the Compose content shows through while live
        // playback runs.
        if (current != null) {
            // Live video area
            Box(Modifier.fillMaxSize().drawBehind { drawRect(Color.Transparent, blendMode = BlendMode.Clear) })
        } else if (channel != null) {
            // Channel logo while nothing live is playing
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // A channel with a logo URL loads it directly. Without one, ChannelLogo draws
                    // its own fallback at a slightly smaller size.
                    if (channel.logo != null) {
                        AsyncImage(
                            model = channel.logo, contentDescription = null,
                            modifier = Modifier.size(90.dp, 60.dp)
                        )
                    } else {
                        ChannelLogo(channel, Modifier.size(80.dp, 50.dp))
                    }
                }
            }
        }

        // The channel of the live item takes precedence over the channel passed in, so the info
        // bar describes what is actually playing.
        val ch = current?.channel ?: channel

        // LIVE badge
        if (current != null) {
            LiveBadge(modifier = Modifier.padding(11.dp))
        }
        // Spinner
        if (playback.buffering && current != null) {
            WhiteSpinner(size = 26.dp, modifier = Modifier.align(Alignment.Center))
        }
        // Error
        playback.error?.takeIf { current != null }?.let {
            Txt(it, F.s(9.sp, C.white, FontWeight.SemiBold),
                Modifier.align(Alignment.Center).background(Color(0xCC000000)).padding(8.dp), maxLines = 3)
        }

        // Info bar (bottom overlay)
        if (ch != null) {
            // nowOn returns the programme on air for the channel, or null. A null result swaps the
            // times and progress bar for the category name.
            val prog = vm.nowOn(ch)
            val grad = if (pm) Brush.verticalGradient(listOf(C.bg.copy(0f), C.bg.copy(.92f)))
            else Brush.verticalGradient(listOf(C.bg.copy(0f), C.panel))
            Column(
                Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(grad).padding(start = 13.dp, top = 24.dp, end = 13.dp, bottom = 11.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Txt("${ch.num} · ${ch.name}", F.s(15.sp, C.white, FontWeight.Bold, F.outfit))
                Spacer(Modifier.height(3.dp))
                if (prog != null) {
                    Txt(prog.title + " · " + hhmm(prog.start) + " – " + hhmm(prog.end),
                        F.s(10.sp, C.text))
                    Spacer(Modifier.height(6.dp))
                    ProgressBar(prog.progress(),
                        Modifier.fillMaxWidth().height(2.5.dp)
                            .clip(RoundedCornerShape(2.dp)))
                    // Next show
                    val next = vm.epg.slot(ch.id).value?.firstOrNull {
                        it.start >= prog.end
                    }
                    if (next != null) {
                        Spacer(Modifier.height(5.dp))
                        Txt(hhmm(next.start) + "  " + next.title, F.s(9.sp, C.dim))
                    }
                } else {
                    Txt(vm.catName(ch.catId), F.s(8.5.sp, C.text))
                }
            }
        }
    }
}

@Composable
fun QrCode(s: String, modifier: Modifier) {
    // Width and height 0 ask zxing for the smallest matrix, one cell per module plus the 1-module
    // margin. The remember is keyed on s. An encode failure yields null, and only the white box is
    // drawn.
    val bm = remember(s) {
        runCatching {
            QRCodeWriter().encode(s, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 1))
        }.getOrNull()
    }
    Box(modifier.clip(RoundedCornerShape(8.dp)).background(Color.White).padding(5.dp)) {
        bm?.let { matrix ->
            Canvas(Modifier.fillMaxSize()) {
                val w = matrix.width; val h = matrix.height
                // Cell size is the canvas size divided by the module count. For example, a 230px
                // canvas over 23 modules gives 10px cells. The extra 0.5px on each rect overlaps
                // neighbours to hide seams from fractional sizes.
                val cw = size.width / w; val ch = size.height / h
                for (y in 0 until h) for (x in 0 until w) {
                    if (matrix.get(x, y)) {
                        drawRect(Color.Black, topLeft = androidx.compose.ui.geometry.Offset(x * cw, y * ch),
                            size = androidx.compose.ui.geometry.Size(cw + 0.5f, ch + 0.5f))
                    }
                }
            }
        }
    }
}

/** Card for a recommended movie. */
@Composable
fun RecCard(vm: Vm, rec: MovieRec, requester: FocusRequester?, onLeft: () -> Unit, onPlay: () -> Unit) {
    val m = rec.movie
    // Metadata is requested once per movie id. metaOf is read on every composition, so meta
    // reflects whatever has loaded so far.
    LaunchedEffect(m.id) { vm.loadMeta(m) }
    val meta = vm.metaOf(m)
    // Only a key-down DirectionLeft is consumed, and it calls onLeft. Every other key returns
    // false and keeps the default focus behaviour.
    Focus(
        Modifier.width(260.dp), focusRequester = requester, onKey = { if (it.type == androidx.compose.ui.input.key.KeyEventType.KeyDown && it.key == androidx.compose.ui.input.key.Key.DirectionLeft) { onLeft(); true } else false }, onClick = onPlay,
        key = "mrec:${m.id}"
    ) {
        SearchCardContent(vm, m, meta, rec)(this, it)
    }
}

@RequiresApi(Build.VERSION_CODES.S)
@Composable
fun PinScreen(viewModel: Vm) {
    val settings = viewModel.store
    // Read on each composition. It sets the keypad length and is the value each entry is compared
    // with.
    val storedPin = settings.pin()

    // Only PIN-protected if a PIN is set. No PIN → passes straight through.
    var unlocked by rememberSaveable { mutableStateOf(storedPin.isNullOrEmpty()) }

    if (unlocked) {
        // Once unlocked, the screen is replaced by Main for the rest of the saved state's life,
        // including configuration changes.
        Main(viewModel)
    } else {
        val activity = LocalActivity.current

        // Try to open with the saved PIN. Returns true on success, false on a miss.
        fun attempt(entered: String): Boolean {
            if (entered == storedPin) {
                viewModel.setAdultUnlocked(true)
                unlocked = true
                return true
            }
            return false
        }

        // PIN enabled — show the keypad, and fingerprint if enrolled.
        PinScreen(length = storedPin!!.length, onAttempt = ::attempt) {
            if (Biometric.available(activity)) {
                // A biometric success takes the same path as a correct PIN: adult content
                // unlocked, then Main.
                Biometric.prompt(
                    activity, "Unlock Lumio", "Use your fingerprint to open",
                    onSuccess = { viewModel.setAdultUnlocked(true); unlocked = true },
                    onFailure = {} // silent — fall back to the PIN on a miss/cancel
                )
            }
        }
    }
}

/** Reusable PIN keypad — dots + numeric pad + optional fingerprint button. Owns no state
 *  beyond what's drawn; calls [onAttempt] with each fully-entered PIN and clears on a miss. */
@Composable
fun PinScreen(
    length: Int,
    onAttempt: (entered: String) -> Boolean,
    onFingerprint: (() -> Unit)? = null
) {
    // rememberSaveable keeps partly typed digits across configuration changes.
    var pin by rememberSaveable { mutableStateOf("") }

    // On a miss the dots reset. On success the pin is left full, and the caller is expected to
    // replace this screen.
    fun submit(entered: String) {
        if (!onAttempt(entered)) pin = ""   // wrong → clear for a retry
    }

    // Extra digits past length are ignored. The digit that reaches length submits immediately, so
    // there is no confirm key.
    fun push(c: String) {
        if (pin.length >= length) return
        pin += c
        if (pin.length == length) submit(pin)
    }
    // Erase does nothing on an empty entry.
    fun erase() { if (pin.isNotEmpty()) pin = pin.dropLast(1) }

    PhoneRoot {
    PmScaled {
        Column(
            Modifier.fillMaxSize().background(Theme.bg).padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Mark
            Box(
                Modifier.size(64.dp).clip(RoundedCornerShape(20.dp))
                    .background(Theme.primary.copy(alpha = .22f)),
                contentAlignment = Alignment.Center
            ) { Txt("◉", color = Theme.primary, fontSize = 28.sp) }
            Spacer(Modifier.height(18.dp))
            Txt("Parental PIN", fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Txt("Enter your PIN to continue", color = Theme.textSoft, fontSize = 13.sp)
            Spacer(Modifier.height(28.dp))

            // PIN dots
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                // Dot i is filled when i < pin.length. With length 4 and two digits typed, dots 0
                // and 1 are filled.
                repeat(length) { i ->
                    Box(
                        Modifier.size(14.dp).clip(CircleShape)
                            .background(if (i < pin.length) Theme.primary else Theme.text3)
                    )
                }
            }
            Spacer(Modifier.height(34.dp))

            // Keypad
            val keys = listOf(
                listOf("1", "2", "3"),
                listOf("4", "5", "6"),
                listOf("7", "8", "9"),
                listOf("fp", "0", "⌫")
            )
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                keys.forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                        row.forEach { k ->
                            // The fingerprint key is optional — keep the slot but blank it
                            // out (still occupies space, so the layout stays aligned).
                            if (k == "fp" && onFingerprint == null) {
                                Box(Modifier.size(68.dp))
                            } else {
                                // A single click handler per key routes erase, fingerprint and
                                // digits. A digit goes through push, which enforces the length
                                // limit.
                                PinKey(k) {
                                    when (k) {
                                        "⌫" -> erase()
                                        "fp" -> onFingerprint?.invoke()
                                        else -> push(k)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    }
}

/**
 * Circular 68dp key, the same size as the blank slot in the keypad grid. The "fp" label draws the
 * fingerprint icon instead of text.
 */
@Composable
private fun PinKey(label: String, onClick: () -> Unit) {
    Box(
        Modifier.size(68.dp).clip(CircleShape)
            .background(Theme.surface)
            .border(1.dp, Theme.border, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        if (label == "fp") {
            // Fingerprint glyph (Material Icons "fingerprint").
            Icon(Icons.Outlined.Fingerprint, "fingerprint",
                tint = Theme.text, modifier = Modifier.size(30.dp))
        } else Txt(label, color = Theme.text, fontSize = 22.sp, fontWeight = FontWeight.W700)
    }
}

/** Theme picker — one tap applies instantly and persists ([ThemeManager]). */
@Composable
fun ThemePickerDialog(current: String?, onDismiss: () -> Unit) {
    if (current == null) return   // not in a themed scope
    // confirmButton is empty, so the dialog closes only by choosing a theme or through
    // onDismissRequest.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        title = { Txt("Theme", color = Theme.text, fontWeight = FontWeight.ExtraBold) },
        text = {
            Column {
                ThemeManager.all().forEach { t ->
                    val sel = t.id == current
                    Row(
                        Modifier.fillMaxWidth().clickable {
                            // ThemeManager.set runs before onDismiss, so the new theme is applied
                            // as the dialog closes.
                            ThemeManager.set(t.id); onDismiss()
                        }.padding(vertical = 11.dp, horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each row previews the theme with three swatches: its surface, primary
                        // and accent colours.
                        listOf(t.surface, t.primary, t.accent).forEach { c ->
                            Box(Modifier.padding(end = 6.dp).size(18.dp)
                                .clip(CircleShape).background(c)
                                .border(1.dp, Theme.border, CircleShape))
                        }
                        Spacer(Modifier.width(12.dp))
                        Txt(t.name, color = if (sel) Theme.primary else Theme.text,
                            fontSize = 15.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f))
                        // The check mark and primary-coloured name mark the theme whose id equals
                        // current.
                        if (sel) Txt("✓", color = Theme.primary, fontWeight = FontWeight.ExtraBold)
                    }
                }
            }
        },
        containerColor = Theme.surface2,
        shape = RoundedCornerShape(22.dp)
    )
}

/** Small round focusable icon button. */
@Composable
fun RoundBtn(icon: ImageVector, description: String, tag: String, onClick: () -> Unit) {
    // The 34dp size is fixed on the Focus wrapper, and the icon is drawn inside it.
    Focus(Modifier.size(34.dp), onClick, tag = tag) {
        Icon(icon, description)
    }
}

/** Full-screen background box; the content is laid out above the navigation bars. */
@Composable
fun Scaled(content: @Composable () -> Unit) {
    // The background fills the whole screen, but only the inner box is padded by the
    // navigation-bar insets, so content never sits under them.
    Box(Modifier.fillMaxSize().background(C.bg)) {
        BoxWithConstraints(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.navigationBars)) {
            content()
        }
    }
}

/** Plain background when [LocalPm] is set, otherwise the selected wallpaper. */
@Composable
fun ScreenBackground() {
    // LocalPm selects the plain C.bg colour. Otherwise WallpaperView draws the wallpaper at index
    // Wall.index.
    if (LocalPm.current) {
        Box(Modifier.fillMaxSize().background(C.bg))
    } else {
        WallpaperView(Wall.index)
    }
}

@Composable
fun SectionTitle(text: String) {
    Txt(
        text,
        F.s(19.sp, Color.White, FontWeight.SemiBold, F.outfit),
        Modifier.padding(start = 18.dp, top = 22.dp, bottom = 10.dp)
    )
}

@Composable
fun DetailHero(imageUrl: String?, placeholder: String?, title: String, logoUrl: String?, onBack: () -> Unit) {
    // aspectRatio 0.78 makes the hero taller than wide. A 360dp wide screen gives about 462dp of
    // height.
    Box(modifier = Modifier.fillMaxWidth().aspectRatio(0.78f).background(MB_ITEM)) {
        MFastImage(imageUrl, placeholder, Modifier.fillMaxSize())
        // The gradient darkens the top 20% behind the back button, keeps the middle clear, and
        // fades into MB_BG at the bottom so the hero blends into the page below.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color(0x8C141414), 0.2f to Color(0x00141414), 0.5f to Color(0x00141414), 0.8f to Color(0xBF141414), 1f to MB_BG)))
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(horizontal = 24.dp, vertical = 18.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // A logo image replaces the text title when logoUrl is set. Otherwise the title is
            // uppercased with the app locale and wrapped to at most three centred lines.
            if (logoUrl != null) { AsyncImage(model = logoUrl, contentDescription = title, contentScale = ContentScale.Fit, modifier = Modifier.height(96.dp).fillMaxWidth(0.82f)) } else { Txt(title.uppercase(I18n.locale()), F.s(36.sp, Color.White, FontWeight.Bold, family = F.outfit).copy(lineHeight = 36.sp), maxLines = 3, align = TextAlign.Center, softWrap = true) }
        }
        // The back button is declared last, so it is drawn above both the image and the gradient.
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
            // The rating is printed as the raw Float, so 7.5f shows as " 7.5".
            if (rating > 0f) MetaChip { Icon(MobIc.Heart, 12.dp, Color(0xFF4FC3F7)); Txt(" $rating", F.s(12.sp, Color(0xFF4FC3F7), FontWeight.Bold), maxLines=1) }
        }
        // Genres: split on ',', '/' or '·', translate each via I18n, drop empty ones
        // and rejoin with " · ".
        genre?.takeIf { it.isNotBlank() }?.let { g ->
            val glist = g.split(',', '/', '·').map { I18n.tr(it.trim()) }.filter { it.isNotEmpty() }.joinToString(" · ")
            // For example, "Drama/Comedy, Action" becomes "DRAMA · COMEDY · ACTION" (before
            // translation), on a single line with softWrap = false.
            Txt(glist.uppercase(I18n.locale()), F.s(11.5.sp, MB_SEC, FontWeight.Bold, letterSpacing = 1.2.sp), Modifier.padding(top = 10.dp), align = TextAlign.Center, softWrap = false)
        }
    }
}

@Composable
fun MobileSeriesDetail(
    vm: Vm,
    playback: Playback,
    nav: MNav,
    series: Series
) {
    val s = vm.store
    val sid = series.id
    val fetched = remember { mutableStateOf<SeriesInfo?>(null) }
    // An entry in vm.seriesInfos takes precedence over the locally remembered value.
    val info = vm.seriesInfos[sid] ?: fetched.value
    val seasonsUI = remember { mutableStateOf<SeriesInfo?>(null) }
    val letterbox = remember { mutableIntStateOf(0) }

    // carico le info della serie (stagioni/episodi)
    LaunchedEffect(sid) {
        // Keyed on the series id, so info is requested again only when another series is shown.
        vm.loadSeriesInfo(series)
    }
    // aggiorna le stagioni mostrate al cambio di serie o di letterbox
    LaunchedEffect(sid, letterbox.intValue) {
        seasonsUI.value = info
    }
    val meta = vm.metaOf(series)
    // Metadata's id wins. Otherwise the provider's tmdb field is trimmed and parsed: " 123 " gives
    // 123, while "0" or "abc" give null.
    val tmdbId = if (meta != null) meta.id else series.tmdb?.trim()?.toIntOrNull()?.takeIf { it > 0 }
    var showSheet by remember { mutableStateOf(false) }
    var dup = remember { mutableStateOf<List<String>>(emptyList()) }
    val allSeries2 = remember { mutableStateOf<List<Series>>(emptyList()) }
    val vmSeriesList = vm.series
    // loadVersions fills dup and allSeries2 from the series list. It reruns when the series id or
    // vm.series changes.
    LaunchedEffect(sid, vmSeriesList) {
        vm.loadVersions(series, dup, allSeries2)
    }
    val lastRef = s.lastEpisodeOf(sid)
    val seasons = info?.seasons?.keys?.map { it as Int } ?: emptyList<Int>()
    // Keyed on info, so the season choice resets when new info arrives. It prefers the last
    // watched season if present. With seasons [1, 2, 3] and last season 3, that gives 3. With [1,
    // 2], it gives the first season, 1, and with no seasons, 1.
    val sel = remember(info) {
        mutableIntStateOf(
            lastRef?.season?.takeIf { it in seasons } ?: seasons.firstOrNull() ?: 1
        )
    }
    // All seasons flattened in the map's order. This list is used only to find the episode to
    // resume.
    val allEps = remember(info) { info?.seasons?.values?.flatMap { it as List<Episode> } ?: emptyList() }
    // eps holds only the selected season's episodes, or an empty list when that season is missing.
    val eps = info?.seasons?.get(sel.intValue) as List<Episode>? ?: emptyList()
    val eRatings = remember { mutableStateOf<Map<Int, Tmdb.Ep>>(emptyMap()) }
    // Ratings reload whenever the TMDB id or the selected season changes.
    LaunchedEffect(tmdbId, sel.intValue) {
        seriesDetailEpisodesLoad(tmdbId, sel, eRatings)
    }
    // Seeded synchronously from the cast cache so people can show at once. The effect below then
    // replaces it with a fetched result when one arrives.
    val peopleState = remember { mutableStateOf(tmdbId?.let { Tmdb.cachedCast(it, true) } ?: emptyList()) }
    LaunchedEffect(tmdbId) {
        tmdbId?.let { id -> castResult(id, true).getOrNull()?.let { peopleState.value = it } }
    }
    // Without TMDB cast, up to 12 names from info.cast are used, as Persons with no other fields.
    val people = peopleState.value.ifEmpty {
        (info?.cast ?: emptyList<Any>()).take(12).map { Tmdb.Person(it as String, null, null) }
    }
    // episodio da riprendere: il successivo se quello visto è finito, altrimenti lo stesso
    val kidIdx = lastRef?.let { lr -> allEps.indexOfFirst { "ep:${it.id}" == lr.key } } ?: -1
    // With allEps [e1, e2, e3] and e2 finished, e3 is resumed. If e3 is the one finished,
    // getOrNull returns null and e3 is offered again. An unfinished episode resumes itself.
    val nextEp = if (lastRef == null || kidIdx < 0) null else if (lastRef.finished)
        (allEps.getOrNull(kidIdx + 1) ?: allEps[kidIdx]) else allEps[kidIdx]
    // The backdrop is taken in order from metadata's w1280 image, the info backdrop, the series
    // backdrop and finally the cover.
    val backdrop = meta?.backdropUrl("w1280") ?: info?.backdrop ?: series.backdrop ?: series.cover
    val cleanName = if (meta != null) meta.title else Tmdb.clean(series.name).first
    // List membership for series uses the store key "s:<id>".
    val inList = s.myList.contains("s:$sid")
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // pixel. It is true once the list has scrolled past its first item.
    val atTop = remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    // The season prefix is "S" only for English and "T" for every other language.
    val serLabel = if (I18n.lang == "en") "S" else "T"

    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 28.dp)
        ) {
            seriesDetailItems(info, allEps, people, meta, series, backdrop, cleanName, nav, nextEp, vm, serLabel, playback, dup, seasonsUI, inList, letterbox, seasons, sel, eps, eRatings)
        }
        // barretta sticky: sempre montata
        StickyBar(atTop.value, cleanName ?: series.name, { nav.pop() })
        // The sheet lists allSeries2 by versionLabel. Picking index i closes it and pushes the
        // detail route for allSeries2[i].
        if (showSheet) VersionSheet(
            ArrayList(allSeries2.value.map { versionLabel(it.name) }),
            { showSheet = false },
            { showSheet = false; nav.stack.add(MR.SeriesD(allSeries2.value[it])) }
        )
    }
}

/** Riproduzione diretta di un episodio. */
fun `MobileSeriesDetail$play`(ep: Episode, vm: Vm, playback: Playback, series: Series, eps: List<Episode>) {
    // resume automatico: entro i primi 30s si riparte dall'inizio
    val p = vm.store.progress["ep:${ep.id}"]
    // Resumes only an unfinished episode past 30 seconds. A saved position of 45 000 ms resumes
    // there, while 20 000 ms or a finished episode starts at 0.
    val resume = if (p != null && !p.finished && p.pos > 30_000L) p.pos else 0L
    // Every episode of the list is converted with episodeItem and handed to openFull together with
    // the chosen one.
    openFull(playback, episodeItem(series, ep), eps.map { episodeItem(series, it) }, resume)
}
