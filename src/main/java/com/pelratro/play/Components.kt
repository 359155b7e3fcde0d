/*
 * Shared Compose building blocks for a D-pad and touch interface: buttons, chips, badges, panels,
 * cards, text and a spinner, plus plain formatting helpers that they use. Most interactive pieces
 * wrap their content in Focus. Focus tracks focus state, turns OK/Enter presses into a click or a
 * single long-press, forwards touch clicks, and hands the focused flag to its content so colours
 * can switch. Focus also works with FocusMem: a tagged item records itself as last focused, and it
 * asks for focus again when FocusMem's tick changes and restore names it. Txt translates through
 * I18n by default, and LocalPm makes Panel and SearchField skip their decoration.
 */
package com.pelratro.play

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.util.Calendar
import java.util.Locale

// Átomos genéricos reutilizáveis: recebem o que renderizar via parâmetros.

// Termos de qualidade/codec e colchetes/parênteses que não entram na sigla do canal.
val abbrevJunk = Regex("(?i)\\b(fhd|uhd|hd|sd|4k|h265|hevc)\\b|[\\[\\]\\(\\)\\{\\}|]")
/**
 * abbrev trims the cleaned name before splitting, so the split yields empty words only for an
 * empty string, where it returns a single empty word; abbrev filters that out and falls back to
 * "TV".
 */
val abbrevSpace = Regex("\\s+")

/** Botão de ação: ícone opcional + texto. */
@Composable
fun ActionButton(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    icon: ImageVector? = null,
    focusRequester: FocusRequester? = null,
    onFocus: () -> Unit = {},
    onClick: () -> Unit,
) {
    // The button is lit when it is focused or selected, so a selected button keeps the lit look
    // while focus is elsewhere.
    Focus(modifier, onClick = onClick, onFocus = onFocus, focusRequester = focusRequester) { focused ->
        val lit = focused || selected
        // One tint serves both the icon and the label, so they always switch colour together.
        val tint = if (lit) C.btnPrimaryText else C.text
        Row(
            Modifier.clip(RoundedCornerShape(7.dp)).background(if (lit) C.white else C.surfaceItem)
                .padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without an icon the row holds only the label and no 5dp gap.
            if (icon != null) {
                Icon(icon, 10.dp, tint)
                Spacer(Modifier.width(5.dp))
            }
            Txt(text, F.s(8.sp, tint, FontWeight.SemiBold))
        }
    }
}

/**
 * Logo do canal: fundo com cor derivada do nome + sigla; quando o canal tem logo, a imagem
 * fica por cima da sigla.
 */
