/*
 * Runs one text-entry request at a time. Callers pass a request to Kb.open, which stores it in
 * observable state. TvKeyboard reads that state and shows either a d-pad keyboard docked at the
 * bottom or, on non-TV touch devices, a one-line field typed with the system IME. Each keystroke
 * rewrites the request's text and calls its onChange, so the caller sees every edit. Kb.close
 * clears the state, which makes TvKeyboard compose nothing, returns focus to the stored requester
 * and can run onDone. The key layouts are two fixed grids of weighted keys, swapped by the mode
 * key, and the kbSemantics modifiers attach a content description plus extra semantics to a field.
 */
package com.pelratro.play

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setText
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object Kb {
    /**
     * Compose snapshot state, so composables reading it, such as TvKeyboard, recompose when a
     * request opens or closes. Null means no keyboard is shown, and only open and close can assign
     * it.
     */
    var req by mutableStateOf<KbRequest?>(null)
        private set

    /**
     * Replaces any pending request without closing it, so the earlier request's onDone never runs
     * and its focus is not restored. A null onBack becomes a no-op callback and a null login
     * becomes an empty string.
     */
    fun open(back: FocusRequester?, login: String?, token: String, leader: () -> Unit = {}, onBack: ((String) -> Unit)?, pin: Boolean = false) {
        req = KbRequest(back, login ?: "", token, leader, onBack ?: {}, pin)
    }

    /**
     * Overload for a labelled field. onDone is wrapped so its result is discarded, and a null
     * onDone does nothing on close.
     */
    fun open(label: String, text: String?, back: FocusRequester, onDone: (() -> Any?)? = null, onChange: (String) -> Unit) {
        req = KbRequest(back, label, text ?: "", { onDone?.invoke() }, onChange)
    }

    /** Fecha o teclado e devolve o foco ao item de origem. `leaderMe = true`
     *  executa o callback `onDone` do pedido. */
    fun close(leaderMe: Boolean) {
        // Does nothing when no request is open, so a second close has no effect.
        val r = req ?: return
        // State is cleared before the callbacks run, so an onDone that opens a new request does
        // not have it wiped out afterwards. runCatching stops a requester that is not attached to
        // any node from throwing.
        req = null
        runCatching { r.back?.requestFocus() }
        if (leaderMe) r.onDone()
    }
}

/**
 * In each row, w is a layout weight and action, when present, selects a special branch in press;
 * keys with no action insert their label. Both layouts have four rows, so switching mode keeps the
 * row index valid.
 */
val lettersRows = listOf(
    "qwertyuiop/\\".map { K(it.toString()) } + K("\u232B", 1f, "del"),
    "asdfghjkl.:".map { K(it.toString()) } + K("Pronto", 2f, "done"),
    listOf(K("\u21E7", 1f, "shift")) +
        "zxcvbnm,?".map { K(it.toString()) } +
               K("Limpar", 2f, "clear") + K("\u21E7", 1f, "shift"),
    listOf(K("123", 1.4f, "mode"), K("http://", 1.6f), K("espaço", 6f, "space"),
               K(".com", 1.6f), K("@", 1.4f)),
)

val symbolRows = listOf(
    "1234567890-_".map { K(it.toString()) } + K("\u232B", 1f, "del"),
    "!#$%&*()=+;".map { K(it.toString()) } + K("Pronto", 2f, "done"),
    listOf(K("[", 1f), K("]", 1f)) +
        "{}<>'\"~|".map { K(it.toString()) } +
        K("Limpar", 2f, "clear") + K("^", 1f),
    listOf(K("ABC", 1.4f, "mode"), K("https://", 1.6f), K("espaço", 6f, "space"),
               K(".br", 1.6f), K(":", 1.4f)),
)

/** Touch devices that are not TVs use the system IME. */
fun isTouchDevice(context: Context): Boolean {
    // True only with a touchscreen and without the leanback feature, so a touch-capable TV still
    // gets the on-screen grid.
    val pm = context.packageManager
    return pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) &&
        !pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
}

