/*
 * Shows the interface-language choice as a dialog of tappable rows, one per entry in a fixed list,
 * and reports the result through a single callback. Tapping a row passes its code to onPick.
 * Dismissing the dialog or pressing its close button passes null, so the caller has to treat null
 * as "no change". The "sistema" entry is sent like any other code, and the caller decides what it
 * means.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Seletor de idioma da interface: lista os 8 idiomas suportados + "sistema".
// Devolve o código escolhido, ou null ao fechar sem escolher.
@Composable
internal fun LanguagePicker(onPick: (String?) -> Unit) {
    // Each pair is a code and a label, and the list order is the order shown on screen. Only the
    // code ever reaches onPick.
    val items = listOf(
        "sistema" to "Usar idioma do sistema",
        "pt" to "Português (BR)",
        "en" to "Inglês (English)",
        "es" to "Espanhol (Español)",
        "fr" to "Francês (Français)",
        "de" to "Alemão (Deutsch)",
        "it" to "Italiano (Italiano)",
        "ja" to "Japonês (日本語)",
        "ru" to "Russo (Русский)",
    )
    // Closing the dialog from its frame reports null, which is the same result as pressing the
    // close button below.
    DialogBox("Idioma", wide = true, onClose = { onPick(null) }) {
        Txt(
            "A interface do app é traduzida automaticamente para o idioma escolhido, com um catálogo próprio (sem chaves externas).",
            style = F.s(11.sp, C.dim),
            modifier = Modifier.padding(bottom = 12.dp),
        )
        // The modifier order matters here. clip comes before clickable so the press feedback stays
        // inside the 13dp rounded shape. The inner padding comes after clickable so the padded
        // area is also part of the touch target.
        items.forEach { (code, label) ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 7.dp)
                    .background(C.bg, RoundedCornerShape(13.dp))
                    .border(
                        1.dp,
                        C.border,
                        RoundedCornerShape(13.dp),
                    )
                    .clip(RoundedCornerShape(13.dp))
                    .clickable { onPick(code) }
                    .padding(horizontal = 14.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Labels use the platform default typeface rather than a custom family, so scripts
                // such as Japanese and Cyrillic are drawn by the system font.
                Txt(
                    label,
                    style = F.s(12.sp, C.text, FontWeight.Bold, FontFamily(android.graphics.Typeface.DEFAULT)),
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // The second button gets an empty label and a no-op onOk, so only "Fechar" does anything,
        // and it reports null.
        SBtns("Fechar", "", onClose = { onPick(null) }, onOk = {})
    }
}
