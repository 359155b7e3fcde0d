package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Device card that displays the MAC address and activation key, with an optional row
// telling the user to add the device on the site.
@Composable
fun MobileDeviceCard(
    vm: Vm,
    showSiteHint: Boolean = true,
    horizontalPadding: Dp = 22.dp
) {
    val ctx = LocalContext.current
    // remember keeps the MAC and key from being read again on each recomposition. They are read
    // once while the card stays in the composition.
    val mac = remember { Activation.mac(ctx) }
    val key = remember { Activation.key(ctx) }
    ActivationPolling(vm, 0L)
    val siteDisplay = Activation.site.removePrefix("https://").removePrefix("http://").trimEnd('/')

    Column(
        Modifier
            .padding(horizontal = horizontalPadding)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(MB_PANEL)
    ) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Txt("MAC", F.s(10.5.sp, MB_DIM, FontWeight.Bold, letterSpacing = 1.sp))
                // Only the MAC row copies to the clipboard. The key has no copy action.
                Row(Modifier.padding(top = 4.dp)
                    .clickable { copyToClipboard(ctx, mac, "MAC copiado") },
                    verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) with softWrap off keeps a long MAC on one line and leaves room
                    // for the copy icon.
                    Txt(mac, F.s(15.sp, Color.White, FontWeight.Bold, F.outfit), modifier = Modifier.weight(1f), softWrap = false)
                    Spacer(Modifier.width(6.dp))
                    Icon(MobIc.Copy, 16.dp, MB_SEC)
                }
            }
            Box(Modifier.padding(horizontal = 14.dp).width(1.dp).height(38.dp).background(Color(0x14FFFFFF)))
            Column(horizontalAlignment = Alignment.Start) {
                Txt("CHAVE", F.s(10.5.sp, MB_DIM, FontWeight.Bold, letterSpacing = 1.sp))
                Txt(key, F.s(24.sp, Color.White, FontWeight.Bold, F.outfit, 3.sp), softWrap = false)
            }
        }
        if (showSiteHint) {
            Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x14FFFFFF)))
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Icon(MobIc.Globe, 18.dp, Color.White)
                Spacer(Modifier.width(10.dp))
                Txt(I18n.tr("Adicione pelo site") + " ", F.s(13.sp, MB_SEC), softWrap = false)
                // The site takes whatever width is left after the hint text and stays on one line.
                Txt(siteDisplay, F.s(13.sp, Color.White, FontWeight.SemiBold), modifier = Modifier.weight(1f), softWrap = false)
            }
        }
    }
}

/** Copia o texto e avisa com um toast; uma falha da área de transferência é ignorada. */
fun copyToClipboard(ctx: android.content.Context, text: String, toast: String) {
    runCatching {
        (ctx.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
            .setPrimaryClip(android.content.ClipData.newPlainText("MAC", text))
    }
    AppToast.show(toast)
}
