package com.pelratro.play

import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@RequiresApi(Build.VERSION_CODES.S)
@Composable
fun PinScreen(viewModel: Vm) {
    val settings = viewModel.store
    // Read on every composition of this screen. `unlocked` below uses it only for its initial
    // value, so the choice to lock is made once and then kept by rememberSaveable.
    val storedPin = settings.pin()

    // Only PIN-protected if a PIN is set. No PIN → passes straight through.
    var unlocked by rememberSaveable { mutableStateOf(storedPin.isNullOrEmpty()) }

    if (unlocked) {
        Main(viewModel)
    } else {
        // Held for the biometric prompt, which needs the hosting activity.
        val activity = LocalActivity.current

        // Try to open with the saved PIN. Returns true on success, false on a miss.
        fun attempt(entered: String): Boolean {
            // Exact string match. The keypad length comes from the stored PIN, so a full entry
            // always has the same number of characters as the stored PIN.
            if (entered == storedPin) {
                // Records the unlock in the view model as well as flipping the local flag that
                // swaps in Main.
                viewModel.setAdultUnlocked(true)
                unlocked = true
                return true
            }
            return false
        }

        // PIN enabled — show the keypad, and fingerprint if enrolled.
        PinScreen(length = storedPin!!.length, onAttempt = ::attempt) {
            // The fingerprint key is always shown on this screen because a lambda is passed. On a
            // device where Biometric is unavailable, tapping it does nothing and the PIN remains
            // the only way in.
            if (Biometric.available(activity)) {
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
    // Saveable, so a partly entered PIN survives configuration changes such as rotation.
    var pin by rememberSaveable { mutableStateOf("") }

    fun submit(entered: String) {
        // On success the entered PIN is left in place. The caller decides what happens next; here
        // `unlocked` flips and Main replaces the keypad.
        if (!onAttempt(entered)) pin = ""   // wrong → clear for a retry
    }

    fun push(c: String) {
        // Digits past the PIN length are ignored. After a successful attempt the PIN is not
        // cleared, so further taps can never start a second submit.
        if (pin.length >= length) return
        pin += c
        // Submits exactly once, when the last slot fills. With length 4, the fourth digit triggers
        // onAttempt and the first three only add dots.
        if (pin.length == length) submit(pin)
    }
    // No-op when nothing is entered.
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
                // A dot is filled for each entered digit. With length 4 and "12" entered, the
                // first two are primary and the last two are dim.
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
                                // Same 68.dp as PinKey, so the bottom row keeps its spacing.
                                Box(Modifier.size(68.dp))
                            } else {
                                PinKey(k) {
                                    // Keys are plain strings: "⌫" erases, "fp" calls the
                                    // fingerprint callback, and every other key is a digit to
                                    // append.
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
    // Nothing is shown when there is no current theme id.
    if (current == null) return   // not in a themed scope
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
                            // Applies and persists the theme first, then closes the dialog, so a
                            // single tap is enough.
                            ThemeManager.set(t.id); onDismiss()
                        }.padding(vertical = 11.dp, horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Three swatches preview each theme's surface, primary and accent colours.
                        listOf(t.surface, t.primary, t.accent).forEach { c ->
                            Box(Modifier.padding(end = 6.dp).size(18.dp)
                                .clip(CircleShape).background(c)
                                .border(1.dp, Theme.border, CircleShape))
                        }
                        Spacer(Modifier.width(12.dp))
                        Txt(t.name, color = if (sel) Theme.primary else Theme.text,
                            fontSize = 15.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f))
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
    Focus(Modifier.size(34.dp), onClick, tag = tag) {
        Icon(icon, description)
    }
}

/** Full-screen background box; the content is laid out above the navigation bars. */
@Composable
fun Scaled(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().background(C.bg)) {
        BoxWithConstraints(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.navigationBars)) {
            content()
        }
    }
}

/** Plain background when [LocalPm] is set, otherwise the selected wallpaper. */
@Composable
fun ScreenBackground() {
    // When LocalPm is true, a flat C.bg fill is drawn instead of the wallpaper.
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
