/*
 * Builds the entry screen where a user signs in with a partner code or an XC account, and, when
 * `Activation.enabled()` is true, shows a phone activation panel. `LoginScreen` picks one of two
 * layouts from the store's `homeLayout` value. The premium layout uses `PmLoginTab`, `PmField` and
 * `PmActivation`; the default layout uses `LoginTab`, `LoginField`, `NameField` and
 * `ActivationCompact`. Form state lives in remembered `MutableState` objects, and `submit()` hands
 * those objects to `loginSubmit` in a coroutine. Fields are not edited in place: a click passes
 * the value, the field's `FocusRequester`, `onNext` and the change callback to `Kb.open`. Each
 * field's `onNext` focuses the next requester, forming the chain tab → code or name/provider →
 * user → password → submit button.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * Title used in demo mode in three places: the premium form title when activation is off, the
 * default header, and the `PmActivation` heading.
 */
private const val ADD_PLAYLIST = "Adicionar playlist"

/**
 * ░░░ OtherScreens.kt — login e ativação ░░░
 */

private val libraryRowTitles = listOf(
    "Canais favoritos",
    "Filmes na minha lista",
    "S\u00e9ries na minha lista",
    "Continuar assistindo",
    "Canais recentes",
)

/// Segmento "Código do parceiro" / "Conta XC" do formulário de login.
@Composable
fun LoginTab(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    /// Aba que recebe o foco inicial.
    initialFocus: FocusRequester? = null,
    onClick: () -> Unit,
) {
    // Selecionar a aba também ao receber o foco.
    Focus(modifier, onClick = onClick, onFocus = onClick, focusRequester = initialFocus) { fm ->
        Box(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp))
                .background(if (selected) C.item else Color.Transparent)
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The background follows only `selected`, but the label turns white when the tab is
            // either selected or focused. Because `onFocus` also calls `onClick`, a focused tab
            // becomes selected anyway, so the two states only differ briefly.
            Txt(label, style = F.s(11.sp, if (selected || fm) C.white else C.dim, FontWeight.SemiBold))
        }
    }
}

/// Campo do formulário de login — OK abre o teclado de digitação.
@Composable
fun LoginField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    maskDefault: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    fr: FocusRequester? = null,
    onNext: () -> Unit,
) {
    // A caller-supplied requester lets another field's `onNext` move focus here. Without one, a
    // requester remembered by this composable keeps the same instance across recompositions.
    val focus = fr ?: remember { FocusRequester() }
    // Turns the uppercase display label into sentence case for `Kb.open`. For example, "SENHA"
    // becomes "senha" and then "Senha", while the uppercase label is still what gets drawn.
    val lbl = label.lowercase().replaceFirstChar { it.uppercase() }
    // Shows the label, then the value box 5dp below it, with 11dp spacing from the field above.
    Column(modifier = Modifier.padding(top = 11.dp)) {
        Txt(label, style = F.s(7.5.sp, C.faint, FontWeight.SemiBold, letterSpacing = 1.sp))
        Spacer(Modifier.height(5.dp))
        val shape = RoundedCornerShape(8.dp)
        // `kbSemantics` receives the same value and change callback as `Kb.open`. A click captures
        // `value` as it is at that moment, together with this field's requester and `onNext`.
        Focus(
            modifier = Modifier.fillMaxWidth().kbSemantics(value, onValueChange),
            onClick = { Kb.open(lbl, value, focus, onNext, onValueChange) },
            focusRequester = focus,
        ) { fm ->
            val bg = if (fm) C.item else C.field
            Box(
                modifier = Modifier.fillMaxWidth().clip(shape)
                    .background(bg)
                    .padding(horizontal = 13.dp, vertical = 10.dp),
            ) {
                // The text is chosen in a fixed order. An empty value shows the placeholder in the
                // faint colour. A masked value shows one bullet per character, so "abc123" becomes
                // six bullets. Anything else is shown as typed. Because the empty check comes
                // first, an empty password field shows its eight-bullet placeholder rather than
                // nothing.
                Txt(
                    when {
                        value.isEmpty() -> placeholder
                        maskDefault -> "\u2022".repeat(value.length)
                        else -> value
                    },
                    style = F.s(12.sp, if (value.isEmpty()) C.faint else C.white),
                )
            }
        }
    }
}