@Composable
fun ChannelLogo(channel: Channel, modifier: Modifier) {
    val name = channel.name
    // The abbreviation is drawn first. The logo box is declared after it, so it is drawn above it
    // and fills the whole area with its own background. The abbreviation therefore shows only when
    // logo is null.
    Box(
        modifier.clip(RoundedCornerShape(5.dp)).background(C.hash(name).copy(alpha = 0.55f)),
        contentAlignment = Alignment.Center,
    ) {
        Txt(abbrev(name), F.s(6.5.sp, C.white, FontWeight.Bold), Modifier.padding(2.dp))
        if (channel.logo != null) {
            Box(Modifier.fillMaxSize().background(C.surfaceItem).padding(3.dp)) {
                AsyncImage(channel.logo, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
        }
    }
}

/** Pill de chip do topo: focado, selecionado ou neutro. */
@Composable
fun ChipPill(text: String, selected: Boolean, modifier: Modifier = Modifier, onFocus: () -> Unit,
             onClick: () -> Unit) {
    // Focus decides the background and text colour, and selection decides the weight. For example,
    // a chip that is both focused and selected gets the white background with bold btnPrimaryText.
    Focus(modifier, onClick = onClick, onFocus = onFocus) { focused ->
        Box(
            Modifier.clip(RoundedCornerShape(50))
                .background(
                    when {
                        focused -> C.white
                        selected -> C.surfaceItem
                        else -> C.surface
                    }
                )
                .padding(horizontal = 10.dp, vertical = 4.dp),
        ) {
            Txt(text, F.s(8.sp, if (focused) C.btnPrimaryText else C.text,
                if (selected) FontWeight.Bold else FontWeight.Medium))
        }
    }
}

/** Bolinha de contagem; escurece o fundo quando selecionada. */
@Composable
fun Count(count: Int, selected: Boolean) {
    // Selection flips both the text tone and the translucent overlay behind the number, so the
    // bubble still reads when it sits on a lit row.
    val tone = if (selected) C.btnPrimaryText else C.faint
    Box(Modifier.clip(RoundedCornerShape(8.dp))
            .background(if (selected) Color(0x1F000000) else Color(0x22FFFFFF))
            .padding(horizontal = 6.dp, vertical = 2.dp)) {
        // fmtCount groups thousands, e.g. 1234 is shown as "1.234".
        Txt(fmtCount(count), F.s(8.sp, tone, FontWeight.SemiBold))
    }
}

/**
 * Shows a centred title of up to two lines. The subtitle and its spacer appear only when the
 * subtitle is non-empty, so an empty one leaves no gap.
 */
@Composable
fun EmptyState(title: String, subtitle: String = "", modifier: Modifier = Modifier) {
    Column(modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center) {
        Txt(title, F.s(11.sp, C.text, FontWeight.SemiBold), maxLines = 2, align = TextAlign.Center)
        if (subtitle.isNotEmpty()) {
            Spacer(Modifier.height(5.dp))
            Txt(subtitle, F.s(8.5.sp, C.dim), maxLines = 4, align = TextAlign.Center)
        }
    }
}

/**
 * Caixa focável base: foco, clique por toque e OK/Enter do controle.
 */
@Composable
fun Focus(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    onFocus: () -> Unit = {},
    focusRequester: FocusRequester? = null,
    onKey: ((KeyEvent) -> Boolean)? = null,
    paintKey: String? = null,
    requester: FocusRequester? = null,
    tag: String? = null,
    key: String? = null,
    content: @Composable BoxScope.(isFocused: Boolean) -> Unit,
) {
    // Mirrors the last focus state that onFocusChanged reported. It is read to detect a
    // false-to-true change, so onFocus and the FocusMem.last update run only when focus is gained,
    // not on every callback.
    var focused by remember { mutableStateOf(false) }
    // A local requester is remembered only when the caller passes none; otherwise the caller's
    // requester is used (`requester` is the older name of `focusRequester`).
    val fr = focusRequester ?: requester ?: remember { FocusRequester() }
    // tag/key (nomes antigos) = id na FocusMem: o item focado fica em `last`; pede o foco de volta
    // quando restoreTo aponta para ele.
    val memId = tag ?: key
    // Keying on FocusMem.tick restarts this effect each time tick changes, but focus is requested
    // only when restore equals this item's id. runCatching drops any failure of requestFocus, such
    // as a requester not yet attached to a node.
    if (memId != null) LaunchedEffect(memId, FocusMem.tick) {
        if (FocusMem.restore == memId) runCatching { fr.requestFocus() }
    }
    // Só itens com paintKey voltam a pedir o foco quando FocusMem avisa (tick).
    if (paintKey != null) {
        // Unlike the tag branch there is no id check here: every change of paintKey or tick asks
        // for focus again.
        LaunchedEffect(paintKey, FocusMem.tick) {
            runCatching { fr.requestFocus() }
        }
    }
    // [0] = OK pressionado com este item focado; [1] = long-press já disparado nesse toque.
    val keyFlags = remember { BooleanArray(2) }
    // The modifier lambdas below are set up with the first callbacks. Reading the callbacks
    // through rememberUpdatedState makes a recomposition with new lambdas take effect without
    // rebuilding the handlers.
    val cOnClick by rememberUpdatedState(onClick)
    val cOnLongClick by rememberUpdatedState(onLongClick)
    val cOnFocus by rememberUpdatedState(onFocus)
    val cOnKey by rememberUpdatedState(onKey)
    Box(
        modifier
            .focusRequester(fr)
            .onFocusChanged {
                // gained must be computed before focused is overwritten on the next line, or a
                // gain could never be detected.
                val gained = it.isFocused && !focused
                focused = it.isFocused
                // Losing focus clears both flags. A press begun here therefore cannot complete as
                // a click on a later KeyUp after focus comes back.
                if (!it.isFocused) {
                    keyFlags[0] = false
                    keyFlags[1] = false
                }
                // FocusMem.last is written before onFocus runs, so the callback already sees this
                // item recorded.
                if (gained) { if (memId != null) FocusMem.last = memId; cOnFocus() }
            }
            // OK/Enter do controle: o clique sai no UP; segurar dispara o long-press uma única vez.
            .onPreviewKeyEvent { ev ->
                if (cOnKey?.invoke(ev) == true) return@onPreviewKeyEvent true
                // The caller's onKey gets the first chance and consumes the event by returning
                // true. Keys other than OK/Enter return false so that arrow navigation passes
                // through.
                if (!isSelectKey(ev.key)) return@onPreviewKeyEvent false
                when (ev.type) {
                    KeyEventType.KeyDown -> {
                        // repeatCount 0 is the first KeyDown of a press: it arms the click and
                        // clears the long-press mark. Holding the key sends down(0), down(1),
                        // down(2) and so on. At down(1) the long-press fires and flags[1] becomes
                        // true, so later repeats do nothing and the release skips the click.
                        if (ev.nativeKeyEvent.repeatCount == 0) {
                            keyFlags[0] = true
                            keyFlags[1] = false
                        } else if (keyFlags[0] && !keyFlags[1]) {
                            // With no long-press handler, repeats change nothing, and releasing
                            // the key still clicks.
                            val longClick = cOnLongClick
                            if (longClick != null) {
                                keyFlags[1] = true
                                longClick()
                            }
                        }
                        // Every OK/Enter KeyDown is consumed here, repeats included, so handlers
                        // further along do not also act on it.
                        true
                    }
                    KeyEventType.KeyUp -> {
                        // The click needs a KeyDown seen on this item. If focus moved onto this
                        // item in the middle of a press, the KeyUp is consumed without clicking.
                        if (keyFlags[0] && !keyFlags[1]) cOnClick()
                        keyFlags[0] = false
                        keyFlags[1] = false
                        true
                    }
                    else -> false
                }
            }
            // Toque/mouse.
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { cOnClick() }
    ) { content(focused) }
}

/** Arte gerada a partir do título: gradiente com cor derivada do nome + o título embaixo. */
@Composable
fun GeneratedArt(title: String, modifier: Modifier, large: Boolean) {
    // Draws a gradient from C.hash(title) at 0.95 alpha to C.surface. Compose's linearGradient
    // with default offsets runs from the top-left corner to the bottom-right. The title sits
    // bottom-start in up to three lines, and large changes only the font size.
    Box(
        modifier.background(Brush.linearGradient(listOf(C.hash(title).copy(alpha = 0.95f), C.surface))),
        contentAlignment = Alignment.BottomStart,
    ) {
        Txt(title, F.s(if (large) 12.sp else 9.5.sp, C.white, FontWeight.Bold, F.outfit),
            Modifier.padding(8.dp), maxLines = 3)
    }
}

/** Pede o foco para [requester] na entrada e sempre que [key] mudar. */
@Composable
fun InitialFocus(requester: FocusRequester, key: Any? = Unit) {
    // With the default key of Unit, focus is requested once when the composable enters
    // composition; a new key value requests it again. runCatching keeps an unattached requester
    // from throwing.
    LaunchedEffect(key) {
        runCatching { requester.requestFocus() }
    }
}

@Composable
fun LiveBadge(text: String = "\u25cf AO VIVO", modifier: Modifier = Modifier) {
    // The label goes through Txt with translation on, so the default text is also looked up in
    // I18n.
    Box(
        modifier.clip(RoundedCornerShape(5.dp)).background(C.live)
            .padding(horizontal = 6.dp, vertical = 3.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Txt(text, F.s(7.5.sp, C.white, FontWeight.Bold, letterSpacing = 0.5.sp))
    }
}

@Composable
fun Loading(text: String, modifier: Modifier) {
    // Centres a 22dp spinner above a label of up to two lines.
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center) {
        WhiteSpinner(22.dp)
        Spacer(Modifier.height(10.dp))
        Txt(text, F.s(9.sp, C.dim), maxLines = 2, align = TextAlign.Center)
    }
}

/** Logo da Orbita Play. */
@Composable
fun Logo(modifier: Modifier = Modifier, size: Float = 24f) {
    // Altura proporcional: 2.1×size (wordmark mais largo que alto).
    Image(painterResource(com.pelratro.play.R.drawable.logo_word), "Orbita Play",
        modifier = modifier.height((size * 2.1f).dp), contentScale = ContentScale.Fit)
}

/** Chip de metadado curto. */
@Composable
fun MetaChip(text: String, color: Color = C.white, bg: Color = Color(0x33FFFFFF)) {
    // Text colour and background can be overridden; padding and shape stay fixed.
    Box(Modifier.clip(RoundedCornerShape(4.dp)).background(bg).padding(horizontal = 6.dp, vertical = 2.5.dp)) {
        Txt(text, F.s(7.5.sp, color, FontWeight.Bold))
    }
}

/**
 * Painel padrão: fundo e borda com canto arredondado.
 */
@Composable
fun Panel(modifier: Modifier, content: @Composable BoxScope.() -> Unit) {
    // Modo de desempenho (TV fraca): sem recorte, fundo nem borda — só a caixa.
    if (LocalPm.current) {
        // Both branches pass the same content and alignment, so layout is identical and only the
        // clip, background and border differ.
        Box(modifier, contentAlignment = Alignment.TopStart) { content() }
    } else {
        // The border uses the same rounded shape as the clip, so the stroke follows the corners.
        Box(modifier.clip(RoundedCornerShape(10.dp)).background(C.panel)
                .border(1.dp, C.panelBorder, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart) { content() }
    }
}

/**
 * Cabeçalho de painel: título e subtítulo opcional em caixa alta.
 */
@Composable
fun PanelHeader(title: String, subtitle: String = "", modifier: Modifier = Modifier) {
    // The title takes the remaining width through weight(1f), which pushes the subtitle to the end
    // of the row. Both strings are uppercased before Txt translates them, so the lookup receives
    // the uppercased text.
    Row(
        modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(top = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Txt(
            title.uppercase(), F.label,
            modifier = Modifier.weight(1f),
        )
        if (subtitle.isNotEmpty()) Txt(subtitle.uppercase(), F.label)
    }
}

/** Barra de progresso horizontal simples (track + fill). */
@Composable
fun ProgressBar(fraction: Float, modifier: Modifier, fill: Color = C.progressRed,
                track: Color = Color(0x33FFFFFF)) {
    // The fill width is the fraction clamped to 0..1. For example, 0.35 fills 35%, 1.4 fills the
    // whole track and -0.2 draws no fill.
    Box(modifier.background(track)) {
        Box(Modifier.fillMaxHeight().fillMaxWidth(fraction.coerceIn(0f, 1f)).background(fill))
    }
}

@Composable
fun RatingBadge(rating: Float, modifier: Modifier) {
    // Locale.US fixes a dot as the decimal separator, e.g. 7.46f is shown as "7.5".
    Row(
        modifier.clip(RoundedCornerShape(4.dp)).background(Color(0xD9000000))
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Ic.star, 8.dp, C.star)
        Spacer(Modifier.width(2.dp))
        Txt(String.format(Locale.US, "%.1f", rating), F.s(7.sp, C.white, FontWeight.Bold))
    }
}

@Composable
fun RatingChip(rating: Float) {
    // Unlike RatingBadge, the pt-BR locale formats 7.46f as "7,5", with a comma.
    Row(
        Modifier.clip(RoundedCornerShape(4.dp)).background(Color(0x33FBBF24))
            .padding(horizontal = 6.dp, vertical = 2.5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val tone = C.star
        Icon(Ic.star, 9.dp, tone)
        Spacer(Modifier.width(3.dp))
        Txt(String.format(Locale("pt", "BR"), "%.1f", rating), F.s(7.5.sp, tone, FontWeight.Bold))
    }
}

/**
 * Campo de busca sem BasicTextField: o clique abre o teclado do app para este campo.
 */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier,
    focusRequester: FocusRequester? = null,
    onFocus: () -> Unit = {},
) {
    // A requester supplied by the caller is reused so that Kb can hand focus back to the same
    // node; otherwise a local one is remembered.
    val fr = focusRequester ?: remember { FocusRequester() }
    val shape = RoundedCornerShape(7.dp)
    // Este campo é o dono do pedido de teclado atual?
    val editing = Kb.req?.label == hint
    // On first composition, if the current keyboard request already names this field, the field
    // takes focus again.
    LaunchedEffect(Unit) {
        if (Kb.req?.label == hint) runCatching { fr.requestFocus() }
    }
    val pm = LocalPm.current
    // A click opens the app keyboard with the hint as label, the current value, this field's
    // requester and onValueChange as the change callback.
    Focus(
        modifier.kbSemantics(value, onValueChange),
        onClick = { Kb.open(hint, value, fr, onChange = onValueChange) },
        onFocus = onFocus,
        focusRequester = fr,
    ) { focused ->
        val empty = value.isEmpty()
        // In LocalPm mode the border is dropped. Otherwise its colour shows whether this field
        // owns the keyboard request.
        Box(
            Modifier.fillMaxWidth().clip(shape)
                .background(if (focused) C.white else C.surfaceItem)
                .then(if (pm) Modifier else Modifier.border(1.dp, if (editing) C.text else C.panelBorder, shape))
                .padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            // When the value is empty the hint is shown and translated. A typed value is never
            // passed through I18n.
            Txt(if (empty) hint else value,
                F.s(8.5.sp, if (focused) C.btnPrimaryText else if (empty) C.dim else C.text),
                translate = empty)
        }
    }
}

/** Selo "L" só para títulos marcados como legendados. */
@Composable
fun SubBadge(title: String, modifier: Modifier) {
    // The check is remembered per title, so it runs again only when the title changes. For other
    // titles the function returns early and draws nothing.
    val subtitledOnly = remember(title) { Names.isSubtitledOnly(title) }
    if (!subtitledOnly) return
    Box(modifier.clip(RoundedCornerShape(4.dp)).background(Color(0xCC000000))
            .padding(horizontal = 5.dp, vertical = 1.dp)) {
        // The fixed letter is not translated.
        Txt("L", F.s(9.5.sp, Color.White, FontWeight.Bold), translate = false)
    }
}

/** Texto de uma linha por padrão, com reticências; traduz via I18n quando [translate]; sombra quando [shadow]. */
@Composable
fun Txt(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    align: TextAlign? = null,
    translate: Boolean = true,
    softWrap: Boolean = true,
    marquee: Boolean = false,
    shadow: Boolean = false,
) {
    // Translation is on by default, so callers must pass translate = false for user or server text
    // that should stay as it is.
    val shown = if (translate) I18n.tr(text) else text
    // The shadow is added to a copy of the style, so the caller's style object is left unchanged.
    val st = if (shadow) style.copy(shadow = Shadow(Color(0x99000000), blurRadius = 6f)) else style
    // align overrides the style's textAlign only when given, and marquee adds scrolling through
    // basicMarquee. Overflow always ends in an ellipsis, with one line by default.
    BasicText(shown, if (marquee) modifier.basicMarquee() else modifier, if (align != null) st.copy(textAlign = align) else st,
        overflow = TextOverflow.Ellipsis, softWrap = softWrap, maxLines = maxLines)
}

/** [Txt] with its style given as colour, size and weight. */
@Composable
fun Txt(text: String, modifier: Modifier = Modifier, color: Color = Theme.text, fontSize: TextUnit = 12.sp, fontWeight: FontWeight? = null) =
    Txt(text, F.s(fontSize, color, fontWeight), modifier)

/** Root of a phone screen and of a premium-layout screen: the content as it is. */
@Composable
fun PhoneRoot(content: @Composable () -> Unit) = content()

/**
 * Calls content directly, with no layout or scaling of its own.
 */
@Composable
fun PmScaled(content: @Composable () -> Unit) = content()

@Composable
fun WhiteSpinner(size: Dp, modifier: Modifier = Modifier, stroke: Dp = 2.5.dp) {
    // The angle moves linearly from 0 to 360 every 750 ms and restarts, so the spinner turns once
    // per 750 ms.
    val rotation = rememberInfiniteTransition("wspin").animateFloat(
        0f, 360f, infiniteRepeatable(tween(750, easing = LinearEasing)), label = "wspinA",
    )
    Canvas(modifier.size(size)) {
        // The arc is inset by half the stroke width so that the stroke stays inside the canvas.
        // For example, size 22dp with a 2.5dp stroke draws a 19.5dp box at offset 1.25dp. The
        // 270-degree sweep leaves a quarter gap.
        val sw = stroke.toPx()
        drawArc(
            color = Color.White,
            startAngle = rotation.value,
            sweepAngle = 270f,
            useCenter = false,
            topLeft = Offset(sw / 2, sw / 2),
            size = Size(this.size.width - sw, this.size.height - sw),
            style = Stroke(sw, cap = StrokeCap.Round),
        )
    }
}

/** Sigla curta do canal: primeira palavra (até 5 letras) + primeiro número solto, até 7 caracteres. */
fun abbrev(name: String): String {
    // Quality terms and brackets become spaces before the split. For example, "Canal Esporte 2
    // [HD]" gives the words Canal, Esporte and 2, so the result is "CANAL 2".
    val words = abbrevSpace.split(abbrevJunk.replace(name, " ").trim()).filter { !it.isBlank() }
    if (words.isEmpty()) return "TV"
    val head = words[0].take(5).uppercase()
    // Only words after the first are searched for a number, so an all-digit first word becomes the
    // head instead.
    val number = words.drop(1).firstOrNull { word -> word.all { it.isDigit() } }
    // The cut to 7 characters can shorten the number, e.g. "Filmes 123" gives "FILME 123" and then
    // "FILME 1".
    if (number != null) return "$head $number".take(7)
    return head
}

/**
 * Values of 1000 or more are grouped with dots, e.g. 12345 becomes "12.345". Anything below 1000,
 * including negatives, is printed as it is.
 */
fun fmtCount(count: Int): String {
    if (count >= 1000) {
        return String.format(Locale("pt", "BR"), "%,d", count).replace(',', '.')
    }
    return count.toString()
}

fun fmtTime(ms: Long): String {
    // Milliseconds are truncated to whole seconds, and negative input is clamped to 0, which gives
    // "00:00".
    val total = (ms / 1000L).coerceAtLeast(0L)
    val hours = total / 3600L
    val minutes = total % 3600L / 60L
    val seconds = total % 60L
    // Hours appear only when non-zero. For example, 3,725,000 ms gives "1:02:05", while 65,000 ms
    // gives "01:05".
    if (hours > 0L) return String.format("%d:%02d:%02d", hours, minutes, seconds)
    return String.format("%02d:%02d", minutes, seconds)
}

fun hhmm(ms: Long): String {
    // The hour and minute come from a Calendar in AppClock's zone, not the device default.
    val cal = Calendar.getInstance(AppClock.zone())
    cal.timeInMillis = ms
    val hour = cal.get(Calendar.HOUR_OF_DAY)
    val minute = cal.get(Calendar.MINUTE)
    val mm = if (minute < 10) "0$minute" else minute.toString()
    // In 12-hour mode, hour 0 shows as "12:xx AM", 12 shows as "12:xx PM" and 13:05 shows as "1:05
    // PM", with the hour unpadded. The 24-hour form pads it, e.g. "09:07".
    if (AppClock.h12) {
        val h = hour % 12
        return "${if (h == 0) 12 else h}:$mm ${if (hour < 12) "AM" else "PM"}"
    }
    return (if (hour < 10) "0$hour" else hour.toString()) + ":" + mm
}

/**
 * Treats the D-pad centre, Enter and numpad Enter as the same OK key. Focus uses it for click and
 * long-press.
 */
fun isSelectKey(key: Key): Boolean =
    key == Key.DirectionCenter || key == Key.Enter || key == Key.NumPadEnter

@Composable
fun rememberTouchDevice(): Boolean {
    // Computed once while this call stays in composition, with no keys, so a change in the
    // device's input setup is not picked up here.
    val context = LocalContext.current
    return remember { isTouchDevice(context) }
}

/** Seta para a esquerda sem vizinho focável à esquerda chama [onLeft]. */
@Composable
fun Modifier.returnLeftTo(onLeft: () -> Unit): Modifier {
    // Focus is tracked in a remembered array so the key handler acts only while this node holds
    // focus.
    val focusManager = LocalFocusManager.current
    val focusedHere = remember { BooleanArray(1) }
    return this
        .onFocusChanged { focusedHere[0] = it.isFocused }
        .onPreviewKeyEvent { ev ->
            if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionLeft && focusedHere[0]) {
                // moveFocus returns false when there is no focusable target to the left, and only
                // then does onLeft run. The KeyDown is consumed either way.
                if (!focusManager.moveFocus(FocusDirection.Left)) onLeft()
                true
            } else false
        }
}

/** Ícone da lixeira (apagar playlist). */
fun createTrashIcon(): ImageVector = Icons.Rounded.Delete

/** Cartão de canal da busca: caixa de 99dp na cor do nome, com a sigla e o logo por cima, e "número · nome" embaixo; o foco acende a caixa e o nome. */
@Composable
fun ChannelCard(ch: Channel, focused: Boolean = false) {
    // The box and the caption are laid out in a column, with an 8dp gap between them.
    Column(modifier = Modifier) {
        val act = focused
        val shape = RoundedCornerShape(12.dp)
        // When not focused, the whole box is drawn at 0.65 alpha through graphicsLayer, on top of
        // the 0.65 alpha in its background colour, so focus visibly lights it.
        Box(
            modifier = Modifier.size(99.dp)
                .graphicsLayer { alpha = if (act) 1f else 0.65f }
                .clip(shape).background(C.hash(ch.name).copy(alpha = 0.65f)),
            contentAlignment = Alignment.Center
        ) {
            // The abbreviation is drawn first, so the logo box below covers it whenever logo is
            // non-null.
            Txt(abbrev(ch.name), F.s(16.sp, C.white, FontWeight.Bold), shadow = false)
            // The logo box uses the same shape and 14dp padding, so the image is inset inside the
            // card.
            if (ch.logo != null) Box(
                modifier = Modifier.fillMaxSize().clip(shape).background(C.surfaceItem)
                    .padding(14.dp),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(model = ch.logo, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
        }
        Spacer(Modifier.height(8.dp))
        // The caption joins number and name and may wrap to two lines; focus switches both colour
        // and weight.
        Txt("${ch.num} · ${ch.name}", F.s(8.5.sp, if (act) C.white else C.dim,
            if (act) FontWeight.SemiBold else FontWeight.Normal), maxLines = 2, shadow = false)
    }
}

/** Pôster 2:3 de filme ou série: arte gerada com o título; a capa, quando há, fica por cima. */
@Composable
fun PosterTile(item: Any, onClick: () -> Unit) {
    // Movie uses poster and Series uses cover. Any other type gives an empty title and no image.
    val (title, img) = when (item) { is Movie -> item.name to item.poster; is Series -> item.name to item.cover; else -> "" to null }
    // This Focus has no tag, so posters are not recorded in FocusMem.
    Focus(onClick = onClick) { focused ->
        Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(6.dp))
                .border(2.dp, if (focused) C.white else Color.Transparent, RoundedCornerShape(6.dp))) {
            GeneratedArt(title, Modifier.fillMaxSize(), false)
            // A null or blank image is skipped and the generated art stays visible. A real image
            // is cropped to fill the 2:3 tile above the art.
            if (!img.isNullOrBlank()) AsyncImage(img, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}

/** Linha de uma playlist salva: ícone, nome e servidor, "Em uso", aviso de erro, e o botão de apagar. */
@Composable
fun PlaylistRow(pl: Playlist, current: Boolean, failed: Boolean, focusRequester: FocusRequester?, onClick: () -> Unit, onDelete: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The tag is built from the playlist name, so FocusMem records and restores focus by name.
        Focus(Modifier.weight(1f).height(56.dp), onClick, focusRequester = focusRequester, tag = "pl:${pl.name}") { f ->
            val fg = if (f) Color(0xFF111111) else C.white
            Row(Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)).background(if (f) C.white else C.surfaceItem)
                    .padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(SolidIc.Lists, 18.dp, fg)
                Spacer(Modifier.width(14.dp))
                Column(Modifier.weight(1f)) {
                    Txt(pl.name, F.s(14.sp, fg, FontWeight.Bold), maxLines = 1)
                    // The host line appears only when playlistHost returns a non-empty string.
                    val host = playlistHost(pl.acc)
                    if (host.isNotEmpty()) Txt(host, F.s(10.5.sp, fg.copy(alpha = 0.5f)), maxLines = 1)
                }
                if (current) Txt("Em uso", F.s(9.sp, fg, FontWeight.Bold))
                // failed takes precedence over siteErr. The site error shows only when siteErr is
                // non-empty, and with neither there is no warning and no spacer.
                val err = if (failed) "Playlist com problemas. Contate seu vendedor." else pl.siteErr.takeIf { it.isNotEmpty() }?.let { "N\u00e3o foi salva no site: $it" }
                if (err != null) { Spacer(Modifier.width(10.dp)); Txt(err, F.s(10.5.sp, if (f) BAD_RED_FOCUS else BAD_RED, FontWeight.SemiBold), maxLines = 2) }
            }
        }
        Spacer(Modifier.width(12.dp))
        // The delete button is a separate focus target with its own tag, so focus on it is
        // remembered apart from the row.
        Focus(Modifier.size(44.dp), onDelete, tag = "pl:del:${pl.name}") { f ->
            Box(Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)).background(if (f) TRASH_RED else C.surfaceItem), Alignment.Center) {
                Icon(Trash, 18.dp, C.white)
            }
        }
    }
}

