package com.pelratro.play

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The activation screen: shows the device's MAC and key with a QR code for
// activating from a phone, and keeps polling the backend until the device is
// activated.
@Composable
fun ActivationScreen(vm: Vm, adminBack: (() -> Unit)?) {
    val ctx = LocalContext.current
    // Read once and kept across recompositions, so the QR fallback URL and the info boxes always
    // show the same MAC and key.
    val mac = remember { Activation.mac(ctx) }
    val key = remember { Activation.key(ctx) }
    val backend = vm.act
    // A null backend or any status other than exactly "blocked" shows the trial-ended wording.
    val blocked = backend?.status == "blocked"
    ActivationPolling(vm, 0L)
    // Default focus the action so OK works the instant the screen appears.
    val actionFocus = remember { FocusRequester() }
    InitialFocus(actionFocus)

    // QR target comes from the backend; falls back to the site's activation
    // page with this device's mac and key.
    val activateUrl = backend?.activateUrl?.takeIf { it.isNotBlank() }
        ?: "${Activation.site}/ativar?mac=$mac&key=$key"
    // A null host from a URI with no authority, or a URISyntaxException caught by runCatching,
    // falls back to the configured site with its scheme stripped, so the hint text always shows a
    // host.
    val siteHost = runCatching { java.net.URI(activateUrl).host }.getOrNull()
        ?: Activation.site.removePrefix("https://").removePrefix("http://")

    // Back asks for confirmation before leaving the app.
    var confirmExit by remember { mutableStateOf(false) }
    // Back is intercepted only when there is somewhere to go. The handler is disabled while the
    // dialog is open, so a second Back does not re-arm it.
    if (adminBack != null) BackHandler(enabled = !confirmExit) { confirmExit = true }

    Box(
        Modifier
            .fillMaxSize()
            .background(C.bg),
        contentAlignment = Alignment.Center,
    ) {
        // Box draws its children in order, so the background must come first to sit behind the
        // card.
        ScreenBackground()
        Row(
            Modifier
                .width(800.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(C.surface)
                .padding(30.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // ─── LEFT: message + instructions + CTA ──────────────────
            Column(Modifier.weight(1f)) {
                Logo(Modifier, 15f)
                Spacer(Modifier.height(18.dp))
                Txt(
                    if (blocked) "Aparelho bloqueado" else "Seu teste grátis de 7 dias terminou",
                    F.s(21.sp, C.white, FontWeight.Bold, F.outfit),
                    maxLines = 2,
                )
                Spacer(Modifier.height(6.dp))
                Txt(
                    if (blocked) "Este aparelho foi bloqueado. Fale com o suporte ou ative pelo celular."
                    else "Para continuar usando o Vela TV, ative o aplicativo pelo celular.",
                    F.s(10.5.sp, C.text),
                    maxLines = 2,
                )
                Spacer(Modifier.height(18.dp))
                ExpiredStep(1, "Aponte a câmera do celular para o QR code")
                Spacer(Modifier.height(9.dp))
                ExpiredStep(2, "Na sua conta, escolha o plano e faça o pagamento")
                Spacer(Modifier.height(9.dp))
                ExpiredStep(3, "Pronto: o app é liberado sozinho nesta TV")
                Spacer(Modifier.height(18.dp))
                // The payment covers the app activation only; the content comes
                // from the user's own list.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0x0FFFFFFF))
                        .border(1.dp, Color(0x1FFFFFFF), RoundedCornerShape(12.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Ic.Info, 18f, C.white)
                    Spacer(Modifier.width(10.dp))
                    Txt(
                        "O pagamento é apenas da ativação do aplicativo Vela TV. Não inclui canais, filmes ou séries: o conteúdo vem da sua própria lista.",
                        F.s(9.sp, C.text),
                        maxLines = 3,
                    )
                }
                Spacer(Modifier.height(18.dp))
                // This button holds the initial focus, and dismissing the exit dialog requests
                // focus for it again so the remote is never left without a target.
                ActionButton("Já paguei — verificar", focusRequester = actionFocus, icon = Ic.refresh) {
                    vm.checkPayment()
                }
            }
            Spacer(Modifier.width(30.dp))
            // ─── RIGHT: QR card, MAC/key, support ───
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White)
                        .padding(10.dp),
                ) {
                    // The encoded URL carries the mac and key in the fallback case, so scanning
                    // identifies this device without typing.
                    QrCode(activateUrl, Modifier.size(196.dp))
                }
                Spacer(Modifier.height(10.dp))
                // Shows the host only, not the full URL, so a user can type it by hand.
                Txt("Ou acesse $siteHost", F.s(9.5.sp, C.white, FontWeight.SemiBold))
                Spacer(Modifier.height(12.dp))
                Row(Modifier, Arrangement.spacedBy(8.dp), Alignment.Top) {
                    InfoBox("ENDEREÇO MAC", mac, 10f, 0f)
                    InfoBox("CHAVE", key, 12f, 3f)
                }
                // Support contact, when provided.
                backend?.support?.takeIf { it.isNotBlank() }?.let {
                    // The spacer is inside the let, so no gap is left when there is no support
                    // contact.
                    Spacer(Modifier.height(8.dp))
                    Txt("Suporte: $it", F.s(8.5.sp, C.dim))
                }
            }
        }
        // Confirm leaving the app.
        if (confirmExit && adminBack != null) ConfirmDialog("Sair do Vela TV?", "O que estiver tocando será fechado.", "Sair",
            { confirmExit = false; adminBack() },
            { confirmExit = false; actionFocus.requestFocus() })
    }
}
