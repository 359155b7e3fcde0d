/*
 * Compose screens and helpers for a TV and mobile player app: activation and trial-ended screens,
 * the home cards and the Shell router, confirmation, PIN, update and notice dialogs, and the movie
 * and episode detail pieces. Most composables read observable state from the shared Vm and Ui
 * objects and report actions back through callbacks or calls on them such as vm.checkPayment,
 * ui.back and ui.open. The non-UI helpers cover a few separate jobs. They mask and restore the
 * shared cred string (hide and show), compare accounts, and look up partner codes over HTTP. They
 * also read and write the gzip catalog cache, where write and read must agree field by field on
 * the binary layout and on the leading version number CACHE_V.
 */
@file:JvmName("PinKt")
@file:JvmMultifileClass

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Canvas
import java.io.File
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.IntrinsicSize
import android.view.KeyEvent
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONObject
import androidx.compose.runtime.derivedStateOf
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import kotlin.math.roundToInt

@Volatile
var cred: String = ""

/**
 * Compact activation card. It shows a QR code for the activation link, the device MAC and key, and
 * a status pill from statusLine. While the card is composed it also keeps the activation poll
 * running.
 */
@Composable
fun ActivationCompact(vm: Vm, modifier: Modifier) {
    val context = LocalContext.current
    // mac and key are computed once when the card enters composition and are reused on every
    // recomposition.
    val mac = remember { Activation.mac(context) }
    val key = remember { Activation.key(context) }
    // The poll is tied to this card's lifetime: its LaunchedEffect is cancelled when the card
    // leaves composition.
    ActivationPolling(vm = vm)
    val act = vm.act
    val activateUrl = act?.activateUrl?.takeIf { it.isNotBlank() }
        ?: "${Activation.site}/ativar?mac=$mac&key=$key"
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(C.panel, RectangleShape)
            .border(1.dp, C.panelBorder, RoundedCornerShape(14.dp))
            .padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // QR para ativar pelo celular
        Txt("PELO CELULAR", F.s(8.sp, C.dim, FontWeight.SemiBold, letterSpacing = 1.2.sp))
        Spacer(Modifier.height(10.dp))
        QrCode(activateUrl, Modifier.size(118.dp))
        Spacer(Modifier.height(10.dp))
        Txt(
            Activation.site.removePrefix("https://").removePrefix("http://"),
            F.s(
                8.5.sp,
                C.white,
                FontWeight.SemiBold
            ),
        )
        Spacer(Modifier.height(10.dp))
        // The fourth InfoBox argument is handed to F.s as its fifth argument for the value text.
        // The MAC gets 0 there and the key gets 3.
        InfoBox("ENDEREÇO MAC", mac, 11f, 0f)
        Spacer(Modifier.height(6.dp))
        InfoBox("CHAVE DO DISPOSITIVO", key, 13f, 3f)
        Spacer(Modifier.height(8.dp))
        // statusLine returns the text and its colour as a pair. The same colour fills the dot and,
        // at 16% alpha, the pill background.
        val (status, color) = statusLine(act)
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(color.copy(alpha = 0.16f), RectangleShape)
                .padding(horizontal = 9.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 5dp box clipped with 3dp corners is drawn as a round dot.
            Box(modifier = Modifier.size(5.dp).clip(RoundedCornerShape(3.dp)).background(color, RectangleShape))
            Spacer(Modifier.width(5.dp))
            Txt(status, F.s(9.sp, color, FontWeight.SemiBold))
        }
    }
}

/**
 * Starts the activation poll only when Activation.enabled() is true. LaunchedEffect(Unit) launches
 * it once per entry into composition, so recompositions do not restart it.
 */
@Composable
fun ActivationPolling(vm: Vm, intervalMs: Long = 5000L) {
    // The check runs on every composition. If enabled() turns false, the LaunchedEffect leaves
    // composition and the running poll is cancelled.
    if (!Activation.enabled()) return
    LaunchedEffect(Unit) { pollActivationEvery5s(vm) }
}

// Copy of Updater.2's onAppOpen; that line goes when Updater.2 comes in.
suspend fun onAppOpen(act: MainActivity) { kotlinx.coroutines.delay(1500); Updater.check(act) }

// The activation screen: shows the device's MAC and key with a QR code for
// activating from a phone, and keeps polling the backend until the device is
// activated.
@Composable
fun ActivationScreen(vm: Vm, adminBack: (() -> Unit)?) {
    // The same mac and key as the compact card, computed once and kept across recompositions.
    val ctx = LocalContext.current
    val mac = remember { Activation.mac(ctx) }
    val key = remember { Activation.key(ctx) }
    val backend = vm.act
    // Only the exact status "blocked" switches the wording. A null backend state or any other
    // status shows the trial-ended text.
    val blocked = backend?.status == "blocked"
    // Polling runs for as long as this screen is composed, so a payment made on the phone is
    // picked up without a key press.
    ActivationPolling(vm, 0L)
    // Default focus the action so OK works the instant the screen appears.
    val actionFocus = remember { FocusRequester() }
    // InitialFocus sends focus to the check-payment button that carries actionFocus.
    InitialFocus(actionFocus)

    // QR target comes from the backend; falls back to the site's activation
    // page with this device's mac and key.
    val activateUrl = backend?.activateUrl?.takeIf { it.isNotBlank() }
        ?: "${Activation.site}/ativar?mac=$mac&key=$key"
    val siteHost = runCatching { java.net.URI(activateUrl).host }.getOrNull()
        ?: Activation.site.removePrefix("https://").removePrefix("http://")

    // Back asks for confirmation before leaving the app.
    var confirmExit by remember { mutableStateOf(false) }
    // The handler exists only when adminBack is supplied. It is disabled while the confirm dialog
    // is up, so a second back press is not caught here.
    if (adminBack != null) BackHandler(enabled = !confirmExit) { confirmExit = true }

    Box(
        Modifier
            .fillMaxSize()
            .background(C.bg),
        contentAlignment = Alignment.Center,
    ) {
        // The background is composed first inside the Box, so the card is drawn on top of it.
        ScreenBackground()
        // The card has a fixed width of 800dp. The left column takes the space that the
        // content-sized right column leaves over.
        Row(
            Modifier
                .width(800.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(C.surface)
                .padding(30.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // ─── LEFT: message + instructions + CTA ──────────────────
            Column(Modifier.weight(1f)) {
                Logo(Modifier, 15f)
                Spacer(Modifier.height(18.dp))
                // The headline reads the blocked flag, as does the line below, so both switch
                // together.
                Txt(
                    if (blocked) "Aparelho bloqueado" else "Seu teste grátis de 7 dias terminou",
                    F.s(21.sp, C.white, FontWeight.Bold, F.outfit),
                    maxLines = 2,
                )
                Spacer(Modifier.height(6.dp))
                Txt(
                    if (blocked) "Este aparelho foi bloqueado. Fale com o suporte ou ative pelo celular."
                    else "Para continuar usando o Vela TV, ative o aplicativo pelo celular.",
                    F.s(10.5.sp, C.text),
                    maxLines = 2,
                )
                Spacer(Modifier.height(18.dp))
                // Three numbered steps drawn by ExpiredStep, spaced 9dp apart.
                ExpiredStep(1, "Aponte a câmera do celular para o QR code")
                Spacer(Modifier.height(9.dp))
                ExpiredStep(2, "Na sua conta, escolha o plano e faça o pagamento")
                Spacer(Modifier.height(9.dp))
                ExpiredStep(3, "Pronto: o app é liberado sozinho nesta TV")
                Spacer(Modifier.height(18.dp))
                // The payment covers the app activation only; the content comes
                // from the user's own list.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0x0FFFFFFF))
                        .border(1.dp, Color(0x1FFFFFFF), RoundedCornerShape(12.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Icon here takes a Float size, so this resolves to the tinted-vector overload
                    // defined further down.
                    Icon(Ic.Info, 18f, C.white)
                    Spacer(Modifier.width(10.dp))
                    Txt(
                        "O pagamento é apenas da ativação do aplicativo Vela TV. Não inclui canais, filmes ou séries: o conteúdo vem da sua própria lista.",
                        F.s(9.sp, C.text),
                        maxLines = 3,
                    )
                }
                Spacer(Modifier.height(18.dp))
                // The press only asks the backend. Any change in activation arrives through vm.act
                // and recomposes the screen.
                ActionButton("Já paguei — verificar", focusRequester = actionFocus, icon = Ic.refresh) {
                    vm.checkPayment()
                }
            }
            Spacer(Modifier.width(30.dp))
            // ─── RIGHT: QR card, MAC/key, support ───
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White)
                        .padding(10.dp),
                ) {
                    // The code is drawn at 196dp on a white box with 10dp padding.
                    QrCode(activateUrl, Modifier.size(196.dp))
                }
                Spacer(Modifier.height(10.dp))
                Txt("Ou acesse $siteHost", F.s(9.5.sp, C.white, FontWeight.SemiBold))
                Spacer(Modifier.height(12.dp))
                // The arguments are positional: modifier, an 8dp horizontal spacing, then top
                // vertical alignment.
                Row(Modifier, Arrangement.spacedBy(8.dp), Alignment.Top) {
                    InfoBox("ENDEREÇO MAC", mac, 10f, 0f)
                    InfoBox("CHAVE", key, 12f, 3f)
                }
                // Support contact, when provided.
                backend?.support?.takeIf { it.isNotBlank() }?.let {
                    // The support line appears only when the backend sends a non-null, non-blank
                    // contact.
                    Spacer(Modifier.height(8.dp))
                    Txt("Suporte: $it", F.s(8.5.sp, C.dim))
                }
            }
        }
        // Confirm leaving the app.
        if (confirmExit && adminBack != null) ConfirmDialog("Sair do Vela TV?", "O que estiver tocando será fechado.", "Sair",
            { confirmExit = false; adminBack() },
            { confirmExit = false; actionFocus.requestFocus() })
    }
}

