package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * Tela de LOGIN (Xtream/M3U): lê e grava os campos (servidor/usuário/senha/nome/link) e o botão
 * Conectar.
 *
 * @param addMode     true: título "Adicionar playlist", sem padding de insets e com a seta “voltar”
 *                    (se [onBack] existir); false: logo + "Adicione sua playlist".
 * @param onDemo      se presente, mostra o atalho "Conhecer o app (Demo)".
 * @param onBack      ação do “voltar” (só usada em [addMode]).
 * @param onConnected chamado após uma conexão bem-sucedida.
 */
@Composable
fun MobileLogin(
    vm: Vm,
    addMode: Boolean,
    onDemo: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onConnected: () -> Unit,
) {
    var m3u by remember { mutableStateOf(false) }
    var url by remember { mutableStateOf("") }
    // estado reservado; não lido nesta tela
    val spare = remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var server by remember { mutableStateOf("") }
    var user by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val keyboard = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val enabled = Activation.enabled()
    // Looked up once per composition lifetime; falls back to "1.0" when the lookup throws or
    // versionName is null.
    val version = remember {
        runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "1.0"
    }

    Column(
        Modifier.fillMaxSize().background(MB_BG)
            .then(if (addMode) Modifier else Modifier.windowInsetsPadding(WindowInsets.safeDrawing))
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 18.dp)
    ) {
        if (addMode) {
            Row(
                Modifier.fillMaxWidth().padding(start = 8.dp, top = 16.dp, end = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (onBack != null) {
                    Box(Modifier.size(42.dp).clip(CircleShape).clickable(onClick = onBack),
                        contentAlignment = Alignment.Center) {
                        Icon(MobIc.Back, 22.dp, Color.White)
                    }
                }
                // The 4dp gap stays even when there is no back button.
                Spacer(Modifier.width(4.dp))
                Txt("Adicionar playlist", F.s(24.sp, Color.White, FontWeight.Bold, F.outfit))
            }
        } else {
            Row(
                Modifier.fillMaxWidth().padding(start = 22.dp, top = 16.dp, end = 22.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Logo(Modifier, 11.5f)
                Spacer(Modifier.weight(1f))
            }
            Txt("Adicione sua playlist", F.s(24.sp, Color.White, FontWeight.Bold, F.outfit),
                Modifier.padding(start = 22.dp, top = 18.dp, end = 22.dp))
        }

        // The device card and the "ou digite os dados" divider appear only when Activation is
        // enabled; otherwise a plain 16dp gap takes their place.
        if (enabled) {
            Spacer(Modifier.height(14.dp))
            MobileDeviceCard(vm)
            Row(Modifier.padding(22.dp, 18.dp, 22.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
                // 0x14FFFFFF is white at alpha 0x14 (20 of 255, about 8% opacity).
                Box(Modifier.weight(1f).height(1.dp).background(Color(0x14FFFFFF)))
                Txt("ou digite os dados", F.s(12.sp, MB_DIM, FontWeight.SemiBold),
                    Modifier.padding(horizontal = 12.dp))
                Box(Modifier.weight(1f).height(1.dp).background(Color(0x14FFFFFF)))
            }
        } else {
            Spacer(Modifier.height(16.dp))
        }

        Column(Modifier.padding(horizontal = 22.dp)) {
            // Abas: "Conta XC" (Xtream) / "Lista" (M3U)
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(MB_PANEL).padding(4.dp)
            ) {
                listOf("Conta XC", "Lista").forEachIndexed { index, tab ->
                    val selected = (index == 1) == m3u
                    Box(
                        Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(20.dp))
                            .background(if (selected) Color.White else Color.Transparent)
                            .clickable {
                                // Tapping the active tab does nothing and keeps any error;
                                // switching tabs clears the error but keeps what was typed in both
                                // forms.
                                if (!selected) {
                                    m3u = index == 1
                                    error = null
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Txt(tab, F.s(13.sp, if (selected) MB_DARK else MB_SEC, FontWeight.SemiBold))
                    }
                }
            }

            if (m3u) {
                MobileIconField(MobIc.Name, name, I18n.tr("Nome da lista") + " (ex.: Minha lista)") { name = it }
                MobileIconField(MobIc.Link, url, I18n.tr("Link da lista") + " (http://...m3u)", false, true) { url = it }
            } else {
                MobileIconField(MobIc.Server, server, I18n.tr("Servidor") + " (http://...)", false, true) { server = it }
                MobileIconField(MobIc.User, user, I18n.tr("Usu\u00e1rio")) { user = it }
                MobileIconField(MobIc.Lock, pass, I18n.tr("Senha"), true) { pass = it }
            }

            Spacer(Modifier.height(16.dp))
            Box(
                Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(26.dp))
                    .background(Color.White)
                    .clickable {
                        // Ignores taps while a connection is running, so repeated taps start only
                        // one request; the button stays clickable and shows "Conectando…"
                        // meanwhile.
                        if (loading) return@clickable
                        // The keyboard is hidden before the request so the result message is not
                        // hidden behind it.
                        keyboard?.hide()
                        error = null
                        loading = true
                        // The scope is tied to this composable, so leaving the screen cancels a
                        // running connection.
                        scope.launch {
                            // addMode is passed on to the Vm call for both list types.
                            val err = if (m3u) vm.addM3u(name.trim(), url.trim(), addMode)
                                      else vm.addXtream(server.trim(), user.trim(), pass, addMode)
                            // Loading is cleared on both outcomes before either calling
                            // onConnected or showing the returned message; a null result means
                            // success.
                            loading = false
                            if (err == null) onConnected() else error = err
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Txt(if (loading) "Conectando\u2026" else "Conectar",
                    F.s(15.5.sp, MB_DARK, FontWeight.Bold))
            }

            error?.let {
                Spacer(Modifier.height(10.dp))
                Txt(it, F.s(13.sp, Color(0xFFFF8095), FontWeight.Medium),
                    Modifier.fillMaxWidth(), 3, TextAlign.Center)
            }

            // Without onDemo the demo shortcut is not shown at all.
            if (onDemo != null) {
                Row(
                    Modifier.fillMaxWidth().padding(top = 14.dp).clickable { onDemo() }.padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Txt("Ainda n\u00e3o tem playlist?", F.s(13.sp, MB_DIM))
                    Spacer(Modifier.width(5.dp))
                    Txt("Conhecer o app (Demo)", F.s(13.sp, Color.White, FontWeight.SemiBold))
                }
            }

            Spacer(Modifier.height(26.dp))
            Txt("O Orbita Play \u00e9 apenas um player e n\u00e3o fornece conte\u00fado.",
                F.s(11.sp, Color(0xFFFF8095)), Modifier.fillMaxWidth(), 2, TextAlign.Center)
            Txt("${I18n.tr("Vers\u00e3o")} $version \u00b7 ${I18n.tr("Suporte")}: suporte.example",
                F.s(11.sp, Color(0xFF6E6E73)), Modifier.fillMaxWidth().padding(top = 3.dp),
                align = TextAlign.Center)
        }
    }
}
