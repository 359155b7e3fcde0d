/*
 * Renders the settings footer as one row: app version and activation status on the left, the site
 * address in the middle, and the MAC address and device key on the right. The version, MAC and key
 * are read once and kept with remember, while the status is read from vm.status on every
 * recomposition. Each label and value pair goes through FooterLine, so all of them share the
 * FOOTER_SP size.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Rodapé das configurações: Versão / Status (e vencimento) / Página da web / MAC /
// Chave do dispositivo. Vencimento vem de vm.status.expires (ms). MAC/Chave vêm de
// Activation, lidos uma vez (remember).
val FOOTER_SP = 9.5.sp

@Composable
fun DeviceFooter(vm: Vm, modifier: Modifier) {
    val ctx = LocalContext.current
    val versionName = androidx.compose.runtime.remember {
        // If getPackageInfo throws or versionName is null, the shown version falls back to "1.0".
        try { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName } catch (_: Throwable) { null } ?: "1.0"
    }
    val s = vm.status
    val mac = androidx.compose.runtime.remember { Activation.mac(ctx) }
    val deviceKey = androidx.compose.runtime.remember { Activation.key(ctx) }
    Row(
        modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // ESQUERDA: Versão · Status
        Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
            FooterLine("Versão", versionName)
            val statusTxt = buildString {
                // A null status or "Active" shows "Ativa". Any other status string is shown
                // exactly as it is.
                append(if (s?.status != null && s.status != "Active") s.status else "Ativa")
                // expires is taken as epoch milliseconds and formatted as dd/MM/yyyy in the
                // default time zone. When it is null, no due date is appended.
                s?.expires?.let { exp ->
                    append(" · vence " + SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(Date(exp.toLong())))
                }
            }
            FooterLine("Status", statusTxt)
        }
        // The two weight(1f) spacers split the leftover width equally, which keeps the site
        // between the columns. When the site is hidden, they still push the right column to the
        // far edge.
        Spacer(Modifier.weight(1f))
        // CENTRO: Página da web (clean, sem protocolo/barra final)
        val siteClean = Activation.site.removePrefix("https://").removePrefix("http://").trimEnd('/')
        if (siteClean.isNotBlank()) {
            FooterLine("Página da web", siteClean)
        }
        Spacer(Modifier.weight(1f))
        // DIREITA: Endereço MAC · Chave do dispositivo
        Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.End) {
            FooterLine("Endereço MAC", mac)
            FooterLine("Chave do dispositivo", deviceKey)
        }
    }
}

// Linha do rodapé: "LABEL: " em C.dim; valor em C.text semibold.
@Composable
fun FooterLine(label: String, value: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The label is drawn dim and the value semibold, at the same size.
        Txt("$label: ", F.s(FOOTER_SP, C.dim))
        Txt(value, F.s(FOOTER_SP, C.text, FontWeight.SemiBold))
    }
}