// ── Disclaimer (aviso legal) ──────────────────────────────────────────────────
@Composable
fun Disclaimer(onDismiss: () -> Unit) {
    // Requester for the accept button. The LaunchedEffect below asks for focus once, after the
    // first composition.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // An empty handler consumes back presses, so the notice can only be closed with its button.
    BackHandler { }

    // An 80%-opaque scrim in the app background colour sits behind the card.
    Box(Modifier.fillMaxSize().background(C.bg.copy(alpha = 0.8f)), contentAlignment = Alignment.Center) {
        Column(
            Modifier
                .width(380.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(C.dlg)
                .border(1.dp, Color(0x40FFFFFF), RoundedCornerShape(18.dp))
                .padding(22.dp, 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Txt("Aviso importante", F.s(15.sp, C.white, FontWeight.Bold, F.outfit))
            Spacer(Modifier.height(12.dp))
            // A 56dp rounded tile holds the large warning icon.
            Box(
                Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFF262629))
                    .border(1.dp, Color(0x40FFFFFF), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) { Icon(Ic.Warning, 28.dp, Color(0xFFC9A227)) }
            Spacer(Modifier.height(14.dp))
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0xFF262629))
                    .border(1.dp, Color(0x40FFFFFF), RoundedCornerShape(12.dp)).padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each paragraph gets its own row with a small warning icon, top-aligned and
                // nudged down 1dp.
                listOf(
                    "O aplicativo é apenas uma plataforma de tecnologia. Não somos responsáveis por qualquer conteúdo adicionado pelos usuários.",
                    "Não fornecemos nem vendemos canais de TV, assinaturas, conteúdo de streaming ou serviços de IPTV. A disponibilidade e o uso de todo o conteúdo são responsabilidade do usuário."
                ).forEach { p ->
                    Row(Modifier, verticalAlignment = Alignment.Top) {
                        Icon(Ic.Warning, 11.dp, Color(0xFFC9A227), Modifier.padding(top = 1.dp))
                        Spacer(Modifier.width(8.dp))
                        Txt(p, F.s(8.5.sp, C.text), maxLines = 4)
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // Focus passes the current focus flag into the lambda. The button background is
            // C.focus while focused and C.accent otherwise.
            Focus(onClick = onDismiss, focusRequester = focusRequester) {
                focused ->
                Row(
                    Modifier.height(50.dp).clip(RoundedCornerShape(14.dp))
                        .background(if (focused) C.focus else C.accent)
                        .padding(horizontal = 22.dp),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center
                ) {
                    Txt("Concordo e continuar", F.s(12.sp, C.bg, FontWeight.Bold, F.outfit))
                }
            }
        }
    }
}

// ── DlgButton ─────────────────────────────────────────────────────────────────
@Composable
private fun DlgButton(label: String, primary: Boolean = false, icon: ImageVector? = null, autoFocus: FocusRequester? = null, danger: Boolean = false, onClick: () -> Unit) {
    // Background and text colours come from when blocks that take the first matching case. Focused
    // and danger gives C.danger, even for a primary button. An unfocused danger button looks like
    // a normal primary or plain one.
    Focus(onClick = onClick, focusRequester = autoFocus) { focused ->
        val bg = when {
            focused && danger -> C.danger
            focused && primary -> C.focus
            primary -> C.accent
            focused -> C.surface2
            else -> C.surface3
        }
        // The text colour follows the same order, so a focused danger button gets white text on
        // the danger colour.
        val fg = when {
            focused && danger -> Color.White
            focused && primary -> C.bg
            primary -> C.bg
            focused -> C.white
            else -> C.text
        }
        // Plain buttons always have a border. Primary buttons get one only while focused;
        // otherwise the border is transparent.
        Row(
            Modifier.height(48.dp).clip(RoundedCornerShape(12.dp)).background(bg)
                .border(1.dp, if (!primary || focused) C.line2 else Color.Transparent, RoundedCornerShape(12.dp))
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center
        ) {
            // The icon and its 6dp gap are added only when an icon is given.
            if (icon != null) {
                Icon(icon, 14.dp, fg)
                Spacer(Modifier.width(6.dp))
            }
            Txt(label, F.s(11.sp, fg, FontWeight.Bold, F.outfit))
        }
    }
}

// ── EpgArea ───────────────────────────────────────────────────────────────────
@Composable
fun RowScope.EpgArea(
    vm: Vm,
    playback: Playback,
    channel: Channel?,
    onRequestFullscreen: () -> Unit,
) {
    // Keyed on the channel id, so the full guide is requested again each time the selection
    // changes. A null channel requests nothing.
    LaunchedEffect(channel?.id) {
        if (channel != null) vm.requestFullEpg(channel)
    }
    // Full guide first, falling back to the short guide.
    val list = channel?.let { ch -> vm.fullEpg.slot(ch.id).value ?: vm.epg.slot(ch.id).value } ?: emptyList()

    // Declared on RowScope so it can take weight(1f) and share the row with a sibling column.
    Column(Modifier.weight(1f).fillMaxHeight()) {
        // The preview has a fixed height of 214dp. Tapping it calls onRequestFullscreen.
        Preview(
            vm,
            playback,
            channel,
            Modifier
                .fillMaxWidth()
                .height(214.dp)
                .tap(onRequestFullscreen),
        )
        Spacer(Modifier.height(8.dp))
        Panel(
            Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            LazyColumn(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Three cases: no channel chosen, a channel with an empty guide (full and short
                // both missing or empty), or the programme list.
                if (channel == null) {
                    item {
                        Txt("Selecione um canal para ver a programação.", F.s(10.sp, C.muted))
                    }
                } else if (list.isEmpty()) {
                    item { Txt("Sem programação disponível.", F.s(10.sp, C.muted)) }
                } else {
                    items(list) { p ->
                        Column(
                            Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0x0FFFFFFF))
                                .padding(8.dp),
                        ) {
                            // A null title shows an em dash. The description row appears whenever
                            // desc is non-null, even when blank.
                            Txt(p.title ?: "—", F.s(10.sp, C.white, FontWeight.Bold, F.outfit), maxLines = 1)
                            p.desc?.let {
                                Txt(it, F.s(8.sp, C.muted), maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
    }
}

// ── EpgPrefetch ───────────────────────────────────────────────────────────────
@Composable
fun EpgPrefetch(vm: Vm, state: LazyListState, channels: List<Channel>, ahead: Int) {
    // Restarts when the list state or the channel list changes. snapshotFlow emits the first
    // visible index, and distinctUntilChanged drops repeats. collectLatest cancels an unfinished
    // request loop when a newer index arrives. With first = 10 and ahead = 5, channels 10 to 14
    // are requested; past the end the slice is empty.
    LaunchedEffect(state, channels) {
        snapshotFlow { state.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collectLatest { first ->
                channels.drop(first).take(ahead).forEach { vm.requestFullEpg(it) }
            }
    }
}

// Passo numerado: círculo com o número e o texto ao lado.
@Composable
fun ExpiredStep(n: Int, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The number is centred in a 26dp white circle, drawn in the primary-button text colour.
        Box(Modifier.size(26.dp).clip(CircleShape).background(C.white), contentAlignment = Alignment.Center) {
            Txt("$n", F.s(11.sp, C.btnPrimaryText, FontWeight.Bold))
        }
        Spacer(Modifier.width(11.dp))
        Txt(label, F.s(11.sp, C.white, FontWeight.Medium))
    }
}

// EPG do canal em foco: prévia, depois o canal do id, depois o primeiro da lista.
@Composable
fun RowScope.FocusedEpg(vm: Vm, playback: Playback, previewChannel: State<Channel?>, previewId: String?, channels: List<Channel>, onLoadEpg: (Channel?) -> Unit) {
    // Picks the channel in order: the preview state, then a lookup by previewId, then the first
    // channel. An empty channel list with no match gives null, and EpgArea then shows its prompt.
    val ch = previewChannel.value ?: vm.channelById[previewId.orEmpty()] ?: channels.firstOrNull()
    // Keying remember on ch and onLoadEpg keeps the lambda identity stable. A tap on the preview
    // then calls onLoadEpg with the channel shown.
    val loadEpg = remember(ch, onLoadEpg) { { onLoadEpg(ch) } }
    EpgArea(vm, playback, ch, loadEpg)
}

// Medidor em arco para o valor dado.
@Composable
fun Gauge(value: Double, modifier: Modifier) {
    // Both arcs start at 135° (Compose measures clockwise from three o'clock). The dim track
    // sweeps 270°. The bright arc sweeps 270 × value, so 0.5 gives 135°. value is not clamped
    // here.
    Canvas(modifier) {
        val stroke = Stroke(6.dp.toPx(), cap = StrokeCap.Round)
        drawArc(C.white.copy(alpha = 0.15f), 135f, 270f, false, style = stroke)
        drawArc(C.white, 135f, 270f * value.toFloat(), false, style = stroke)
    }
}

/**
 * A home card that scales up and turns brighter while focused. Its Focus key is "home:" plus the
 * card key, and it takes initial focus only when a requester is passed.
 */
@Composable
fun GlassCard(card: VitrineCard, requester: FocusRequester?) {
    Focus(
        Modifier.size(166.dp, 168.dp),
        card.onClick,
        focusRequester = requester,
        key = "home:${card.key}",
    ) { hov ->
        val kFac = animateFloatAsState(if (hov) 1.0f else 0.0f, tween(160), label = "k")
        // The same rounded shape is used for the clip and the border, so the outline follows the
        // clipped corners.
        val shape = RoundedCornerShape(12.dp)
        // kFac animates from 0 to 1 over 160ms on focus, so scale grows from 1.0 to 1.08. Scaling
        // in graphicsLayer leaves the layout size unchanged and does not push the neighbouring
        // cards.
        Box(
            modifier = Modifier.fillMaxSize()
                .graphicsLayer { val scale = 1f + 0.08f * kFac.value; scaleX = scale; scaleY = scale }
        ) {
            // The focused card swaps to a brighter gradient and drops its border to transparent.
            Box(
                modifier = Modifier.fillMaxSize()
                    .clip(shape)
                    .background(
                        if (hov) Brush.linearGradient(listOf(Color(0x4DFFFFFF), Color(0x3DFFFFFF), Color(0x42FFFFFF)))
                        else Brush.linearGradient(listOf(Color(0x14FFFFFF), Color(0x0FFFFFFF), Color(0x12FFFFFF)))
                    )
                    .border(1.dp, if (hov) Color.Transparent else Color(0x24FFFFFF), shape)
                    .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                Txt(card.title, F.s(14.sp, C.white, FontWeight.SemiBold, F.outfit), Modifier.align(Alignment.TopStart))
                Column(modifier = Modifier.align(Alignment.BottomStart)) {
                    Txt(card.count, F.s(10.5.sp, C.white, FontWeight.SemiBold))
                    Spacer(Modifier.height(3.dp))
                    Txt(card.sub, F.s(7.5.sp, if (hov) C.text else C.dim))
                }
                // The icon disc sits at the centre-right, 2dp low. It turns solid white on focus,
                // and the icon is then drawn in the dark primary-text colour.
                Box(
                    modifier = Modifier.align(Alignment.CenterEnd).offset(y = 2.dp).size(72.dp).clip(CircleShape)
                        .background(if (hov) Brush.linearGradient(listOf(C.white, C.white))
                        else Brush.linearGradient(listOf(Color(0x24FFFFFF), Color(0x12FFFFFF)))),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier.size(56.dp).clip(CircleShape)
                            .background(if (hov) Color(0x0F000000) else Color(0x0FFFFFFF))
                            .border(1.dp, if (hov) Color(0x26000000) else Color(0x4DFFFFFF), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon is chosen by card key. Any key not listed, including PLAYLISTS,
                        // gets the lists icon.
                        val iconSolid = when (card.key) { "CANAIS" -> SolidIc.Tv; "FILMES" -> SolidIc.Film; "SERIES" -> SolidIc.Clap; "FUTEBOL" -> SolidIc.Ball; else -> SolidIc.Lists }
                        val c = if (hov) C.btnPrimaryText else C.white
                        Icon(iconSolid, 36.dp, c)
                    }
                }
            }
        }
    }
}

/**
 * Builds the four home cards and their counts, then places them in HomeFrame. The card whose key
 * equals the current tab name receives initial focus.
 */
@Composable
fun HomeCards(vm: Vm, playback: Playback, ui: Ui, onSearch: () -> Unit, onReload: (() -> Unit)?, onSettings: () -> Unit) {
    // Plural for categories: 1 gives "1 categoria" and 0 gives "0 categorias".
    fun cats(n: Int) = if (n == 1) "1 categoria" else "$n categorias"

    // Shows the loading text until that section's state is READY. After that the count is
    // formatted with the pt-BR NumberFormat remembered below, so 1234 channels shows as "1.234
    // canais" and 1 as "1 canal".
    fun cnt(nf: java.text.NumberFormat, n: Int, hasAll: Boolean, singular: String, plural: String): String =
        if (!hasAll) "Carregando…"
        else "${nf.format(n)} ${if (n == 1) singular else plural}"

    // 1 NumberFormat reutilizado entre recompositions.
    val nf = remember { java.text.NumberFormat.getIntegerInstance(java.util.Locale("pt", "BR")) }
    // The lambda runs inside HomeFrame's Box as BoxScope, which is what makes align() available
    // below.
    HomeFrame(vm, onSearch, onReload, onSettings) {
        // Os cartões (o corpo compilado desta chamada, TvDemoKt$$ExternalSyntheticLambda45 classe 1).
        val ready = LoadState.READY
        // The playlist in use is the first one for which same() against the current account is
        // true. With no account, let gives null and the == true check fails.
        val current = vm.store.playlists.firstOrNull { pl -> vm.account?.let { pl.same(it) } == true }
        val n = vm.store.playlists.size
        // Each card's click opens its section through ui. The playlists card shows the total and
        // the name of the list in use, if there is one.
        val cards = listOf(
            VitrineCard("CANAIS", "Canais ao vivo", cnt(nf, vm.allowedChannels().size, vm.liveState == ready, "canal", "canais"), cats(vm.liveCats.size)) { ui.openSection(Tab.CANAIS) },
            VitrineCard("FILMES", "Filmes", cnt(nf, vm.movies.size, vm.movieState == ready, "filme", "filmes"), cats(vm.movieCats.size)) { ui.openSection(Tab.FILMES) },
            VitrineCard("SERIES", "S\u00e9ries", cnt(nf, vm.series.size, vm.seriesState == ready, "s\u00e9rie", "s\u00e9ries"), cats(vm.seriesCats.size)) { ui.openSection(Tab.SERIES) },
            VitrineCard("PLAYLISTS", "Playlists", if (n == 1) "1 playlist" else "$n playlists", if (current != null) "Em uso: " + current.name else "Suas listas") { ui.toPlaylists() },
        )
        val requester = remember { FocusRequester() }
        // InitialFocus is given the shared requester, which only the card matching ui.tab
        // receives.
        InitialFocus(requester, null)
        // Voltar na Home não tem o que fechar aqui (false): o Shell pergunta se sai.
        ui.homeBack = remember { { false } }
        // The row sits 156dp from the top, below the logo that HomeFrame places at 58dp.
        Row(Modifier.align(Alignment.TopCenter).padding(top = 156.dp), Arrangement.spacedBy(12.dp), Alignment.Top) {
            // O cartão da aba atual recebe o foco inicial.
            for (card in cards) GlassCard(card, if (card.key == ui.tab.name) requester else null)
        }
    }
}

/// Casca comum da Home: fundo, cabeçalho mínimo (relógio + ações) e rodapé de status.
@Composable
fun HomeFrame(
    vm: Vm,
    onSearch: () -> Unit,
    onReload: (() -> Unit)?,
    onSettings: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Children of the Box draw in order, so content(), called last, sits above the background,
    // header and footer.
    Box(Modifier.fillMaxSize()) {
        ScreenBackground()

        // Logo pequeno no topo.
        Logo(
            Modifier.align(Alignment.TopCenter).padding(top = 58.dp),
            20f,
        )

        // Utilitários no topo direito: busca, recarregar e configurações.
        Row(
            Modifier.align(Alignment.TopEnd).padding(top = 22.dp, end = 30.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The reload button is added only when a reload action is given. Search and settings
            // are always shown.
            RoundBtn(Ic.Search, "Buscar", "home:search", onSearch)
            onReload?.let { RoundBtn(Ic.Refresh, "Recarregar", "home:reload", it) }
            RoundBtn(Ic.Settings, "Configurações", "home:settings", onSettings)
        }

        // Relógio no canto superior esquerdo.
        ClockBlock(Modifier.align(Alignment.TopStart).padding(start = 30.dp, top = 22.dp))

        // Rodapé institucional mínimo
        DeviceFooter(vm, Modifier.align(Alignment.BottomCenter).padding(horizontal = 10.dp))

        // The caller's content runs in this Box's scope, so it can align itself against the full
        // screen.
        content()
    }
}

// Ícone vetorial tingido com a cor dada.
@Composable
fun Icon(vector: ImageVector, sizePx: Float, tint: Color = C.white, modifier: Modifier = Modifier, contentDescription: String? = null) {
    // sizePx is applied with .dp. The vector is tinted through a colour filter, so its own colours
    // are replaced by tint.
    Image(
        painter = rememberVectorPainter(vector), contentDescription = contentDescription,
        modifier = modifier.size(sizePx.dp),
        colorFilter = ColorFilter.tint(tint),
    )
}

@Composable
fun InfoBox(label: String, value: String, valueSize: Float, labelSize: Float) {
    // The box has a fixed width of 150dp, so a long value is laid out by Txt within that width.
    Column(
        Modifier
            .width(150.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(C.field)
            .border(1.dp, C.panelBorder, RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 7.dp)
    ) {
        // A small, spaced, semi-bold caption in the faint colour sits above the value.
        Txt(label, F.s(7.sp, C.faint, FontWeight.SemiBold, letterSpacing = 0.8.sp))
        Spacer(Modifier.height(2.dp))
        Txt(value, F.s(valueSize.sp, C.white, FontWeight.Bold, F.outfit, labelSize.sp))
    }
}

/** Pill de metadado compacta. */
@Composable
fun MetaChip(content: @Composable () -> Unit) {
    // A rounded pill on the mobile item colour that lays its content out in a row.
    Row(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(MB_ITEM)
            .padding(horizontal = 11.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { content() }
}

/** Tela de ativação: aparelho não ativo.
 *  Conteúdo rolável, bloco ancorado no topo. */
@Composable
fun MobileActivation(vm: Vm, onOpenDemo: () -> Unit) {
    // Status text and colour come from the same statusLine used by the TV screens.
    val (statusText, statusColor) = statusLine(vm.act)
    // The background goes on before the insets padding, so it also fills behind the system bars.
    // The content itself is kept clear of them and scrolls.
    Column(
        Modifier.fillMaxSize().background(MB_BG)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .verticalScroll(rememberScrollState())
            .padding(start = 22.dp, end = 22.dp, top = 16.dp, bottom = 22.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        Logo(Modifier, 11.5f)
        // A fixed 110dp gap pushes the status block well below the logo.
        Spacer(Modifier.height(110.dp))
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Status chip
            Row(
                Modifier.clip(RoundedCornerShape(14.dp))
                    .background(statusColor.copy(alpha = 0.12f))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(6.dp).clip(CircleShape).background(statusColor))
                Spacer(Modifier.width(6.dp))
                // translate = false because the status text is passed as already built.
                Txt(statusText, F.s(12.sp, statusColor, FontWeight.SemiBold), translate = false)
            }
            Spacer(Modifier.height(14.dp))
            // Título
            Txt("Este aparelho não está ativo", F.s(23.sp, Color.White, FontWeight.Bold, F.outfit),
                maxLines = 2, align = TextAlign.Center)
            Spacer(Modifier.height(6.dp))
            val siteHost = Activation.site.removePrefix("https://").removePrefix("http://").trimEnd('/')
            // Texto já traduzido via I18n.tr
            Txt(
                "${I18n.tr("Para mais informações, acesse")} $siteHost ${I18n.tr("e informe os dados abaixo.")}",
                F.s(13.5.sp, MB_SEC).copy(lineHeight = 20.sp),
                maxLines = 3, align = TextAlign.Center, translate = false,
            )
        }
        Spacer(Modifier.height(22.dp))
        // Card com os dados do aparelho
        Box(Modifier.padding(horizontal = 0.dp)) {
            // The device card is drawn with its second argument false and its third set to 0dp.
            MobileDeviceCard(vm, false, 0.dp)
        }
        Spacer(Modifier.height(22.dp))
        // Botão secundário — abre o Demo
        Row(
            Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(25.dp))
                .border(1.5.dp, Color(0x59FFFFFF), RoundedCornerShape(25.dp))
                .clickable(onClick = onOpenDemo),
            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
        ) {
            // The whole 50dp row is clickable and opens the demo.
            Icon(Ic.play, 16f, Color.White)
            Spacer(Modifier.width(8.dp))
            Txt("Conhecer o app (Demo)", F.s(15.sp, Color.White, FontWeight.Bold))
        }
        // An explanatory line sits 10dp below the demo button, centred across the full width.
        Txt(
            "O Demo mostra vídeos e músicas de exemplo.",
            F.s(12.sp, MB_DIM),
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp), align = TextAlign.Center,
        )
    }
}

@Composable
fun MobileDisclaimer(onClose: () -> Unit) {
    // Back presses are swallowed, so only the button closes this notice.
    BackHandler {}
    val panelSrc = remember { MutableInteractionSource() }
    // A click handler with no indication on the full-screen background takes taps that would
    // otherwise fall through. Tapping outside the card does nothing.
    Box(Modifier.fillMaxSize().background(MB_BG).clickable(panelSrc, null) {}, Alignment.Center) {
        Column(
            Modifier.padding(22.dp).fillMaxWidth().clip(RoundedCornerShape(22.dp))
                .background(MB_PANEL).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(Modifier.size(56.dp).clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF2A2A2E)), contentAlignment = Alignment.Center) {
                Icon(MobIc.Warn, 28.dp, Color(0xFFFBBF24))
            }
            Spacer(Modifier.height(12.dp))
            Txt("Aviso importante", F.s(20.sp, Color.White, FontWeight.Bold, F.outfit))
            Txt("Leia antes de começar", F.s(12.5.sp, MB_SEC), Modifier.padding(top = 2.dp))
            Spacer(Modifier.height(14.dp))
            val items = listOf(
                "O Orbita Play é apenas um player. Ele não tem nem fornece nenhum canal, filme ou série.",
                "Você usa as suas próprias listas, e o conteúdo é de responsabilidade do usuário."
            )
            // One tinted row per paragraph, each with a warning icon and up to six lines of text.
            items.forEach {
                Row(
                    Modifier.padding(bottom = 10.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp))
                        .background(MB_ITEM).padding(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(MobIc.Warn, 16.dp, Color(0xFFFBBF24), Modifier.padding(top = 1.dp))
                    Spacer(Modifier.width(8.dp))
                    // The text takes the remaining width through weight(1f), and 6 is its maximum
                    // number of lines.
                    Txt(it, F.s(12.5.sp, Color(0xFFE4E4E8)).copy(lineHeight = 18.sp), Modifier.weight(1f), 6)
                }
            }
            Spacer(Modifier.height(6.dp))
            // A full-width white pill calls onClose.
            Box(
                Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(24.dp)).background(Color.White)
                    .clickable(onClick = onClose),
                contentAlignment = Alignment.Center
            ) { Txt("Entendo", F.s(15.sp, MB_DARK, FontWeight.Bold)) }
        }
    }
}

@Composable
fun MobileEmpty(msg: String) {
    Txt(
        msg, F.s(14.sp, MB_DIM),
        Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, top = 60.dp),
        3, TextAlign.Center
    )
}

/**
 * Four-digit PIN entry. The remembered state is keyed on prompt, so a new prompt starts with an
 * empty entry, no error and a fresh focus requester.
 */
@Composable
fun MobilePin(prompt: PinPrompt, onCancel: () -> Unit) {
    var entered by remember(prompt) { mutableStateOf("") }
    var errorText by remember(prompt) { mutableStateOf<String?>(null) }
    val focusRequester = remember(prompt) { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // Each new prompt focuses the hidden field and opens the soft keyboard. keyboard is null when
    // no controller is available.
    LaunchedEffect(prompt) {
        focusRequester.requestFocus()
        keyboard?.show()
    }
    // Back cancels the prompt, the same as Cancelar or a tap outside.
    BackHandler(onBack = onCancel)
    // The dark scrim is clickable with no indication and cancels on tap.
    Box(
        Modifier.fillMaxSize().background(Color(0xC7141414))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onCancel),
        contentAlignment = Alignment.Center
    ) {
        // The card's empty click handler takes taps inside it, so they do not reach the scrim and
        // cancel.
        Column(
            Modifier.padding(26.dp).fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(MB_PANEL)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Ic.lock, 30f, Color.White)
            Spacer(Modifier.height(10.dp))
            Txt(prompt.title, F.s(19.sp, Color.White, FontWeight.Bold, F.outfit), align = TextAlign.Center, maxLines = 2)
            if (prompt.subtitle.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Txt(prompt.subtitle, F.s(13.sp, MB_SEC), maxLines = 3, align = TextAlign.Center)
            }
            Spacer(Modifier.height(18.dp))
            Box(Modifier, contentAlignment = Alignment.Center) {
                // Invisible 1dp field that takes the typed digits; the dots below show how many were entered.
                BasicTextField(
                    value = entered,
                    onValueChange = { value ->
                        // Digits only, at most four; any edit, including a deletion, clears the
                        // error shown under the dots. At four the prompt checks them: null is done,
                        // else its message shows and the entry empties.
                        entered = value.filter { it.isDigit() }.take(4)
                        errorText = null
                        if (entered.length == 4) prompt.submit(entered)?.let { errorText = it; entered = "" } ?: onCancel()
                    },
                    textStyle = F.s(1.sp, Color.Transparent),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    cursorBrush = SolidColor(Color.Transparent),
                    modifier = Modifier.width(1.dp).focusRequester(focusRequester)
                )
                // Tapping the dots focuses the hidden field again and reopens the keyboard, in
                // case it was closed after the first request.
                Row(
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        focusRequester.requestFocus()
                        keyboard?.show()
                    },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Dots fill from the left by the number of digits entered. With two digits,
                    // dots 0 and 1 are opaque and the rest are at 20% alpha.
                    repeat(4) { i ->
                        Box(Modifier.size(18.dp).clip(CircleShape).background(if (i < entered.length) Color.White else Color.White.copy(alpha = .20f)))
                    }
                }
            }
            // The error row appears only while errorText is set. The next edit clears it.
            errorText?.let {
                Spacer(Modifier.height(12.dp))
                Txt(it, F.s(13.sp, Color(0xFFFF8095), FontWeight.Medium))
            }
            Spacer(Modifier.height(20.dp))
            // A 44dp translucent pill that cancels.
            Box(Modifier.fillMaxWidth().height(44.dp).clip(RoundedCornerShape(22.dp)).background(Color.White.copy(alpha = .12f)).clickable(onClick = onCancel), contentAlignment = Alignment.Center) {
                Txt("Cancelar", F.s(14.sp, Color.White, FontWeight.SemiBold))
            }
        }
    }
}

/**
 * TV movie detail page. It loads the metadata and movie info, works out title, resume point, cast
 * and recommendations, and tracks a focus zone that drives an animated page scroll. All of this is
 * handed to MovieDetailContent.
 */
@Composable
fun MovieDetailBody(vm: Vm, playback: Playback?, ui: Ui, movie: Movie) {
    // O cartaz do TMDB (título, logo, sinopse e o id dos recomendados) entra na frente da fila.
    LaunchedEffect(movie.id) { vm.loadMeta(movie); vm.loadMovieInfo(movie) }

    // Filled by loadSiteAdds, which runs again when the movie id or the catalogue list changes.
    val similar = remember { mutableStateOf<List<MovieRec>>(emptyList()) }
    LaunchedEffect(movie.id, vm.movies) { loadSiteAdds(vm, movie, similar) }

    // slot() gives observable per-id state, so the page recomposes when the info for this id
    // arrives.
    val info = vm.movieInfos.slot(movie.id).value
    val meta = vm.metaOf(movie)
    // The metadata id wins when meta exists. Otherwise the movie's own field is trimmed and
    // parsed: " 550 " gives 550, while "0" or "abc" give null.
    val tmdbId = meta?.id ?: movie.tmdb?.trim()?.toIntOrNull()?.takeIf { it > 0 }
    // Only offer resume for unfinished progress past 30 s.
    val saved = vm.store.progress["mv:${movie.id}"]
        ?.takeIf { !it.finished && it.pos > 30_000L }
    // With metadata, its title is shown. Otherwise the first part of Tmdb.clean applied to the raw
    // name is used.
    val shownTitle = if (meta != null) meta.title else Tmdb.clean(movie.name).first
    val genre = meta?.genres ?: info?.genre

    // Cast: cached TMDB cast first, refreshed once the TMDB id is known.
    val tmdbCast = remember {
        // The first value comes from the cached cast and is computed once. The LaunchedEffect
        // below replaces it when a fetch for the current id returns.
        mutableStateOf<List<Tmdb.Person>>(tmdbId?.let { Tmdb.cachedCast(it, false) } ?: emptyList())
    }
    LaunchedEffect(tmdbId) { tmdbId?.let { tmdbCast.value = Tmdb.cast(it, false) } }
    val castNames = info?.cast
    // Without TMDB cast, fall back to the comma-separated names from the movie info.
    val castPeople = remember(tmdbCast.value, castNames) {
        // Falls back to the comma list only when the fetched cast is empty. "A, B,,C" becomes A, B
        // and C, with at most 12 names and no photo or role data.
        tmdbCast.value.ifEmpty {
            (castNames ?: "").split(',')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .take(12)
                .map { Tmdb.Person(it, null, null) }
        }
    }

    val recs = remember { mutableStateOf<List<MovieRec>>(emptyList()) }
    // The recommendations are recomputed when the resolved id or the catalogue changes.
    LaunchedEffect(tmdbId, vm.movies) { recs.value = vm.movieRecs(tmdbId, movie) }

    val hasCast = castPeople.isNotEmpty()
    val hasRecs = recs.value.isNotEmpty()
    val playFocus = remember { FocusRequester() }
    val castListState = rememberLazyListState()
    val recListState = rememberLazyListState()
    // One requester per cast entry or recommendation, rebuilt whenever the list changes. The
    // matching index resets to 0 at the same time, so it never points past a new, shorter row.
    val castFocus = remember(castPeople) { castPeople.map { FocusRequester() } }
    val recFocus = remember(recs.value) { recs.value.map { FocusRequester() } }
    val castIndex = remember(castPeople) { mutableIntStateOf(0) }
    val recIndex = remember(recs.value) { mutableIntStateOf(0) }
    // 0 = hero, 1 = first row, 2 = last row; drives the animated page scroll.
    val focusZone = remember { mutableIntStateOf(0) }
    // Coroutine scope tied to this page. enterRow uses it to scroll and then focus.
    val scope = rememberCoroutineScope()

    // Scrolls a row to the given item (clamped) and focuses it.
    fun enterRow(
        scope: CoroutineScope,
        rowState: LazyListState,
        row: List<FocusRequester>,
        target: Int,
    ) {
        // An empty row is ignored, so there is never an index to clamp into an empty range.
        if (row.isEmpty()) return
        // The target is clamped into the row: 7 in a row of 5 becomes 4, and -1 becomes 0.
        val t = target.coerceIn(0, row.size - 1)
        // The row scrolls before focus is requested, so the target item is laid out and its
        // requester is attached when requestFocus runs.
        scope.launch {
            rowState.scrollToItem(t)
            row[t].requestFocus()
        }
    }

    // Focus starts on the play button.
    InitialFocus(playFocus)

    // The hero block is 520 tall when a cast row exists and 330 otherwise.
    val heroH = if (hasCast) 520f else 330f
    val zone = focusZone.intValue
    // Zone 1 scrolls the page by 160dp and zone 2 by heroH − 190 (330dp with cast, 140dp without).
    // Any other zone scrolls to 0. Changes animate over 300ms.
    val scrollOffset = animateDpAsState(
        when (zone) {
            1 -> 160.dp
            2 -> (heroH - 190f).dp
            else -> 0.dp
        },
        tween(300, easing = FastOutSlowInEasing),
        label = "mdScroll",
    )
    // Total page height is heroH + 240, e.g. 760 with cast.
    val pageH = heroH + 30f + 190f + 20f
    val touch = rememberTouchDevice()

    // Extra touch-drag offset on top of the focus-driven scroll; reset when the zone changes.
    val dragY = remember { mutableFloatStateOf(0f) }
    // Switching focus zone drops any extra distance dragged by touch, so the animated offset takes
    // over again.
    LaunchedEffect(focusZone.intValue) { dragY.floatValue = 0f }
    val density = LocalDensity.current
    val pageOffset = remember { mutableFloatStateOf(0f) }
    // y is the new absolute offset in pixels, floored at 0, and dragY keeps it relative to the
    // animated base. With base 160px and dy −50, y becomes 210 and dragY 50. With dy 300, y is 0
    // and dragY −160.
    val dragState = rememberDraggableState { dy ->
        val basePx = with(density) { scrollOffset.value.toPx() }
        val y = (basePx + dragY.floatValue - dy).coerceAtLeast(0f)
        dragY.floatValue = y - basePx
        pageOffset.floatValue = y
    }
    // Prefers the w780 backdrop from the metadata, then the one in the movie info.
    val backdrop = meta?.backdropUrl("w780") ?: info?.backdrop

    // Vertical dragging is attached only on touch devices. Remote users move through the page by
    // focus zones alone.
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(C.bg)
            .then(if (touch) Modifier.draggable(dragState, Orientation.Vertical) else Modifier),
    ) {
        // maxHeight comes from the BoxWithConstraints scope, so the content can size itself
        // against the visible height.
        MovieDetailContent(
            maxHeight = maxHeight,
            density = density,
            backdrop = backdrop,
            scrollOffset = scrollOffset.value,
            pageH = pageH,
            pageOffset = pageOffset,
            dragY = dragY,
            hasCast = hasCast,
            hasRecs = hasRecs,
            recListState = recListState,
            recFocus = recFocus,
            recIndex = recIndex,
            castListState = castListState,
            cast = castPeople,
            castFocus = castFocus,
            castIndex = castIndex,
            heroH = heroH,
            vm = vm,
            ui = ui,
            title = shownTitle,
            meta = meta,
            movie = movie,
            info = info,
            saved = saved,
            genre = genre,
            similar = similar.value,
            focusZone = focusZone,
            playFocus = playFocus,
            playback = playback,
            recs = recs.value,
            onEnterRecs = { enterRow(scope, recListState, recFocus, it) },
            onEnterCast = { enterRow(scope, castListState, castFocus, it) },
        )
    }
}

// ──────────────────────────────────────────────────────────────────────────────
// Raiz
// ──────────────────────────────────────────────────────────────────────────────

/** Casca principal: escolhe a tela pela rota/aba e sobrepoe dialogos e o toast. */
@Composable
fun Shell(vm: Vm, playback: Playback, ui: Ui, onExit: () -> Unit) {
    // Exit confirmation state, local to the shell. Back, close requests and the dialog buttons all
    // set or clear it.
    var confirmExit by remember { mutableStateOf(false) }
    // The top of the route stack. null means no pushed route, so home or a tab is shown.
    val route = ui.stack.lastOrNull()

    // The hooks are set on ui during every composition. remember(vm) keeps the same lambda
    // instances as long as vm is the same.
    ui.noList = remember(vm) { { vm.onNoList() } }
    ui.listBad = remember(vm) { { vm.onListBad() } }

    // Back first pops a route, then leaves a tab for home. On home it asks ui.homeBack, and a
    // false result opens the exit dialog. HomeCards sets homeBack to always return false.
    BackHandler {
        when {
            route != null -> ui.back()
            !ui.home -> ui.goHome()
            !ui.homeBack() -> confirmExit = true
        }
    }

    // Search and settings are opened with FocusMem.last, so the route records the focus at the
    // moment it was opened.
    val openSearch = remember(ui) { { ui.open(Route.Search(FocusMem.last)) } }
    val openSettings = remember(ui) { { ui.open(Route.Settings(FocusMem.last)) } }
    // Reload stops playback before reloading, and the same lambda is exposed on ui.
    val reloadAll = remember(playback, vm) { { playback.stop(); vm.reloadAll() } }
    ui.reloadAll = reloadAll

    // A new list error closes any exit dialog and runs ui.listBad, which was set above to
    // vm.onListBad.
    LaunchedEffect(vm.listError) {
        if (vm.listError != null) {
            confirmExit = false
            ui.listBad()
        }
    }

    // Pedidos de fechar/voltar ao inicio chegam como contadores; so reage quando mudam
    val seenClose = remember { intArrayOf(vm.closeReq) }
    // seenClose holds the counter value at first composition in a plain array, which does not
    // trigger recomposition. The effect's first run therefore does nothing. Each later increment
    // exits fullscreen if it is on, else pops a route, else asks to exit.
    LaunchedEffect(vm.closeReq) {
        if (vm.closeReq != seenClose[0]) {
            seenClose[0] = vm.closeReq
            when {
                playback.fullscreen -> playback.fullscreen = false
                ui.stack.isNotEmpty() -> ui.back()
                else -> confirmExit = true
            }
        }
    }

    val seenHome = remember { intArrayOf(vm.homeReq) }
    // Same counter pattern as close: each increment after the first composition sends the UI home.
    LaunchedEffect(vm.homeReq) {
        if (vm.homeReq != seenHome[0]) {
            seenHome[0] = vm.homeReq
            ui.goHome()
        }
    }

    // Reaching home stops any playback.
    LaunchedEffect(ui.home) {
        if (ui.home) playback.stop()
    }

    val onChannels = route == null && !ui.home && ui.tab == Tab.CANAIS
    // The notice is shown only on the channels tab with no route pushed, not on home, and not in
    // fullscreen.
    LaunchedEffect(onChannels, playback.fullscreen) {
        playback.noticeVisible = onChannels && !playback.fullscreen
    }

    // Every change to the toast tick schedules its hide.
    LaunchedEffect(AppToast.tick) {
        AppToast.hideLater()
    }

    var lastPrompt by remember { mutableStateOf<PinPrompt?>(null) }
    LaunchedEffect(ui.pinPrompt) {
        lastPrompt = ui.pinPrompt
    }

    // Premium layout only when the stored value is exactly "premium".
    val premium = vm.store.homeLayout.value == "premium"

    Box(modifier = Modifier.fillMaxSize()) {
        // Each pushed route fully replaces the tab content. Settings, search and playlists are
        // wrapped in PmFrame, the detail and login screens are not.
        when (route) {
            is Route.MovieDetail -> MovieDetail(vm, playback, ui, route.movie)
            is Route.SeriesDetail -> SeriesDetail(vm, playback, ui, route.series)
            is Route.Settings -> PmFrame(premium, ui, 6) { SettingsScreen(vm, playback, ui) }
            is Route.Search -> PmFrame(premium, ui, 4) { SearchScreen(vm, playback, ui) }
            is Route.Playlists -> PmFrame(premium, ui, 5) { PlaylistsScreen(vm, ui) }
            is Route.AddPlaylist -> LoginScreen(vm, true, remember(ui) { { ui.back() } })
            // With no route: the mobile home draws only a background here, while the TV home draws
            // premium or card layout.
            null -> when {
                // The mobile-home check comes before the plain home check, so the mobile case
                // never reaches the TV layouts.
                ui.home && ui.mobileHome -> Box(Modifier.fillMaxSize().background(C.bg))
                ui.home -> if (premium) {
                    PremiumHome(vm, playback, ui)
                } else {
                    HomeCards(vm, playback, ui, openSearch, reloadAll, openSettings)
                }
                else -> when (ui.tab.ordinal) {
                    // Tab ordinals 0 to 3 choose channels, movies, series and favourites. Any
                    // other ordinal throws NoWhenBranchMatchedException.
                    0 -> PmFrame(premium, ui, 1) { ChannelsScreen(vm, playback, ui) }
                    1 -> PmFrame(premium, ui, 2) { MoviesScreen(vm, playback, ui) }
                    2 -> PmFrame(premium, ui, 3) { SeriesScreen(vm, playback, ui) }
                    3 -> PmFrame(premium, ui, -1) { FavoritesScreen(vm, playback, ui) }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

        // The dismiss lambda clears pinPrompt only if it still holds this prompt, so a newer
        // prompt set in the meantime is not closed.
        ui.pinPrompt?.let { prompt ->
            PinDialog(prompt, remember(ui, prompt) { { if (ui.pinPrompt == prompt) ui.pinPrompt = null } })
        }

        // Confirming stops playback and then calls onExit. Dismissing only hides the dialog.
        if (confirmExit) {
            ConfirmDialog(
                "Sair do Aurora TV?",
                "O que estiver tocando será fechado.",
                "Sair",
                remember(playback, onExit) { { playback.stop(); onExit() } },
                remember { { confirmExit = false } },
            )
        }

        // The toast is pinned 36dp above the bottom edge and drawn over everything above it in
        // this Box.
        AppToast.text?.let { text ->
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 36.dp)
                    .background(Color(0xEE1C1C1F), RoundedCornerShape(8.dp))
                    .padding(horizontal = 14.dp, vertical = 8.dp),
            ) {
                Txt(text, F.s(9.sp, C.white, FontWeight.Medium))
            }
        }
    }
}

/** Dialogo generico de confirmacao (sair, excluir playlist, limpar favoritos...). */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    icon: ImageVector? = null,
    dangerous: Boolean = false,
) {
    // The remote's focus starts on "Cancelar" and stays in the button row (ConfirmDialogKeyHandler).
    val onConfirmBtn = remember { mutableStateOf(false) }
    // Cancel gets initial focus. runCatching keeps a requester that is not yet attached from
    // throwing.
    val cancelFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { cancelFocus.requestFocus() } }
    Overlay {
        LinearColumn(
            modifier = Modifier
                .width(360.dp)
                .background(surfaceColor, RoundedCornerShape(dialogRadius))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The optional icon is tinted with the error colour for dangerous actions and cyan
            // otherwise.
            if (icon != null) Icon(icon, null, tint = if (dangerous) Theme.err else Theme.cyan, modifier = Modifier.size(26.dp))
            Txt(title, Theme.base.copy(fontSize = 14.sp, fontWeight = FontWeight.Bold))
            // Long messages scroll inside the dialog instead of stretching it.
            LinearColumn(modifier = Modifier.verticalScroll(rememberScrollState())) {
                Txt(message, Theme.small.copy(color = textMuted, lineHeight = 20.sp))
            }
            // Key events in the button row go first to ConfirmDialogKeyHandler, which receives the
            // confirm-focus flag.
            LinearRow(Modifier.padding(top = 4.dp).onPreviewKeyEvent(ConfirmDialogKeyHandler(onConfirmBtn, 0))) {
                // Both buttons take weight(1f), so they share the row equally.
                DialogAction("Cancelar", secondary = true, modifier = Modifier.weight(1f).focusRequester(cancelFocus), onClick = onDismiss)
                Box(Modifier.padding(start = 10.dp))
                // The confirm button reports its focus into onConfirmBtn, which the row's key
                // handler reads.
                DialogAction(
                    confirmLabel,
                    modifier = Modifier.weight(1f).onFocusChanged { onConfirmBtn.value = it.isFocused },
                    colors = if (dangerous) ButtonDefaults.buttonColors(containerColor = Theme.err) else ButtonDefaults.buttonColors(),
                    onClick = onConfirm,
                )
            }
        }
    }
}

