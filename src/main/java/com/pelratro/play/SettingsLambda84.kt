/*
 * Builds the update section of the settings screen as a composable lambda. It shows the release
 * notes or a generic hint, then a download bar while progress is not negative. Buttons launch
 * Updater.install or Updater.check on the captured scope, and any Updater.error text appears last.
 * Updater.checking and Updater.error are read each time invoke composes, so the button label and
 * error line reflect their values at that moment.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The value of update picks between the notes text and the generic hint, and decides whether the
 * install button is shown at all.
 */
class SettingsLambda84(
    private val update: AppUpdate?,
    private val progress: Float,
    private val scope: CoroutineScope,
    private val context: Context,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = androidx.compose.ui.Modifier.padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Blank release notes fall back to a fixed Portuguese line instead of leaving an empty
            // text.
            if (update != null) {
                Txt(
                    update.notes.ifBlank { "Melhorias e correções." },
                    F.s(10.sp, C.text),
                    maxLines = 3
                )
            } else {
                Txt(
                    "O app procura novas versões sozinho ao abrir. Você também pode verificar agora.",
                    F.s(10.sp, C.dim),
                    maxLines = 3
                )
            }
            // A negative progress means no download is running.
            if (progress >= 0f) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ProgressBar(
                        fraction = progress, modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(RoundedCornerShape(3.dp)), fill = C.progressRed
                    )
                    Spacer(androidx.compose.ui.Modifier.height(6.dp))
                    // The percentage is truncated toward zero: progress 0.457 gives 45.7, shown as
                    // 45%, and 1.0 shows 100%.
                    Txt(
                        "Baixando… ${(progress * 100).toInt()}%",
                        F.s(9.sp, C.dim)
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons run their work in a coroutine on scope, so the click handler
                // returns at once.
                if (update != null) ActionButton(
                    "Atualizar agora",
                    selected = true,
                    icon = Ic.refresh
                ) { scope.launch { Updater.install(context) } }
                // This button is selected only when update is null. Since the install button is
                // always selected when present, exactly one of the two buttons is highlighted in
                // either case.
                ActionButton(
                    if (Updater.checking) "Verificando…" else "Verificar atualizações",
                    icon = Ic.update,
                    selected = update == null
                ) { scope.launch { Updater.check(context) } }
            }
            // Copying the error into a local lets the null check smart-cast it for the Txt call.
            val err = Updater.error
            if (err != null) Txt(
                err,
                F.s(9.sp, C.live, FontWeight.Medium),
                maxLines = 3
            )
        }
    }
}
