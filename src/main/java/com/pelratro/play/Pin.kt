@file:JvmName("PinKt")
@file:JvmMultifileClass

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Canvas
import java.io.File
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

@Volatile
var cred: String = ""

@Composable
fun ActivationCompact(vm: Vm, modifier: Modifier) {
    val context = LocalContext.current
    // Remembered so MAC and key are read once, not on every recomposition.
    val mac = remember { Activation.mac(context) }
    val key = remember { Activation.key(context) }
    ActivationPolling(vm = vm)
    val act = vm.act
    // A non-blank activateUrl from act wins; null act or a blank URL falls back to the site URL
    // built from mac and key.
    val activateUrl = act?.activateUrl?.takeIf { it.isNotBlank() }
        ?: "${Activation.site}/ativar?mac=$mac&key=$key"
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(C.panel, RectangleShape)
            .border(1.dp, C.panelBorder, RoundedCornerShape(14.dp))
            .padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // QR para ativar pelo celular
        Txt("PELO CELULAR", F.s(8.sp, C.dim, FontWeight.SemiBold, letterSpacing = 1.2.sp))
        Spacer(Modifier.height(10.dp))
        QrCode(activateUrl, Modifier.size(118.dp))
        Spacer(Modifier.height(10.dp))
        Txt(
            Activation.site.removePrefix("https://").removePrefix("http://"),
            F.s(
                8.5.sp,
                C.white,
                FontWeight.SemiBold
            ),
        )
        Spacer(Modifier.height(10.dp))
        InfoBox("ENDEREÇO MAC", mac, 11f, 0f)
        Spacer(Modifier.height(6.dp))
        InfoBox("CHAVE DO DISPOSITIVO", key, 13f, 3f)
        Spacer(Modifier.height(8.dp))
        // act may be null here.
        val (status, color) = statusLine(act)
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(color.copy(alpha = 0.16f), RectangleShape)
                .padding(horizontal = 9.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier.size(5.dp).clip(RoundedCornerShape(3.dp)).background(color, RectangleShape))
            Spacer(Modifier.width(5.dp))
            Txt(status, F.s(9.sp, color, FontWeight.SemiBold))
        }
    }
}

@Composable
fun ActivationPolling(vm: Vm, intervalMs: Long = 5000L) {
    // Returning before LaunchedEffect means no polling coroutine runs while activation is
    // disabled.
    if (!Activation.enabled()) return
    // Keyed on Unit, so polling starts once when this enters composition, is cancelled when it
    // leaves, and is not restarted if vm or intervalMs change.
    LaunchedEffect(Unit) { pollActivationEvery5s(vm) }
}

// Copy of Updater.2's onAppOpen; that line goes when Updater.2 comes in.
/**
 * The update check starts only after a 1.5 second delay.
 */
suspend fun onAppOpen(act: MainActivity) { kotlinx.coroutines.delay(1500); Updater.check(act) }