@Composable
private fun DialogAction(
    label: String,
    secondary: Boolean = false,
    modifier: Modifier = Modifier,
    enableKey: String? = "*",
    colors: ButtonColors? = null,
    onClick: () -> Unit,
) {
    // enableKey?.isNotEmpty() != false is true for null and for any non-empty key, and false only
    // for an empty string. With the default "*", the button is enabled.
    val enabled = enableKey?.isNotEmpty() != false
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = colors ?: if (secondary) {
            ButtonDefaults.buttonColors(containerColor = ripple, contentColor = textMuted, disabledContainerColor = bg)
        } else {
            ButtonDefaults.buttonColors()
        },
        shape = CircleShape,
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        modifier = modifier,
    ) {
        // Enabled labels use Color.Unspecified and take the button's content colour. Disabled
        // labels are muted.
        Txt(label, Theme.small.copy(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = if (enabled) Color.Unspecified else textMuted))
    }
}

// ══════════════════ velocímetro ══════════════════

@Composable fun SpeedTestCard() {
    // sc belongs to this card, so a test started from the button runs in a scope that is cancelled
    // when the card leaves composition. st is a short alias for the same SpeedTest object.
    val sc = rememberCoroutineScope(); val st = SpeedTest
    // IntrinsicSize.Min on the row, together with fillMaxHeight on both panels, gives the two
    // panels the taller one's height.
    val h = Modifier.fillMaxWidth().height(IntrinsicSize.Min)
    Row(h, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The gauge reads the live value, the scale maximum and the running flag, so it moves as
        // the test reports.
        SPanel("VELOCIDADE", Modifier.weight(1f).fillMaxHeight(), null, Ic.Speed,
            { InstantGauge(SpeedTest.live, SpeedTest.gaugeMax, SpeedTest.running) }) {
            // The panel body starts the test in the card's coroutine scope
            SpeedTestButton(sc)
        }
        Spacer(Modifier.width(12.dp))
        // The subtitle shows until a finished result exists and also while a test runs. It is
        // hidden only once a test is done and idle.
        SPanel("RESULTADO", Modifier.weight(1f).fillMaxHeight(),
            subtitle = if (!SpeedTest.done || SpeedTest.running) "O teste usa a internet deste aparelho de verdade." else null, icon = Ic.Wifi) {
            ResultsGrid(st.running, st.phase, st.down, st.up, st.ping)
        }
    }
}
/**
 * Returns "…" only while a test is running and its current phase equals kind, otherwise the given
 * text.
 */