/// Tela de entrada: formulário (Código do parceiro / Conta XC) e, com a ativação
/// habilitada, ativação pelo celular.
@Composable
fun LoginScreen(vm: Vm, isDemo: Boolean = false, onDemoStart: () -> Unit = {}) {
    // Each value is kept both as a `MutableState` object and as a delegated var. `submit()` passes
    // the objects to `loginSubmit`, so writes made inside the coroutine reach the same state this
    // UI reads. `user` and `pPass` are shared by both tabs; `pCode` belongs only to the partner
    // tab, and `pUser`/`pSrv` only to the XC tab.
    val useS = remember { mutableStateOf(true) }; var use by useS         // true = parceiro, false = conta XC
    val pCodeS = remember { mutableStateOf("") }; var pCode by pCodeS         // código do parceiro
    val pUserS = remember { mutableStateOf("") }; var pUser by pUserS         // nome da lista
    val pSrvS = remember { mutableStateOf("") }; var pSrv by pSrvS          // provedor
    val userS = remember { mutableStateOf("") }; var user by userS
    val pPassS = remember { mutableStateOf("") }; var pPass by pPassS
    // The busy flag blocks a second `submit()`, blocks the demo button and dims "Entrar". In this
    // file it is only set to true; `busyS` is passed to `loginSubmit` as well.
    val busyS = remember { mutableStateOf(false) }; var loadingVisible by busyS
    val errS = remember { mutableStateOf<String?>(null) }; var errMsg by errS
    val scope = rememberCoroutineScope()

    // Requesters are numbered in the order of the `onNext` chain, except `rCode`, which sits
    // between the tab and the user field on the partner tab.
    val r2 = remember { FocusRequester() }   // campo Provedor
    val r3 = remember { FocusRequester() }   // campo Usuário
    val r4 = remember { FocusRequester() }   // campo Senha
    val rCode = remember { FocusRequester() } // campo Código do parceiro
    val r5 = remember { FocusRequester() }   // submit
    val r1 = remember { FocusRequester() }   // aba "Código do parceiro"

    fun submit() {
        // Returns immediately while a submit is already in flight.
        if (loadingVisible) return
        // Clears the previous message first, so a retry that passes validation never keeps showing
        // an old error.
        errMsg = null
        if (use) {
            if (pCode.norm().isEmpty() || user.isBlank() || pPass.isBlank()) {
                errMsg = "Preencha o c\u00f3digo do parceiro, o usu\u00e1rio e a senha."
                return
            }
        } else if (pSrv.isBlank() || user.isBlank() || pPass.isBlank()) {
            errMsg = "Preencha servidor, usu\u00e1rio e senha."
            return
        }
        // The flag is set before `showLoading` and before the launch, so a press arriving while
        // the coroutine starts already hits the guard above.
        loadingVisible = true
        // The handle returned here is handed to loginSubmit, which arms or closes it. The overlay
        // is then removed whether login succeeds, fails, throws or the coroutine is cancelled.
        val showLoading = vm.showLoading("add", true)
        // O envio é o do LoginSubmit: parceiro (código → servidor do painel) ou conta XC.
        scope.launch { loginSubmit(isDemo, vm, pUserS, useS, pCodeS, userS, pPassS, pSrvS, onDemoStart, showLoading, errS, busyS) }
    }

    // Onboarding means a real (non-demo) entry with no account on `vm`. `loginView` only has an
    // effect during onboarding.
    val onboarding = !isDemo && vm.account == null
    var loginView by remember { mutableStateOf(false) }

    // When set, the demo replaces the whole screen; its callback clears `loginView`, which brings
    // the form back.
    if (loginView && onboarding) {
        // Demonstração aberta pelo botão do onboarding.
        TvDemo { loginView = false }
        // Returning here keeps both layouts and `InitialFocus` from composing under the demo.
        return
    }

    // Foco inicial na aba "Código do parceiro".
    InitialFocus(r1)

    // `showBundled` decides whether the activation panel and its text are shown. `premium` matches
    // only the exact string "premium"; any other value, including null, falls through to the
    // default layout.
    val showBundled = Activation.enabled()
    val premium = vm.store.homeLayout.value == "premium"
    if (premium) {
        // Premium: ativação pelo celular à esquerda, formulário à direita.
        Box(Modifier.fillMaxSize().background(C.bg), contentAlignment = Alignment.TopStart) {
            if (showBundled) {
                // The panel starts at 70dp and is 300dp wide, ending at 370dp. The divider sits at
                // 436dp and the form starts at 500dp, so the three never overlap.
                PmActivation(vm, isDemo, Modifier.padding(start = 70.dp, top = 26.dp).width(300.dp))
                Box(
                    Modifier.padding(start = 436.dp, top = 26.dp, bottom = 64.dp).width(1.dp).fillMaxHeight()
                        .background(Color(0x38FFFFFF)),
                )
            }
            // Without activation, the form gets 250dp on both sides, which centres it; with
            // activation it starts after the divider.
            val formPad = if (showBundled) 500.dp else 250.dp
            Column(
                modifier = Modifier.padding(start = formPad, top = 26.dp, end = if (showBundled) 70.dp else 250.dp).fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Título acima das abas.
                Txt(
                    if (showBundled || !isDemo) "Entrar com seus dados" else ADD_PLAYLIST,
                    style = F.s(19.sp, C.white, FontWeight.SemiBold, F.outfit),
                )
                Spacer(Modifier.height(14.dp))
                // Tab strip for the premium layout; each tab takes an equal share of the width.
                Row(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(9.dp))
                        .background(Color(0x0FFFFFFF)).padding(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The first tab carries `r1`, so `InitialFocus(r1)` lands on it. Focusing
                    // either tab runs its `onClick`, which switches the mode and clears the error.
                    PmLoginTab(
                        "C\u00f3digo do parceiro", use, Modifier.weight(1f), r1,
                        onClick = { use = true; errMsg = null },
                    )
                    PmLoginTab(
                        "Conta XC", !use, Modifier.weight(1f),
                        onClick = { use = false; errMsg = null },
                    )
                }
                Spacer(Modifier.height(6.dp))
                Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x14FFFFFF)))

                // Cada campo leva o foco ao seguinte via onNext.
                if (use) {
                    // Only the fields of the current tab are composed, so `rCode` or `r2` is
                    // attached only while its tab is active. The code field jumps straight to user
                    // (`r3`), while the list name goes to provider (`r2`) first.
                    PmField("C\u00f3digo do parceiro", pCode, { pCode = it }, "Ex.: luna", false, initialFocus = rCode) { r3.requestFocus() }
                } else {
                    PmField("Nome da lista", pUser, { pUser = it }, "Ex.: Minha lista", false) { r2.requestFocus() }
                    PmField("Provedor", pSrv, { pSrv = it }, "http://provedor.exemplo:8080", false, initialFocus = r2) { r3.requestFocus() }
                }
                // User and password are shared by both tabs, so their values survive a tab switch.
                PmField("Usu\u00e1rio", user, { user = it }, "seu usu\u00e1rio", false, initialFocus = r3) { r4.requestFocus() }
                // The password is masked and its `onNext` focuses the "Entrar" button (`r5`).
                PmField("Senha", pPass, { pPass = it }, "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022", true, initialFocus = r4) { r5.requestFocus() }

                Spacer(Modifier.height(16.dp))
                // The button carries `r5` so the password field can hand focus to it. Its text
                // dims while busy, and `submit()` ignores presses in that state.
                Focus(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { submit() },
                    focusRequester = r5,
                ) { fm ->
                    Txt(
                        "Entrar",
                        style = F.s(13.sp, if (loadingVisible) C.dim else C.white, FontWeight.SemiBold),
                        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                        align = TextAlign.Center,
                    )
                }
                // Botão de demonstração só no onboarding.
                if (onboarding) {
                    Spacer(Modifier.height(10.dp))
                    // The demo button opens the demo only when no submit is in flight.
                    DemoButton(40.dp, 13.sp) { if (!loadingVisible) loginView = true }
                }
                // The message shows under the form, up to three lines. It is cleared by either tab
                // and at the start of each submit, and `errS` is also handed to `loginSubmit`.
                errMsg?.let {
                    Spacer(Modifier.height(8.dp))
                    Txt(
                        it,
                        style = F.s(10.sp, Color(0xFFFF8095), FontWeight.Medium),
                        maxLines = 3,
                        align = TextAlign.Center,
                    )
                }
            }
            // The disclaimer is pinned to the bottom of the screen, independent of the form column
            // above it.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter)
                    .padding(start = 70.dp, end = 70.dp, bottom = 18.dp).fillMaxWidth(),
            ) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x14FFFFFF)))
                Spacer(Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    Txt(
                        "O Astra TV \u00e9 apenas um player.",
                        style = F.s(9.sp, Color(0xFFFF8095), FontWeight.SemiBold),
                    )
                    Txt(
                        "Ele reproduz as listas enviadas pelo usu\u00e1rio. Nenhum canal, filme ou s\u00e9rie \u00e9 fornecido pelo app.",
                        style = F.s(9.sp, Color(0x80FFFFFF)),
                        modifier = Modifier.padding(start = 4.dp),
                    )
                }
            }
        }
        // Returning keeps the default layout from composing in addition to the premium one.
        return
    }
    // Default layout: a header, then the form panel, with the activation column to its right when
    // enabled.
    Box(Modifier.fillMaxSize().background(C.bg), contentAlignment = Alignment.TopStart) {
        ScreenBackground()

        Column(
            modifier = Modifier.fillMaxSize().padding(top = 22.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Cabeçalho
            Logo(size = 14f)
            Spacer(Modifier.height(14.dp))
            Txt(
                if (!isDemo) "Bem-vindo ao Astra TV" else ADD_PLAYLIST,
                style = F.s(22.sp, C.white, FontWeight.Bold, F.outfit),
            )
            Spacer(Modifier.height(2.dp))
            // The subtitle adds the phone activation hint only when the activation panel is shown.
            Txt(
                "Use os dados enviados pelo seu provedor" + (if (showBundled) " ou ative pelo celular." else "."),
                style = F.s(10.sp, C.dim),
            )

            Spacer(Modifier.height(16.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Fixed 470dp form panel; the activation column adds 50dp plus 230dp when shown.
                Column(
                    modifier = Modifier.width(470.dp).clip(RoundedCornerShape(14.dp))
                        .background(C.panel)
                        .border(1.dp, C.panelBorder, RoundedCornerShape(14.dp))
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                ) {
                    // Abas
                    Row(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(7.dp))
                            .background(C.field)
                            .border(1.dp, C.panelBorder, RoundedCornerShape(7.dp))
                            .padding(3.dp),
                    ) {
                        // As in the premium layout, `r1` is the initial focus target, and focusing
                        // a tab selects it.
                        LoginTab(
                            "C\u00f3digo do parceiro", use, Modifier.weight(1f),
                            initialFocus = r1,   // padrão: "Código do parceiro"
                            onClick = { use = true; errMsg = null },
                        )
                        LoginTab(
                            "Conta XC", !use, Modifier.weight(1f),
                            onClick = { use = false; errMsg = null },
                        )
                    }

                    if (use) {
                        // Labels are uppercase here; `LoginField` converts them to sentence case
                        // before calling `Kb.open`.
                        LoginField("C\u00d3DIGO DO PARCEIRO", pCode, { pCode = it }, "Ex.: luna", maskDefault = false, fr = rCode) { r3.requestFocus() }
                    } else {
                        NameField(pUser, { pUser = it }) { r2.requestFocus() }
                        // The provider field takes `r2` so the list name field's `onNext` can
                        // reach it.
                        LoginField("PROVEDOR", pSrv, { pSrv = it }, "http://provedor.exemplo:8080", maskDefault = false, keyboardType = KeyboardType.Uri, fr = r2) { r3.requestFocus() }
                    }
                    // User and password share one row with equal weights and 10dp between them.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Box(Modifier.weight(1f)) { LoginField("USU\u00c1RIO", user, { user = it }, "seu usu\u00e1rio", maskDefault = false, fr = r3) { r4.requestFocus() } }
                        Box(Modifier.weight(1f)) { LoginField("SENHA", pPass, { pPass = it }, "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022", maskDefault = true, fr = r4) { r5.requestFocus() } }
                    }

                    Spacer(Modifier.height(14.dp))
                    Focus(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { submit() },
                        focusRequester = r5,
                    ) { fm ->
                        Txt(
                            "Entrar",
                            style = F.s(13.sp, if (loadingVisible) C.dim else C.white, FontWeight.SemiBold),
                            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                            align = TextAlign.Center,
                        )
                    }
                    // Botão de demonstração só no onboarding.
                    if (onboarding) {
                        Spacer(Modifier.height(10.dp))
                        DemoButton(38.dp, 12.sp) { if (!loadingVisible) loginView = true }
                    }
                    errMsg?.let {
                        Spacer(Modifier.height(8.dp))
                        // In this layout the message uses `C.live` and stays left aligned, unlike
                        // the premium layout's centred pink text.
                        Txt(it, style = F.s(8.5.sp, C.live, FontWeight.Medium), maxLines = 3)
                    }
                }
                // Activation appears to the right of the form, separated by a round "ou" badge
                // 28dp across.
                if (showBundled) {
                    Box(Modifier.width(50.dp), contentAlignment = Alignment.Center) {
                        Box(
                            modifier = Modifier.size(28.dp).clip(RoundedCornerShape(14.dp)).background(C.item),
                            contentAlignment = Alignment.Center,
                        ) {
                            Txt("ou", style = F.s(9.sp, C.dim, FontWeight.SemiBold))
                        }
                    }
                    ActivationCompact(vm, Modifier.width(230.dp))
                }
            }
        }
    }

}

