package com.pelratro.play

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@Composable
fun UpdateDialog() {
    // Sem atualização disponível, ou já dispensada pelo usuário → nada.
    val upd = Updater.available ?: return
    // Checked after availability, so a dismissed dialog stays hidden even while an update is still
    // available.
    if (Updater.dismissed) return
    val state = rememberCoroutineScope()
    val buttonFr = remember { FocusRequester() }
    // set once the button row gets focus
    var hasPad by remember { mutableStateOf(false) }
    // cleared by d-pad keys and by focus on either button
    var touchMode by remember { mutableStateOf(true) }
    // Runs once on first composition, when hasPad is still false, so the primary button asks for
    // focus straight away. runCatching swallows a failed request instead of letting it crash the
    // dialog.
    LaunchedEffect(Unit) { if (!hasPad) runCatching { buttonFr.requestFocus() } }
    // Back dismisses the dialog instead of passing the event on to the screen behind it.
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
            // A negative value means no download is running. Otherwise the value is a 0–1
            // fraction, and toInt truncates it, so 0.427 shows as 42%.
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
            // The error is independent of progress, so both can show at once.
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
                            // This range spans only the left and right d-pad keycodes, so up, down
                            // and centre leave touchMode unchanged. Returning false never consumes
                            // the key, so normal focus movement still happens.
                            if ((KeyEvent.KEYCODE_DPAD_LEFT..KeyEvent.KEYCODE_DPAD_RIGHT)
                                    .contains(it.nativeKeyEvent.keyCode)
                            )
                                touchMode = false
                            false
                        },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Focus reaching either button also clears touchMode, which covers focus that
                // arrives without a left or right key.
                Box(Modifier.onFocusChanged { if (it.hasFocus) touchMode = false }) {
                    ActionButton(
                        "Depois",
                        onClick = { Updater.dismiss() }
                    )
                }
                // primary action; takes the initial focus
                Box(Modifier.onFocusChanged { if (it.hasFocus) touchMode = false }) {
                    ActionButton(
                        "Atualizar agora",
                        icon = Ic.update,
                        selected = true,
                        focusRequester = buttonFr,
                        onClick = {
                            // downloads and installs the update in the background
                            state.launch {
                                // The scope from rememberCoroutineScope is cancelled when this
                                // dialog leaves composition, for example once it is dismissed, so
                                // the download runs only while the dialog is shown.
                                Updater.install(ctx)
                            }
                        }
                    )
                }
            }
        }
    }
}