fun speedTestPhaseText(kind: String, normal: String): String = if (SpeedTest.running && SpeedTest.phase == kind) "…" else normal

// ══════════════════ barra fixa (sticky) ══════════════════
@Composable fun StickyBar(visible: Boolean, title: String, onBack: () -> Unit) {
    // When not visible, nothing is composed and no space is taken.
    if (!visible) return
    Column(Modifier.fillMaxWidth().background(Color(0xF7141414), RectangleShape), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A 56dp row with a round 44dp back target and the title filling the rest.
        Row(Modifier.fillMaxWidth().height(56.dp).padding(start = 6.dp, end = 16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(44.dp).clip(CircleShape).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                Icon(MobIc.Back, 22f, Color.White) }
            Txt(title, F.s(18.sp, Color.White, FontWeight.Bold, F.outfit), Modifier.weight(1f))
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x14FFFFFF), RectangleShape))
    }
}

@Composable fun Switch(on: Boolean, primary: Boolean) {
    // Primary switches use the primary-text colour when on and light grey when off. Others use
    // white when on and dark grey when off.
    val track = if (primary) (if (on) C.btnPrimaryText else Color(0xFFBDBDBD)) else (if (on) C.white else Color(0xFF3A3A42))
    // The thumb moves by alignment: end when on, start when off, inside 2.5dp padding.
    Box(Modifier.size(34.dp, 19.dp).clip(RoundedCornerShape(10.dp)).background(track, RectangleShape).padding(2.5.dp), contentAlignment = if (on) Alignment.CenterEnd else Alignment.CenterStart) {
        // The thumb is white, except for a non-primary switch that is on, where it takes the
        // primary-text colour to stand out on the white track.
        Box(Modifier.size(14.dp).clip(CircleShape).background(if (on && !primary) C.btnPrimaryText else C.white, RectangleShape))
    }
}