/// Botão secundário que abre a demonstração.
@Composable
fun DemoButton(height: Dp, fontSize: TextUnit, onClick: () -> Unit) {
    // Height and font size come from the caller: 40dp/13sp in the premium layout and 38dp/12sp in
    // the default one. Only the text colour reacts to focus.
    Focus(modifier = Modifier.fillMaxWidth(), onClick = onClick) { fm ->
        val c = if (fm) C.white else C.faint
        Row(
            modifier = Modifier.fillMaxWidth().height(height),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Txt("Usar a demonstra\u00e7\u00e3o", style = F.s(fontSize, c, FontWeight.SemiBold, letterSpacing = 1.sp))
        }
    }
}

/// Campo "Nome da lista" do formulário Conta XC.
@Composable
fun NameField(value: String, onValueChange: (String) -> Unit, onNext: () -> Unit) {
    // No requester is passed, so the field uses its own remembered one. Nothing else in the chain
    // focuses it; its `onNext` comes from the caller.
    LoginField("NOME DA LISTA", value, onValueChange, "Ex.: Minha lista", onNext = onNext)
}

// ─────────────────────────── Ativar pelo celular (modo Premium) ───────────────────────────

@Composable
fun PmActivation(vm: Vm, demo: Boolean, modifier: Modifier) {
    // `mac` and `key` are computed once and kept across recompositions. They are used both in the
    // fallback URL and on screen.
    val ctx = LocalContext.current
    val mac = remember { Activation.mac(ctx) }
    val key = remember { Activation.key(ctx) }
    // `ActivationPolling` is called with `vm` and 0L every time this panel composes.
    ActivationPolling(vm, 0L)
    val act = vm.act
    // A non-blank `activateUrl` from `vm.act` takes priority. Otherwise the URL is built as site +
    // "/ativar?mac=" + mac + "&key=" + key.
    val url = act?.activateUrl?.takeIf { it.isNotBlank() }
        ?: (Activation.site + "/ativar?mac=" + mac + "&key=" + key)
    val site = Activation.site.removePrefix("https://").removePrefix("http://").trimEnd('/')
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Txt(
            if (demo) ADD_PLAYLIST else "Ative pelo celular",
            style = F.s(19.sp, C.white, FontWeight.SemiBold, F.outfit),
        )
        Spacer(Modifier.height(14.dp))
        // The QR code sits on a white box with 3dp padding around the 156dp code.
        Box(Modifier.clip(RoundedCornerShape(10.dp)).background(Color.White).padding(3.dp)) {
            QrCode(url, Modifier.size(156.dp))
        }
        Spacer(Modifier.height(12.dp))
        Txt("Escaneie o QR code ou acesse:", style = F.s(10.5.sp, Color(0xA6FFFFFF)))
        Spacer(Modifier.height(4.dp))
        Txt(site, style = F.s(13.sp, C.white, FontWeight.Bold), softWrap = false)
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // MAC, separator and value are separate texts with `softWrap` off, so they stay on one
            // line and get distinct shades.
            Txt("MAC", style = F.s(10.sp, Color(0x99FFFFFF)), softWrap = false)
            Txt(": ", style = F.s(10.sp, Color(0x99FFFFFF)), softWrap = false)
            Txt(mac, style = F.s(10.sp, Color(0xD9FFFFFF), FontWeight.SemiBold), softWrap = false)
        }
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only this label goes through `I18n.tr`; the other texts in this panel are fixed
            // strings.
            Txt(I18n.tr("Chave") + ": ", style = F.s(13.sp, Color(0xBFFFFFFF), letterSpacing = 1.sp), softWrap = false)
            Txt(key, style = F.s(13.sp, C.white, FontWeight.Bold, letterSpacing = 3.sp), softWrap = false)
        }
        Spacer(Modifier.height(12.dp))
        Row(Modifier.width(240.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f).height(1.dp).background(Color(0x2EFFFFFF)))
            Txt("ou", style = F.s(9.5.sp, Color(0x66FFFFFF)), modifier = Modifier.padding(horizontal = 10.dp))
            Box(Modifier.weight(1f).height(1.dp).background(Color(0x2EFFFFFF)))
        }
        Spacer(Modifier.height(12.dp))
        Txt(
            "Use os dados do seu provedor no formul\u00e1rio ao lado",
            style = F.s(10.5.sp, Color(0xA6FFFFFF)),
            maxLines = 2,
            align = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        // `statusLine` returns a label and a colour. `C.dim` is swapped for a fixed grey, and the
        // pill background is the same colour at 16% alpha.
        val (stLbl, stCol) = statusLine(act)
        val col = if (stCol == C.dim) Color(0xFF9A9A9A) else stCol
        Row(
            modifier = Modifier.clip(RoundedCornerShape(15.dp)).background(col.copy(alpha = 0.16f)).padding(horizontal = 9.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 5dp dot with a 3dp corner radius renders as a small circle in the status colour.
            Box(Modifier.size(5.dp).clip(RoundedCornerShape(3.dp)).background(col))
            Spacer(Modifier.width(5.dp))
            Txt(stLbl, style = F.s(9.sp, col, FontWeight.SemiBold))
        }
    }
}