/** Relógio do topo: hh:mm no fuso do app, virando a cada minuto. */
@Composable
fun ClockBlock(modifier: Modifier = Modifier) {
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    // Each wait lasts until the next whole minute of epoch time. For example, 42,300 ms into a
    // minute gives now % 60000 = 42300, so the wait is 17,700 ms. The loop ends when the effect
    // leaves composition.
    LaunchedEffect(Unit) { while (true) { kotlinx.coroutines.delay(60_000 - now % 60_000); now = System.currentTimeMillis() } }
    Txt(hhmm(now), F.s(20.sp, C.white, FontWeight.SemiBold, F.outfit), modifier)
}

// Peças dos diálogos do Shell (Pin.11: ConfirmDialog): o véu sobre a tela, coluna e linha simples e
// as cores do diálogo.
@Composable
fun Overlay(content: @Composable BoxScope.() -> Unit) =
    Box(Modifier.fillMaxSize().background(C.scrim), contentAlignment = Alignment.Center, content = content)

/**
 * verticalArrangement goes to Column as its second positional parameter, and horizontal alignment
 * keeps Column's default.
 */
@Composable
fun LinearColumn(modifier: Modifier = Modifier, verticalArrangement: Arrangement.Vertical = Arrangement.Top,
                 content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) =
    Column(modifier, verticalArrangement, content = content)