@Composable fun Synopsis(text: String?, loading: Boolean) {
    // Keyed on text, so new text starts collapsed.
    var expanded by remember(text) { mutableStateOf(false) }
    // Null text shows the loading line while loading and an empty string otherwise.
    val shown = text ?: if (loading) "Carregando informações…" else ""
    // A tap without ripple toggles between 4 and 30 lines.
    Txt(shown, F.s(14.sp, Color(0xFFD6D6DA)).copy(lineHeight = 21.sp),
        Modifier.padding(start = 18.dp, end = 18.dp, top = 14.dp)
            .clickable(remember { MutableInteractionSource() }, null) { expanded = !expanded },
        maxLines = if (expanded) 30 else 4)
}

@Composable
fun UpdateDialog() {
    // Sem atualização disponível, ou já dispensada pelo usuário → nada.
    val upd = Updater.available ?: return
    // The dialog disappears once it has been dismissed, even while an update is still available.
    if (Updater.dismissed) return
    // Install runs in this scope and is cancelled if the dialog leaves composition.
    val state = rememberCoroutineScope()
    val buttonFr = remember { FocusRequester() }
    // set once the button row gets focus
    var hasPad by remember { mutableStateOf(false) }
    // cleared by d-pad keys and by focus on either button
    var touchMode by remember { mutableStateOf(true) }
    // Runs once. At that point hasPad is still false, so the update button asks for focus.
    // runCatching covers a requester that is not attached.
    LaunchedEffect(Unit) { if (!hasPad) runCatching { buttonFr.requestFocus() } }
    // Back dismisses, the same as Depois.
    BackHandler { Updater.dismiss() }
    val ctx = LocalContext.current

    // Full-screen scrim with the centred dialog card.
    Box(
        modifier = Modifier.fillMaxSize().background(C.scrim),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier =
                Modifier
                    .width(360.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(C.dlg)
                    .border(1.dp, C.dlgBorder, RoundedCornerShape(16.dp))
                    .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // circle seal with the update symbol
            Box(
                modifier =
                    Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .background(Color(0x14FFFFFF)),
                contentAlignment = Alignment.Center
            ) { Icon(Ic.update, 22f, C.white) }
            Spacer(Modifier.height(12.dp))
            Txt(
                "Nova versão disponível",
                style = F.s(15.sp, C.white, FontWeight.Bold, F.outfit)
            )
            Spacer(Modifier.height(4.dp))
            Txt(
                "Versão ${upd.name} · você está na ${Updater.currentName(ctx)}",
                style = F.s(9.sp, C.dim)
            )
            // version notes: centered, max 5 lines
            if (upd.notes.isNotBlank()) {
                Spacer(Modifier.height(10.dp))
                Txt(
                    upd.notes,
                    style = F.s(9.sp, C.text),
                    maxLines = 5,
                    align = TextAlign.Center
                )
            }
            // download progress, shown while it is not negative
            val progress = Updater.progress
            // A negative progress means no download is shown. 0.42 draws the bar at 42% and the
            // text "Baixando… 42%", truncated by toInt.
            if (progress >= 0f) {
                Spacer(Modifier.height(16.dp))
                ProgressBar(
                    fraction = progress,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(5.dp)
                            .clip(RoundedCornerShape(3.dp)),
                    fill = C.progressRed
                )
                Spacer(Modifier.height(6.dp))
                Txt(
                    "Baixando… ${(progress * 100).toInt()}%",
                    style = F.s(9.sp, C.dim)
                )
            }
            // error message of the update, if any
            val updErr = Updater.error
            // Update errors show in the live colour, centred, at most three lines.
            if (updErr != null) {
                Spacer(Modifier.height(10.dp))
                Txt(
                    updErr,
                    style = F.s(8.5.sp, C.live, FontWeight.Medium),
                    maxLines = 3,
                    align = TextAlign.Center
                )
            }
            Spacer(Modifier.height(18.dp))
            // each button box below has its own onFocusChanged as well
            Row(
                modifier =
                    Modifier.onFocusChanged { if (it.hasFocus) hasPad = true }
                        .onPreviewKeyEvent {
                            // DPAD_LEFT and DPAD_RIGHT are adjacent key codes, so the range
                            // matches only those two. The handler returns false, so the keys still
                            // move focus.
                            if ((KeyEvent.KEYCODE_DPAD_LEFT..KeyEvent.KEYCODE_DPAD_RIGHT)
                                    .contains(it.nativeKeyEvent.keyCode)
                            )
                                touchMode = false
                            false
                        },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Focus on either button clears touchMode as well.
                Box(Modifier.onFocusChanged { if (it.hasFocus) touchMode = false }) {
                    ActionButton(
                        "Depois",
                        onClick = { Updater.dismiss() }
                    )
                }
                // primary action; takes the initial focus
                Box(Modifier.onFocusChanged { if (it.hasFocus) touchMode = false }) {
                    // The primary button is the only holder of buttonFr and so takes the initial
                    // focus.
                    ActionButton(
                        "Atualizar agora",
                        icon = Ic.update,
                        selected = true,
                        focusRequester = buttonFr,
                        onClick = {
                            // downloads and installs the update in the background
                            state.launch {
                                // Updater.install is launched in the scope, and the click returns
                                // at once.
                                Updater.install(ctx)
                            }
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun VersionSheet(versions: ArrayList<String>, onDismiss:()->Unit, onSelect:(Int)->Unit) {
    // Tapping the scrim dismisses. The sheet is aligned to the bottom.
    Box(Modifier.fillMaxSize().background(Color(0xC7141414)).clickable(remember{MutableInteractionSource()}, null, onClick = onDismiss), contentAlignment = Alignment.BottomCenter) {
        // The sheet's empty click handler takes taps so they do not reach the scrim and dismiss
        // it.
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(0.dp)).background(MB_PANEL).clickable(remember{MutableInteractionSource()}, null){}.padding(20.dp)) {
            Txt("Outras versões", F.s(18.sp,Color.White, FontWeight.Bold, F.outfit))
            Spacer(Modifier.height(8.dp))
            // An empty list shows a single explanatory line and no rows.
            if (versions.isEmpty()) Txt("Só existe esta versão na sua lista.", F.s(13.sp,MB_DIM), modifier = Modifier.padding(vertical=12.dp))
            // onSelect gets the position in versions, which matches the order of the labels the
            // caller built.
            versions.forEachIndexed { i, name ->
                Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable{onSelect(i)}.padding(horizontal=4.dp, vertical=13.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(MobIc.Swap,tint=Color.White,sizePx=18f); Spacer(Modifier.width(12.dp))
                    Txt(name, F.s(14.5.sp,Color.White, FontWeight.Medium), Modifier.weight(1f), maxLines=2)
                    Txt("›", F.s(20.sp,MB_DIM))
                }
            }
        }
    }
}


/** Substitui toda ocorrência de [cred] na string. */
fun hide(s: String?): String? {
    // cred is read once into c, so the check and the replace use the same value even if another
    // thread changes it. Null input or an empty cred returns s unchanged. Otherwise every
    // occurrence is replaced with a fixed marker, which show() turns back into the current cred.
    val c = cred
    return when {
        c.isEmpty() || s == null -> s
        else -> s.replace(c, "/\u0001/")
    }
}
/**
 * Keeps only ASCII letters, digits, '-' and '_', then the first 20. "Ação 2024!" becomes "Ao2024".
 */
fun String.clean(): String = this.filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it=='-' || it=='_' }.take(20)

/**
 * A SHA-256 hex digest cut to its first 24 hex characters. Two accounts that differ only in how
 * the server is written, but normalise the same, get the same key. Any change in password gives a
 * new key.
 */
fun accountKey(account: Account): String = MessageDigest.getInstance("SHA-256")
    .digest("${account.type}|${Net.normalizeServer(account.server)}|${account.user}|${account.pass}|${account.m3uUrl}".toByteArray())
    .joinToString("") { "%02x".format(it) }.take(24)

/** Canais de uma categoria; "__fav", "__all" e "__recent" são categorias especiais. */
fun channelsOf(vm: Vm, key: String): List<Channel> {
    // The three special keys filter by vm.chAllowed. Recent channels are also passed through
    // Quality.unique. Any other key reads the per-category map and gives an empty list when it is
    // absent.
    val store = vm.store
    return when (key) {
        "__fav" -> store.favChannels.mapNotNull { vm.channelById[it] }.filter { vm.chAllowed(it) }
        "__all" -> vm.allowedChannels()
        "__recent" -> Quality.unique(store.recentChannels.mapNotNull { vm.channelById[it] }).filter { vm.chAllowed(it) }
        else -> vm.uniqueByCat[key] ?: emptyList()
    }
}

fun infoFile(dir: File, akey: String, kind: String, id: String): File {
    // Creates the info folder on each call, so the returned path always has a parent directory.
    val d = File(dir, "info").apply { mkdirs() }
    // The id keeps only letters and digits, Unicode ones included, and at most 40 of them.
    // Different ids can therefore map to the same file.
    val safe = id.filter { it.isLetterOrDigit() }.take(40)
    return File(d, "$akey-$kind-$safe.json")
}

/**
 * A null akey deletes every file in both folders. Otherwise only files whose names start with akey
 * are deleted, so any file whose name begins with that key text also goes.
 */
fun File.clear(akey: String?) {
    val catalog = File(this, "catalog").apply { mkdirs() }
    catalog.listFiles()?.forEach { if (akey == null || it.name.startsWith(akey)) it.delete() }
    val info = File(this, "info").apply { mkdirs() }
    info.listFiles()?.forEach { if (akey == null || it.name.startsWith(akey)) it.delete() }
}

/**
 * Null gives "—". Values of 100 or more are truncated to whole numbers (123.9 gives "123").
 * Smaller ones get one decimal with a dot (12.34 gives "12.3").
 */
fun Double?.fmt() = if (this==null) "—" else if (this>=100) toInt().toString() else String.format(Locale.US,"%.1f",this)

/** Normalizamos pra só A–Z 0–9 - _, em maiúsculas. */
fun String.norm(): String = uppercase(Locale.ROOT).filter { it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '_' }.take(20)


/** Consulta GET /api/app/partner?code=... */
fun lookup(code: String): Partner.Info? {
    // The code is normalised first. If nothing survives, a toast is shown and null returned
    // without any request.
    val c = code.norm(); if (c.isEmpty()) { AppToast.show("Código do parceiro não encontrado."); return null }
    if (!Activation.enabled()) { AppToast.show("Não foi possível consultar o código do parceiro. Tente de novo."); return null }
    // execute() is a blocking OkHttp call, so callers must be off the main thread. Only
    // IOException becomes a toast and null. The IllegalStateException that parse throws for a
    // failed lookup reaches the caller.
    return try { Net.client.newCall(Request.Builder().url(Activation.site + "/api/app/partner?code=" + c).get().build()).execute()
        .use { parse(it.code, it.body?.string()) } } catch (e: IOException) { AppToast.show("Sem conexão com a internet. Verifique e tente de novo."); null } }

/**
 * Starts item only when a different item is current. For the same non-live item, a positive resume
 * seeks instead. Live items ignore the position.
 */
fun openFull(p: Playback, item: PlayItem, list: List<PlayItem> = emptyList(), resume: Long = 0L) {
    // Não recria o item já em reprodução; canais ao vivo ignoram a posição.
    if (p.current?.key != item.key) p.play(item, list, resume)
    else if (resume > 0 && item.kind != Kind.LIVE) p.exo.seekTo(resume)
    // Fullscreen is turned on in every case, whether the item was restarted or kept.
    p.fullscreen = true
}



// Escreve -1 para null; senão o tamanho em bytes UTF-8 seguido dos bytes.
@Throws(IOException::class)
fun DataOutputStream.str(value: String?) {
    // Null is written as length −1 with no bytes. The length counts UTF-8 bytes, not characters,
    // so "é" is written as length 2.
    if (value == null) { writeInt(-1); return }
    val bytes = value.toByteArray(Charsets.UTF_8)
    writeInt(bytes.size)
    write(bytes)
}

@Throws(IOException::class)
fun DataInputStream.rn(): String? {
    // Mirror of str: a negative length gives null. readFully throws EOFException if the stream
    // ends before len bytes.
    val len = readInt()
    if (len < 0) return null
    val bytes = ByteArray(len)
    readFully(bytes)
    return String(bytes, Charsets.UTF_8)
}

/**
 * Writes the catalog file. The layout is: version, category count, an id and name string for each
 * category, stream count, then whatever writeStream emits per stream. Both streams use 64KB
 * buffers.
 */
fun <T> write(dir: File, key: String, live: List<Cat>, streams: List<T>, writeStream: (DataOutputStream, T) -> Unit) {
    val folder = File(dir, "catalog").apply { mkdirs() }
    val target = File(folder, "$key.bin")
    // The temp file lives in the same catalog folder as the target, so the rename stays within one
    // directory.
    val tmp = File(File(dir, "catalog").apply { mkdirs() }, "$key.tmp")
    val gz = GZIPOutputStream(FileOutputStream(tmp), 65536)
    DataOutputStream(BufferedOutputStream(gz, 65536)).use { out ->
        out.writeInt(2)
        // Categories are written as counted id and name pairs through str, which read() takes back
        // with rn.
        out.writeInt(live.size)
        for (c in live) {
            out.str(c.id)
            out.str(c.name)
        }
        out.writeInt(streams.size)
        for (s in streams) writeStream(out, s)
    }
    // If the rename fails, the old target is deleted and the rename tried once more. A reader sees
    // the old or the new file, except in the short gap between the delete and the rename.
    if (!tmp.renameTo(target)) {
        target.delete()
        tmp.renameTo(target)
    }
}

fun <T> read(dir: File, key: String, readStream: (DataInputStream) -> T): Pair<List<Cat>, List<T>>? {
    // A missing file gives null, so callers treat it as no cache.
    val file = File(File(dir, "catalog").apply { mkdirs() }, "$key.bin")
    if (!file.exists()) return null
    // Any exception while reading, such as a truncated or corrupt gzip, deletes the file and gives
    // null. The version check's return null leaves read directly and keeps the file.
    return runCatching {
        DataInputStream(BufferedInputStream(GZIPInputStream(FileInputStream(file), 65536), 65536)).use { ins ->
            if (ins.readInt() != CACHE_V) return null
            val catCount = ins.readInt()
            val live = ArrayList<Cat>(catCount)
            // A null category id or name is read back as an empty string.
            repeat(catCount) { live.add(Cat(ins.rn().orEmpty(), ins.rn().orEmpty())) }
            val streamCount = ins.readInt()
            val streams = ArrayList<T>(streamCount)
            repeat(streamCount) { streams.add(readStream(ins)) }
            live to streams
        }
    }.onFailure { file.delete() }.getOrNull()
}

/**
 * Order-sensitive rolling hash over the category hash codes, the stream count and each stream id.
 * Long arithmetic wraps on overflow. Reordering streams changes the result.
 */
fun <T> signature(live: List<Cat>, streams: List<T>, id: (T) -> Number): Long {
    var h = 1125899906842597L
    for (c in live) h = 31L * h + c.hashCode()
    h = 31L * h + streams.size
    for (s in streams) h = 31L * h + id(s).toLong()
    return h
}

/**
 * org.json isNull is true both for a missing key and for JSON null. Blank strings also give null.
 */
fun JSONObject.s(key: String): String? =
    if (isNull(key)) null else optString(key).takeIf { it.isNotBlank() }

/**
 * A first check compares type, server, user and m3uUrl, ignoring the password. Failing that, it
 * compares the Xtream server key and user from xtCreds. Either side without Xtream credentials
 * gives false.
 */
fun Account.sameList(o: Account): Boolean {
    if (type == o.type && server == o.server && user == o.user && m3uUrl == o.m3uUrl) return true
    val a = xtCreds() ?: return false
    val b = o.xtCreds() ?: return false
    return a.first == b.first && a.second == b.second
}

/**
 * Like sameList, but the password counts, both in the direct comparison and in the full Triple
 * equality.
 */
fun Account.sameListCreds(o: Account): Boolean {
    if (type == o.type && server == o.server && user == o.user && pass == o.pass && m3uUrl == o.m3uUrl) return true
    val a = xtCreds() ?: return false
    return a == o.xtCreds()
}

/**
 * Reverse of hide: with a non-empty cred, every marker in url is replaced by the current cred.
 */
fun show(url: String) = if (cred.isEmpty()) url else url.replace("/\u0001/", cred)

/**
 * An xtream account gives server key, user and password directly. Other accounts give them only if
 * M3u.xtreamFromUrl finds them in the list URL, otherwise null.
 */
fun Account.xtCreds(): Triple<String, String, String>? {
    if (type == "xtream") return Triple(siteServerKey(server), user, pass)
    // m3u pode carregar credenciais Xtream detectáveis pela URL
    return M3u.xtreamFromUrl(m3uUrl)?.let { Triple(siteServerKey(it.first), it.second, it.third) }
}

fun siteServerKey(server: String): String {
    val normalized = Net.normalizeServer(server)
    val uri = runCatching { java.net.URI(normalized) }.getOrNull()
    val host = uri?.host
    // A server that does not parse as a URI, or has no host, is compared by its lowercased
    // normalised text.
    if (uri == null || host.isNullOrBlank()) return normalized.lowercase()
    val scheme = (uri.scheme ?: "http").lowercase()
    val authority = host.lowercase() + if (uri.port > 0) ":${uri.port}" else ""
    return "$scheme://$authority"
}

/**
 * Maps the backend status to a label and colour. Active with null days is shown as lifetime. Trial
 * with null days shows 0, and "dia" takes an s unless daysLeft is exactly 1, so 1 gives "1 dia". A
 * null state or unknown status shows the connecting text in dim.
 */
fun statusLine(state: ActState?): Pair<String, Color> {
    if (state != null) when (state.status) {
        "active" -> {
            val days = state.daysLeft
            return (if (days == null) "Ativo \u00b7 vital\u00edcio" else "Ativo \u00b7 $days dias") to Color(0xFF7EE2A8)
        }
        "expired" -> return "Vencido" to Color(0xFFFF8095)
        "blocked" -> return "Bloqueado" to Color(0xFFFF8095)
        "trial" -> {
            val days = state.daysLeft ?: 0
            return "Teste gr\u00e1tis \u00b7 $days dia" + (if (state.daysLeft != 1) "s" else "") to Color(0xFFFFC56B)
        }
    }
    return "Conectando ao site\u2026" to C.dim
}

fun versionLabel(name: String): String {
    // Version tags are translated and joined with " · ". With no tags, the translated "normal
    // version" label is used, and the cleaned title follows after a dash.
    var label = Names.versionTags(name).joinToString(" \u00b7 ") { I18n.tr(it) }
    if (label.isEmpty()) label = I18n.tr("Vers\u00e3o normal")
    return label + "  \u2014  " + Tmdb.clean(name).first
}

/**
 * Success only on HTTP 200 with a non-blank server. Any other outcome throws IllegalStateException
 * with a user-facing message. 404 and 429 prefer the server's error text, and every other code,
 * including 200 without a server, gets the generic message.
 */
fun parse(code: Int, body: String?): Partner.Info {
    // An unparseable or null body gives json = null, so only the status code chooses the message.
    val json = runCatching { JSONObject(body ?: "") }.getOrNull()
    if (code == 200 && json != null) {
        val server = json.optString("server").trim()
        if (server.isNotEmpty()) return Partner.Info(json.optString("code"), json.optString("name").trim(), server)
    }
    val error = json?.optString("error")?.takeIf { !it.isNullOrBlank() }
    val message = when (code) {
        404 -> error ?: "C\u00f3digo do parceiro n\u00e3o encontrado."
        429 -> error ?: "Muitas tentativas. Aguarde alguns minutos."
        else -> "N\u00e3o foi poss\u00edvel consultar o c\u00f3digo do parceiro. Tente de novo."
    }
    throw IllegalStateException(message)
}



/**
 * Reads a metadata object stored under short keys. Blank strings become null, missing ints become
 * 0, and a missing rating becomes 0.
 */
fun of(j: JSONObject): Tmdb.Meta = Tmdb.Meta(
    id = j.optInt("id"), tv = j.optBoolean("tv"), title = j.optString("t"),
    overview = j.optString("o").takeIf { it.isNotBlank() }, year = j.optString("y").takeIf { it.isNotBlank() },
    genres = j.optString("g").takeIf { it.isNotBlank() }, runtimeMin = j.optInt("r"), rating = j.optDouble("v", 0.0).toFloat(),
    poster = j.optString("b").takeIf { it.isNotBlank() }, backdrop = j.optString("p").takeIf { it.isNotBlank() },
    logo = j.optString("l").takeIf { it.isNotBlank() }, trailer = j.optString("tr").takeIf { it.isNotBlank() }, seasons = j.optInt("s")
)

/**
 * read() rejects any catalog file whose leading int differs from this value.
 */
const val CACHE_V = 2

/**
 * Mobile movie detail. It loads info and cast, builds the detail list, and shows a sticky title
 * bar once the first item scrolls away. A version sheet can push another movie's detail.
 */
@Composable
fun MobileMovieDetail(vm: Vm, playback: Playback, nav: MNav, movie: Movie) {
    val store = vm.store
    val id = movie.id
    // Loads the movie info once per movie id.
    LaunchedEffect(id) {
        vm.loadMovieInfo(movie)
    }
    val info: MovieInfo? = vm.movieInfos.slot(id).value
    val meta: Tmdb.Meta? = vm.metaOf(movie)
    // TMDB id: taken from the metadata when present, otherwise parsed from the movie's own field
    val tmdbId: Int? = if (meta != null) {
        meta.id
    } else {
        movie.tmdb?.trim()?.toIntOrNull()?.takeIf { it > 0 }
    }
    // Only resume when the movie is unfinished and past the first 30 seconds
    val progress = store.progress["mv:" + id]?.takeIf { !it.finished && it.pos > 30000L }
    val title = if (meta != null) meta.title else Tmdb.clean(movie.name).first
    val genres = meta?.genres ?: info?.genre

    val similar = remember { mutableStateOf(emptyList<MovieRec>()) }
    val versions = remember { mutableStateOf(emptyList<Movie>()) }
    // versions is set from similar after loadSiteAdds returns, keeping only the Movie of each
    // result.
    LaunchedEffect(id, vm.movies) {
        loadSiteAdds(vm, movie, similar)
        versions.value = similar.value.map { it.movie }
    }

    val castState = remember {
        mutableStateOf(tmdbId?.let { Tmdb.cachedCast(it, false) } ?: emptyList())
    }
    // loadCastWithRetry writes into castState, replacing the cached list it started with.
    LaunchedEffect(tmdbId) {
        loadCastWithRetry(tmdbId, castState)
    }
    // Falls back to the comma-separated cast of the movie info when TMDB has none
    val cast = remember(castState.value, info?.cast) {
        castState.value.ifEmpty {
            (info?.cast ?: "").split(',')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .take(12)
                .map { Tmdb.Person(it, null, null) }
        }
    }

    val collection = remember { mutableStateOf(emptyList<Movie>()) }
    // The collection row uses the same recommendation call as the TV page, reduced to movies.
    LaunchedEffect(tmdbId, vm.movies) {
        collection.value = vm.movieRecs(tmdbId, movie).map { it.movie }
    }

    val item = movieItem(movie, genres ?: "")
    // My-list entries for movies use the key "m:" plus the movie id.
    val inList = store.myList.contains("m:" + id)
    val showVersions = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // derivedStateOf recomposes readers only when the boolean flips, not on every change of the
    // scroll index.
    val showBar by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }

    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 28.dp),
        ) {
            // movieDetailItems adds its items into this LazyColumn through the LazyListScope
            // receiver.
            movieDetailItems(
                cast, meta, movie, info, title, nav, genres, progress,
                playback, item, similar, inList, vm, collection,
            )
        }
        // The bar shows the resolved title, or the raw movie name when that is null. Its back
        // action pops the mobile nav.
        StickyBar(showBar, title ?: movie.name, { nav.pop() })
        if (showVersions.value) {
            val labels = versions.value.map { versionLabel(it.name) }
            VersionSheet(
                ArrayList(labels),
                { showVersions.value = false },
                { index: Int ->
                    showVersions.value = false
                    // Closes the sheet and pushes a detail route for the chosen version, indexed
                    // in the same list the labels came from.
                    nav.stack.add(MR.MovieD(versions.value[index]))
                },
            )
        }
    }
}