// ─────────────────────────── Campo de formulário — só modo Premium ───────────────────────────

@Composable
fun PmField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    maskDefault: Boolean = false,
    initialFocus: FocusRequester? = null,
    onNext: () -> Unit,
) {
    // The requester is used the same way as in `LoginField`: the caller's one when given, so the
    // `onNext` chain can reach this field, or else a remembered local one.
    val focus = initialFocus ?: remember { FocusRequester() }
    Column(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
        Txt(label, style = F.s(9.5.sp, Color(0xB3FFFFFF), FontWeight.Medium))
        Spacer(Modifier.height(5.dp))
        val shape = RoundedCornerShape(8.dp)
        // Unlike `LoginField`, the label goes to `Kb.open` unchanged, since the premium labels are
        // already in sentence case.
        Focus(
            modifier = Modifier.fillMaxWidth().kbSemantics(value, onValueChange),
            onClick = { Kb.open(label, value, focus, onNext, onValueChange) },
            focusRequester = focus,
        ) { fm ->
            val bg = if (fm) C.item else C.field
            Box(
                modifier = Modifier.fillMaxWidth().clip(shape)
                    .background(bg)
                    .padding(horizontal = 13.dp, vertical = 10.dp),
            ) {
                // Same display rule as `LoginField`: placeholder when empty, one bullet per
                // character when masked, otherwise the value.
                Txt(
                    when {
                        value.isEmpty() -> placeholder
                        maskDefault -> "\u2022".repeat(value.length)
                        else -> value
                    },
                    style = F.s(12.sp, if (value.isEmpty()) C.faint else C.white),
                )
            }
        }
    }
}

/// Aba do formulário Premium.
@Composable
fun PmLoginTab(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    initialFocus: FocusRequester? = null,
    onClick: () -> Unit,
) {
    // Selecionar a aba também ao receber o foco.
    Focus(modifier, onClick = onClick, onFocus = onClick, focusRequester = initialFocus) { fm ->
        Box(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(7.dp))
                .background(if (selected) Color.White else Color.Transparent)
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A selected tab is white with black text. Focus does not change the label colour
            // here; a focused tab shows up as selected because `onFocus` calls `onClick`.
            Txt(label, style = F.s(11.sp, if (selected) Color.Black else C.white, FontWeight.SemiBold))
        }
    }
}
