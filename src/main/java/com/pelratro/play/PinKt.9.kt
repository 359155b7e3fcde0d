package com.pelratro.play

import android.view.KeyEvent as AndroidKeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// PIN entry dialog: four digit boxes, an error line and an on-screen keypad.
@Composable
fun PinDialog(prompt: PinPrompt, onDismiss: () -> Unit) {
    // Keying on prompt clears the typed digits and any error whenever a different prompt is shown.
    var pin by remember(prompt) { mutableStateOf("") }
    var err by remember(prompt) { mutableStateOf<String?>(null) }
    val fr = remember { FocusRequester() }
    // Put focus on the keypad when the prompt appears
    LaunchedEffect(prompt) { fr.requestFocus() }
    // Back is left to onKey below, which sees the key event first and dismisses.
    BackHandler(enabled = false) { onDismiss() }

    fun type(d: String) {
        // Digits past the fourth are ignored until the pin is cleared or the dialog closes.
        if (pin.length >= 4) return
        // Any new digit hides the previous error.
        err = null; pin += d
        if (pin.length == 4) {
            val e = prompt.submit(pin)
            // submit returns null when the pin is accepted. Otherwise its message is shown and the
            // pin is emptied so a fresh attempt starts at the first box.
            if (e == null) onDismiss() else { err = e; pin = "" }
        }
    }
    fun onKey(e: KeyEvent): Boolean {
        // Only key-down events act, so one press types one digit.
        if (e.nativeKeyEvent.action != AndroidKeyEvent.ACTION_DOWN) return true
        if (e.key == Key.Back) { onDismiss(); return true }
        val ch = when (val k = e.nativeKeyEvent.keyCode) {
            in AndroidKeyEvent.KEYCODE_0..AndroidKeyEvent.KEYCODE_9 -> (k - AndroidKeyEvent.KEYCODE_0).toString()
            Key.NumPad0.nativeKeyCode -> "0"; Key.NumPad1.nativeKeyCode -> "1"; Key.NumPad2.nativeKeyCode -> "2"
            Key.NumPad3.nativeKeyCode -> "3"; Key.NumPad4.nativeKeyCode -> "4"; Key.NumPad5.nativeKeyCode -> "5"
            Key.NumPad6.nativeKeyCode -> "6"; Key.NumPad7.nativeKeyCode -> "7"; Key.NumPad8.nativeKeyCode -> "8"
            Key.NumPad9.nativeKeyCode -> "9"
            else -> null
        }
        if (ch != null) { type(ch); return true }
        // dropLast on an empty pin leaves it empty, so extra deletes do nothing.
        if (e.key == Key.Backspace || e.key == Key.Delete) { pin = pin.dropLast(1); return true }
        return true
    }

    Box(
        Modifier.fillMaxSize().background(C.scrim).onPreviewKeyEvent { onKey(it) },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.width(300.dp).clip(RoundedCornerShape(16.dp))
                .background(C.dlg)
                .border(1.dp, C.dlgBorder, RoundedCornerShape(16.dp)).padding(22.dp),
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
            // does not shift.
            Txt(err ?: " ", F.s(8.5.sp, C.live, FontWeight.SemiBold))
            Spacer(Modifier.height(8.dp))
            // Twelve keys chunked by three give four rows, with delete and close on either side of
            // 0.
            val keys = listOf("1","2","3","4","5","6","7","8","9","\u232b","0","\u00d7")
            keys.chunked(3).forEach { row ->
                Row(Modifier.padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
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
