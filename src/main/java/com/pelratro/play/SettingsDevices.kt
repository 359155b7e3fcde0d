/*
 * Renders two pieces of the device settings screen: a row that shows the device's MAC address
 * beside its device key, and a card that pairs a QR code for the terms-of-service page with a
 * readable address. Both are annotated as needing API 33 (TIRAMISU). The card builds the terms
 * link from one URL for the QR code and shows a second URL as text, so the two can differ.
 */
package com.pelratro.play

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@Composable
internal fun DeviceGrid(mac: String, deviceKey: String) {
    // IntrinsicSize.Min limits the row to the smallest height its children report, so the row fits
    // its content rather than stretching.
    Row(
        Modifier.fillMaxWidth().height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both cells use weight 1f, so they split what is left after the divider evenly. For
        // example, a 600dp row minus 19dp for the divider and its end padding gives 290.5dp per
        // cell.
        DevCell(Ic.Wifi, "ENDEREÇO MAC", mac, Modifier.weight(1f))
        // The divider is 1dp wide and 30dp tall, drawn in white with an alpha byte of 0x14, so it
        // is only faintly visible.
        Box(Modifier.padding(end = 18.dp).width(1.dp).height(30.dp).background(Color(0x14FFFFFF)))
        DevCell(LineIc.KeyL, "CHAVE DO APARELHO", deviceKey, Modifier.weight(1f))
    }
}

@Composable
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
private fun TermsQrCard(baseUrl: String, displayUrl: String) {
    // The QR code encodes this URL built from baseUrl, while the text below is built from
    // displayUrl with the same "/termos" suffix.
    val termsUrl = "$baseUrl/termos"
    Row(
        Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // QR com o link dos termos
        QrCode(termsUrl, Modifier.size(132.dp))
        Spacer(Modifier.width(22.dp))
        // The text column takes the width left after the 132dp QR code and the 22dp spacer.
        Column(Modifier.weight(1f)) {
            // maxLines caps the instructions at four lines so a narrow column cannot push the
            // address down indefinitely.
            Txt(
                "Aponte a câmera do celular para o código ou abra o endereço abaixo para ler os termos de serviço do Orbita Play.",
                style = F.s(11.sp, C.dim),
                maxLines = 4,
            )
            Spacer(Modifier.height(12.dp))
            Txt(
                "$displayUrl/termos",
                style = F.s(18.sp, C.white, FontWeight.Bold, F.outfit),
            )
        }
    }
}