@Composable fun EpisodeCard(
    vm: Vm,
    e: Episode,
    meta: Tmdb.Ep?,
    fallbackImg: String?,
    seasonLbl: String,
    onPlay: () -> Unit,
) {
    // Episode progress is stored under "ep:" plus the episode id.
    val p = vm.store.progress["ep:${e.id}"]
    Box(
        Modifier.width(300.dp).height(170.dp).clip(RoundedCornerShape(14.dp)).background(MB_ITEM)
            .clickable(onClick = onPlay)
    ) {
        // ===== THUMBNAIL =====
        val img = e.img ?: meta?.still
        // The episode's own image, then the metadata still, then the series image. Only the series
        // fallback is dimmed to 55% alpha.
        val thumb = img ?: fallbackImg
        if (thumb != null) AsyncImage(
            mReq(thumb), null, Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop, alpha = if (img != null) 1f else .55f
        )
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
            // padStart pads with spaces, so episode 5 shows as " 5". The season label prefix comes
            // from the caller.
            Txt("$seasonLbl${e.season} · E${e.num.toString().padStart(2)}", F.s(11.sp, Color.White, FontWeight.Bold))
            if (p?.finished == true) Txt(" ✓", F.s(11.sp, Color(0xFF4ADE80), FontWeight.Bold))
        }
        val rating = meta?.rating ?: 0f
        // The rating badge appears only for a positive rating, formatted by sdNota.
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
                // The metadata name replaces only generic titles. Matches include "Episódio 4",
                // "3", "Ep 3" and "episode12", case-insensitive. "Episode 3 - Pilot" does not
                // match and keeps its own title.
                e.title.startsWith("Episódio") || Regex("(?i)^(ep(isode|isódio)?\\s*)?\\d+$").matches(e.title)
            } ?: e.title
            Txt(name, F.s(16.sp, Color.White, FontWeight.SemiBold, F.outfit), maxLines = 1)
            // Seconds are divided by 60 with truncation (2700 gives 45). When there is no positive
            // duration, a positive metadata runtime is used instead.
            val mins = e.durationSec.takeIf { it > 0 }?.let { it / 60 } ?: meta?.runtimeMin?.takeIf { it > 0 }
            val date = sdDate(meta?.date)
            // Joins the date and minutes with " · ", skipping either when missing. With neither,
            // no line is shown.
            val info = listOfNotNull(date.ifEmpty { null }, mins?.let { "$it min" }).joinToString(" · ")
            if (info.isNotEmpty()) Txt(info, F.s(11.sp, MB_SEC))
            val plot = e.plot ?: meta?.overview
            if (!plot.isNullOrBlank()) Txt(
                plot,
                F.s(11.sp, Color(0xFFD6D6DA)).copy(lineHeight = 15.sp),
                Modifier.padding(top = 3.dp),
                maxLines = 2
            )
        }
        // A finished episode shows a full bar, otherwise its watched fraction.
        if (p != null) ProgressBar(
            if (p.finished) 1f else p.fraction, Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(3.dp),
            C.progressRed, Color(0x33FFFFFF)
        )
    }
}