/** Single input row on top of the screen, typed into with the system IME. */
@Composable
fun BoxScope.PhoneInput(req: KbRequest) {
    val label = req.label
    val kb = LocalSoftwareKeyboardController.current
    // Keyed on req, so a new request gets a fresh focus requester and initial value, while edits
    // within one request keep their state.
    val focus = remember(req) { FocusRequester() }
    // A selection collapsed at the end puts the cursor after the existing text; for example, text
    // abc gives TextRange(3).
    var value by remember(req) { mutableStateOf(TextFieldValue(req.text, TextRange(req.text.length))) }
    // Focus must land on the field before show() so the IME types into it. runCatching absorbs the
    // exception thrown when the requester is not yet attached.
    LaunchedEffect(req) {
        runCatching { focus.requestFocus() }
        kb?.show()
    }
    // Hides the IME when the request changes or this input leaves composition, for example after
    // Kb.close sets req to null.
    DisposableEffect(req) { onDispose { kb?.hide() } }
    // An empty handler swallows BACK so the system does not navigate away while the field is open.
    // Closing happens only through Done or the Pronto button.
    BackHandler {}
    // Labels starting with Buscar get sentence capitalisation and, when not a password field,
    // autocorrect. Other labels get neither.
    val isSearch = label.startsWith("Buscar")
    Row(
        Modifier.align(Alignment.TopCenter).fillMaxWidth().background(C.surface)
            .drawBehind {
                // Draws a 1dp border along the bottom edge of the bar.
                val y = size.height
                drawLine(C.border, Offset(0f, y), Offset(size.width, y), 1.dp.toPx())
            }
            .padding(horizontal = 24.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Txt(label, style = F.s(10.sp, C.dim, FontWeight.SemiBold))
        Spacer(Modifier.width(12.dp))
        // onValueChange writes the text into the request before calling onChange, so later reads
        // of req.text see the latest edit. The selection stays only in the local value.
        BasicTextField(
            value = value,
            onValueChange = { v ->
                value = v
                req.text = v.text
                req.onChange(v.text)
            },
            modifier = Modifier.weight(1f).height(34.dp).clip(RoundedCornerShape(8.dp)).background(C.white)
                .focusRequester(focus)
                .padding(horizontal = 12.dp, vertical = 9.dp),
            textStyle = F.s(12.sp, Color(0xFF111114)),
            keyboardOptions = KeyboardOptions(
                capitalization = if (isSearch) KeyboardCapitalization.Sentences else KeyboardCapitalization.None,
                autoCorrectEnabled = isSearch && !req.password,
                keyboardType = if (req.password) KeyboardType.Password else KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { Kb.close(true) }),
            singleLine = true,
            visualTransformation = if (req.password) PasswordVisualTransformation() else VisualTransformation.None,
            cursorBrush = SolidColor(Color(0xFF111114)),
        )
        Spacer(Modifier.width(10.dp))
        // Tapping Pronto does the same as the IME Done action: it closes the request and runs
        // onDone.
        Box(
            Modifier.height(34.dp).clip(RoundedCornerShape(17.dp)).background(C.white)
                .clickable { Kb.close(true) }
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.Center,
        ) { Txt("Pronto", style = F.s(11.sp, Color(0xFF111114), FontWeight.Bold)) }
    }
}

/** On-screen keyboard for TV; touch devices get [PhoneInput] instead. */
@Composable
fun BoxScope.TvKeyboard() {
    // Composes nothing when no request is open, so setting Kb.req is what shows or hides this
    // keyboard.
    val req = Kb.req ?: return
    val ctx = LocalContext.current
    // Touch: the system IME types into a real field. TV: our on-screen grid.
    if (remember { isTouchDevice(ctx) }) { PhoneInput(req); return }
    // All keyboard state is keyed on req, so each new request starts in letters mode, with shift
    // off and the cursor on the first key.
    var symbols by remember(req) { mutableStateOf(false) }
    var shift by remember(req) { mutableStateOf(false) }
    var row by remember(req) { mutableIntStateOf(0) }
    var col by remember(req) { mutableIntStateOf(0) }

    // rows is derived from symbols on every recomposition, so moves and presses always index the
    // visible layout.
    val rows = if (symbols) symbolRows else lettersRows
    val focus = remember(req) { FocusRequester() }

    // Moves to the neighbouring row, keeping the column closest to the centre of the current key.
    fun moveRow(d: Int) {
        // The target row is clamped, so Up on the top row or Down on the bottom row does nothing.
        val next = (row + d).coerceIn(0, rows.size - 1)
        if (next == row) return
        // center is the horizontal midpoint of the selected key in weight units: the sum of the
        // weights to its left plus half its own weight.
        val center = rows[row].take(col).sumOf { it.w.toDouble() } + rows[row][col].w / 2f
        var acc = 0.0
        var best = 0
        // Picks the last key in the next row whose left edge is at or before center, which is the
        // key covering that point. For example, on current row [1,1,1] at col 1, center is 1.5;
        // next row [2,2] starts its keys at 0 and 2, so best stays 0.
        rows[next].forEachIndexed { i, k ->
            if (acc <= center) best = i
            acc += k.w
        }
        row = next
        col = best
    }

    // Applies one key to req.text and reports the new text through onChange. Special actions
    // return early, and any other key appends its label.
    fun press(k: K) {
        val set = req.onChange
        // Delete on empty text leaves it empty, because dropLast(1) of an empty string is empty.
        when (k.action) {
            "done" -> { Kb.close(true); return }
            "del" -> { val t = req.text.dropLast(1); req.text = t; set(t); return }
            "space" -> { val t = req.text + " "; req.text = t; set(t); return }
            "shift" -> { shift = !shift; return }
            "mode" -> {
                symbols = !symbols
                val newRows = if (symbols) symbolRows else lettersRows
                // Only the row carries over between layouts, so the column is clamped to the new
                // row's last index.
                col = col.coerceAtMost(newRows[row].size - 1); return
            }
            "clear" -> { req.text = ""; set(""); return }
        }
        val ch = if (shift && k.label.length == 1) k.label.uppercase() else k.label
        val t = req.text + ch
        req.text = t; set(t)
        if (shift) shift = false  // shift applies to a single letter
    }

    // Gives focus to the key grid so d-pad events reach onPreviewKeyEvent. runCatching covers a
    // requester that is not yet attached.
    LaunchedEffect(req) { runCatching { focus.requestFocus() } }
    // BACK is consumed with a no-op handler so the modal is never closed half-way.
    BackHandler {}

    // No scrim: only the keys, docked at the bottom over the content.
    Column(
        Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(C.surface)
            .drawBehind {
                // A negative y draws the border 4dp above the column's top edge, outside its
                // bounds.
                val y = -4.dp.toPx()
                drawLine(C.border, Offset(0f, y), Offset(size.width, y), 1.dp.toPx())
            }
            // One focusable container: the d-pad moves across all key rows.
            .focusRequester(focus)
            .focusable()
            .onPreviewKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only KeyDown is handled, so each press moves the cursor once rather than again
                // on release. Returning true consumes the event, and false passes it on.
                when (e.key) {
                    Key.DirectionRight -> {
                        // Left and right stop at the row ends instead of wrapping.
                        col = (col + 1).coerceAtMost(rows[row].size - 1); true
                    }
                    Key.DirectionLeft -> { col = (col - 1).coerceAtLeast(0); true }
                    Key.DirectionUp -> { moveRow(-1); true }
                    Key.DirectionDown -> { moveRow(1); true }
                    Key.DirectionCenter, Key.Enter -> {
                        press(rows[row][col]); true
                    }
                    // BACK arrives here as a key event: save and close.
                    Key.Back -> { Kb.close(true); true }
                    else -> false
                }
            }
            .padding(top = 12.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each row is 620dp wide with keys sized by weight. r and c are compared with row and col
        // to mark the selected key.
        rows.forEachIndexed { r, keys ->
            Row(
                Modifier.width(620.dp).padding(vertical = 3.dp),
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                keys.forEachIndexed { c, k ->
                    val sel = r == row && c == col
                    // Shift previews uppercase labels in letters mode only.
                    val shown = if (shift && !symbols && k.label.length == 1) k.label.uppercase() else k.label
                    val word = shown.length > 2
                    val isShift = k.action == "shift"
                    val p = k.w
                    Box(
                        Modifier.weight(p).height(34.dp).clip(RoundedCornerShape(8.dp))
                            .background(when {
                                sel -> C.white
                                // A shift key is tinted while shift is on, unless it is the
                                // selected key.
                                isShift && shift -> C.surfaceHover
                                else -> C.surfaceItem
                            })
                            .clickable {
                                // A tap first moves the d-pad cursor to the tapped key, so the
                                // column clamp in the mode branch works from that position.
                                row = r
                                col = c
                                press(k)
                            },
                        contentAlignment = Alignment.Center,
                    ) { Txt(if (k.action == "space") "\u2423" else shown,
                            style = F.s(if (word) 10.5.sp else 13.sp, if (sel) Color(0xFF111114) else C.white, FontWeight.SemiBold)) }
                }
            }
        }
    }
}

/**
 * Both overloads erase to the same JVM signature (Modifier, String, Function1), so this one needs
 * a distinct JVM name.
 */
@JvmName("kbSemanticsWith")
fun Modifier.kbSemantics(label: String, extra: SemanticsPropertyReceiver.() -> Unit): Modifier =
    this.semantics {
        // extra runs after the description is set, on the same receiver.
        contentDescription = label
        extra()
    }

/** Lets accessibility services and tests read and set the text of a field typed through [Kb]. */
fun Modifier.kbSemantics(value: String, onChange: (String) -> Unit): Modifier =
    kbSemantics(value, extra = { FocusKtLambda13(onChange, value, 0)(this) })
