/*
 * Renders one of three settings-panel bodies chosen by classId: 0 draws a row of language choices,
 * 1 draws the app header followed by a row showing when the last update check ran, and any other
 * value draws side-by-side MAC and key columns. The object holds only a Context and the selector
 * byte and is invoked as a composable. Each invocation re-reads I18n.lang, Updater.lastCheck and
 * the Activation values during composition.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Shared composable body: language picker (0), app header with last update check (1), MAC/key row (else).
class TvDemoLambda49(val context: Context, val classId: Byte) {
    @Composable
    operator fun invoke() {
        // Any classId other than 0 or 1, including negative byte values, falls through to the
        // MAC/key branch.
        when (classId.toInt()) {
            0 -> {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The language list is fixed at two entries, and an entry is selected only when
                // its code equals I18n.lang, so if lang matches neither code, no entry is shown as
                // selected.
                listOf("pt" to "Português (Brasil)", "en" to "English").forEach { (code, name) ->
                    val sel = I18n.lang == code
                    // remember is keyed on sel, context and code, so the click handler is rebuilt
                    // when the selection flips rather than keeping a stale sel value.
                    Focus(modifier = Modifier.padding(end = 10.dp), onClick = remember(sel, context, code) { TvDemoLambda7(sel, context, code, 0) } ,content = TvDemoLambda8(sel, name, 0))
                }
            } }
            1 -> {
                Row(modifier = Modifier.padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_launcher), contentDescription = null,
                    modifier = Modifier.size(44.dp).clip(RoundedCornerShape(12.dp))
                )
                Spacer(Modifier.width(14.dp))
                Column {
                    Txt("Nimbus TV", F.s(16.sp, C.white, FontWeight.Bold, F.outfit))
                    // The version label joins the translated word and Updater.currentName with a
                    // single space.
                    Txt(I18n.tr("Versão") + " " + Updater.currentName(context), F.s(10.sp, C.dim))
                }
            }
            // Read once into a local so the <= 0 check and every format call below use the same
            // timestamp.
            val lastCheck = Updater.lastCheck
            SRow(LineIc.Calendar, "Última verificação",
                if (lastCheck <= 0L) "—" else run {
                    // Days are compared as ddMMyyyy strings in AppClock's zone, so a check at
                    // 23:50 and a render at 00:10 the next day count as different days even though
                    // they are only twenty minutes apart.
                    val sdfDate = SimpleDateFormat("ddMMyyyy", Locale.US).apply { timeZone = AppClock.zone() }
                    // Same day shows "Hoje, hh:mm"; other days show "dd/MM hh:mm"
                    if (sdfDate.format(Date(lastCheck)) == sdfDate.format(Date())) {
                        "${I18n.tr("Hoje")}, ${hhmm(lastCheck)}"
                    } else {
                        val sdfDisp = SimpleDateFormat("dd/MM", Locale.US).apply { timeZone = AppClock.zone() }
                        "${sdfDisp.format(Date(lastCheck))} ${hhmm(lastCheck)}"
                    }
                }, true)
            }
            else -> {
                Row(verticalAlignment = Alignment.Top) {
                // Both columns take weight 1f, so the MAC and the key each get half of the row
                // width.
                Column(Modifier.weight(1f)) {
                    Txt("MAC", F.s(8.5.sp, DM_DIM, FontWeight.SemiBold))
                    Txt(Activation.mac(context), F.s(12.sp, C.white, FontWeight.SemiBold, F.outfit))
                }
                Column(Modifier.weight(1f)) {
                    Txt("Chave", F.s(8.5.sp, DM_DIM, FontWeight.SemiBold))
                    Txt(Activation.key(context), F.s(12.sp, C.white, FontWeight.SemiBold, F.outfit))
                }
            } }
        }
    }
}