/**
 * Passes the modifier and content through to Row and keeps its default arrangement and alignment.
 */
@Composable
fun LinearRow(modifier: Modifier = Modifier, content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) =
    Row(modifier, content = content)

/**
 * These top-level values are set once when this file's other top-level values are set, so they
 * hold whatever C returned at that point.
 */
val surfaceColor = C.dlg
val dialogRadius = 14.dp
val textMuted = C.dlgText
val ripple = C.surfaceItem
val bg = C.bg

/** Botão cheio de chamada (o "Continuar" do seletor de modo): o texto e um glifo ao lado. */
@Composable
fun FilledCta(modifier: Modifier, text: String, icon: String, onClick: () -> Unit) {
    // The white pill background is applied to the modifier given to Focus, so it covers the whole
    // target. The label and glyph are joined with two spaces and translated together by Txt.
    Focus(modifier.clip(RoundedCornerShape(26.dp)).background(C.white), onClick = onClick) {
        Txt("$text  $icon", F.s(15.sp, C.btnPrimaryText, FontWeight.Bold), Modifier.align(Alignment.Center))
    }
}

/** Toque na área: chama [onTap] (a prévia do canal pede a tela cheia assim). */
fun Modifier.tap(onTap: () -> Unit): Modifier =
    pointerInput(onTap) { detectTapGestures { onTap() } }