/**
 * Grey blocks sized like three season labels and two 300×170 episode cards, under the same section
 * titles as the real list.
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
    vm: Vm, ui: Ui, eps: List<Episode>, epsTmdb: Map<Int, List<Tmdb.Ep?>>, seriesImg: String?, onPlay: (Int, Episode) -> Unit,
    onClose: () -> Unit,
) {
    // Season picker and episode list in one panel. The selected season lives in ui.viewedSeason,
    // and onPlay receives the season and the episode.
    Column(
        Modifier.background(MB_BG.copy(0.95f), Shape(4.dp)).border(1.dp, MB_WHT.copy(0.10f), Shape(4.dp))
    ) {
        // The delegated property reads and writes ui.viewedSeason directly, so the selection
        // belongs to ui and outlives this composable.
        var se by ui::viewedSeason
        // Distinct season numbers in ascending order, recomputed only when the episode list
        // changes.
        val temps = remember(eps) { eps.groupBy { it.season }.keys.sorted() }
        // The list is rebuilt only when the selected season or the episode list changes.
        val list = remember(se, eps) { eps.filter { it.season == se } }
        Row(
            Modifier.padding(18.dp), Arrangement.SpaceBetween, Alignment.CenterVertically
        ) {
            Txt("TEMPORADAS & EPISÓDIOS", Outfit(14, MB_WHT, FontWeight.SemiBold, letterSpacingSp = 1))
            // This header label is the viewer's close control.
            Txt(
                "Aaaaaaaa",
                Outfit(12, C.progressRed, FontWeight.Bold),
                Modifier.clip(Shape(3.dp)).clickable(onClick = onClose).border(
                    1.dp, C.progressRed.copy(0.42f), Shape(3.dp)
                ).padding(horizontal = 10.dp, vertical = 4.dp)
            )
        }
        // The season chips appear only when there is more than one season. A chip tap writes the
        // season back to ui.
        if (temps.size > 1) LazyRow(
            Modifier.padding(bottom = 12.dp), contentPadding = PaddingValues(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(temps) {
                Box(
                    Modifier.clip(Shape(3.dp)).background(if (it == se) MB_WHT else MB_ITEM)
                        .clickable { ui.viewedSeason = it }.border(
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
            // Metadata is looked up by season, then at index num − 1. getOrNull returns null for
            // episode 0 or numbers past the metadata list. Rows are keyed by episode id.
            items(list, key = { it.id }) { EpisodeRow(vm, it, epsTmdb[se]?.getOrNull(it.num - 1), seriesImg) { onPlay(se, it) } }
        }
    }
}

@Composable private fun EpisodeRow(vm: Vm, e: Episode, meta: Tmdb.Ep?, fallbackImg: String?, onClick: () -> Unit) {
    // The same "ep:" progress key as EpisodeCard, so both views show the same watched state.
    val p = vm.store.progress["ep:${e.id}"]
    Row(
        Modifier.fillMaxWidth().clip(Shape(4.dp)).background(Color.White.copy(0.04f))
            .border(1.dp, Color.White.copy(0.12f), Shape(4.dp)).clickable(onClick = onClick).padding(8.dp)
    ) {
        Box(
            Modifier.width(168.dp).aspectRatio(16f / 9f).clip(Shape(10.dp)).background(Color(0xFF0B0B0C))
        ) {
            // Image fallback: the episode image, then the metadata still, then the series image.
            MFastImage(e.img ?: meta?.still ?: fallbackImg, null, Modifier.fillMaxSize())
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
            // Minutes are taken the same way as in EpisodeCard: truncated seconds, else a positive
            // metadata runtime. Otherwise no badge is shown.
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
            // Episode numbers are space-padded to two characters.
            Txt(
                "EPISÓDIO ${e.num.toString().padStart(2)}",
                Outfit(9, C.progressRed, FontWeight.Bold, letterSpacingSp = 1)
            )
            Row(Modifier.padding(top = 2.dp), Arrangement.spacedBy(6.dp), Alignment.CenterVertically) {
                Txt(e.title, Outfit(13, MB_WHT, FontWeight.SemiBold), Modifier.weight(1f, false), 1)
                // A green check marks finished episodes.
                if (p?.finished == true) Icon(
                    Icons.Rounded.Check, null,
                    Modifier.size(13.dp), Color(0xFF4CD964)
                )
                // Partly watched episodes show a rounded percentage: 0.374 gives "37%". Finished
                // or untouched ones show none.
                if (p != null && !p.finished && p.fraction > 0) Txt(
                    "${(p.fraction * 100).roundToInt()}%",
                    Outfit(9, C.progressRed, FontWeight.Bold)
                )
            }
            val plot = e.plot ?: meta?.overview
            if (!plot.isNullOrBlank()) Txt(
                plot, Outfit(11, Color(0xFF9B9BA3)).copy(lineHeight = 15.sp), Modifier.padding(top = 4.dp),
                2
            )
        }
        // A positive rating is shown at the right edge, centred vertically.
        if (rating > 0) Txt(
            sdNota(rating), Anton(17, Color(0xFFFCD664)), Modifier.align(Alignment.CenterVertically).padding(start = 8.dp)
        )
    }
}
