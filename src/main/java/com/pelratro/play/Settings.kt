/*
 * Builds the Settings screen: a section list on the left whose selection picks the page drawn on
 * the right, plus the shared rows, panels, dialogs and speed test pieces those pages use.
 * SettingsScreen keeps the chosen key in local state, and SettingsPage maps each key to panels
 * built from SPanel and Option; any key not listed falls through to the storage page. Dialogs go
 * through the global settingsDialog state: a page sets it to a composable, SettingsScreen draws it
 * on top, and setting it to null closes it. Mode and format changes go through parentalSet and
 * streamFormatSet, which return at once when the choice is already current.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

// Configurações: as seções à esquerda, a página da escolhida à direita. As páginas são as peças
// Settings*, AdultOptionsContent, SpeedTestCard (Pin.12) etc.; o que elas chamam e nenhum arquivo
// define (o SettingsKt compilado) está aqui, escrito das chamadas.

/** (chave, grupo, título, subtítulo) das seções, na ordem da lista. */
private val SECTIONS = listOf(
    listOf("playlists", "LISTAS", "Playlists", "Suas listas neste aparelho"),
    listOf("listinfo", "LISTAS", "Validade da lista", "ASSINATURA"),
    listOf("format", "REPRODUÇÃO", "Formato de fluxo", "Como os canais ao vivo são abertos."),
    listOf("parental", "PRIVACIDADE", "Controle parental", "Conteúdo adulto e a senha de proteção."),
    listOf("hide", "PRIVACIDADE", "Ocultar categorias", "Escolha o que aparece nas listas."),
    listOf("wall", "APARÊNCIA", "Papel de parede", "Fundo das telas do app."),
    listOf("home", "APARÊNCIA", "Layout da tela inicial", "Escolha o visual da tela inicial."),
    listOf("lang", "APARÊNCIA", "Idioma", "Idioma dos menus e textos do app."),
    listOf("speed", "SISTEMA", "Teste de conexão", "Velocidade da sua internet agora."),
    listOf("update", "SISTEMA", "Atualizações", "Versão do app e novas atualizações."),
    listOf("storage", "SISTEMA", "Armazenamento", "Recarregar listas e limpar dados guardados."),
)

/**
 * The left column lists SECTIONS and the right column renders the selected page. Each column has
 * its own scroll state.
 */
@Composable
fun SettingsScreen(vm: Vm, playback: Playback, ui: Ui) {
    // sel starts on playlists and lives only while this screen is composed, so reopening the
    // screen starts there again.
    var sel by remember { mutableStateOf("playlists") }
    val toast: (String) -> Unit = { AppToast.show(it) }
    Box(Modifier.fillMaxSize()) {
        ScreenBackground()
        Row(Modifier.fillMaxSize().padding(start = 40.dp, end = 40.dp, top = 36.dp, bottom = 24.dp)) {
            Column(Modifier.width(250.dp).verticalScroll(rememberScrollState())) {
                Txt("Configurações", F.s(22.sp, C.white, FontWeight.Bold, F.outfit))
                // A group heading is printed before the first section and whenever a section's
                // group differs from the previous one. Sections of one group must therefore stay
                // next to each other in SECTIONS; for example, playlists and listinfo share LISTAS
                // and get a single heading.
                SECTIONS.forEachIndexed { i, (key, group, title, sub) ->
                    if (i == 0 || SECTIONS[i - 1][1] != group) Txt(group, F.label, Modifier.padding(top = 12.dp, bottom = 4.dp))
                    // A click only sets sel. The row is highlighted when focused or selected, so
                    // the chosen section stays marked while focus moves into the page.
                    Focus(onClick = { sel = key }, key = "set:$key") { f ->
                        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                            .background(if (f || sel == key) Color(0x26FFFFFF) else Color.Transparent).padding(10.dp)) {
                            Txt(title, F.s(12.sp, C.white, FontWeight.SemiBold))
                            Txt(sub, F.s(9.sp, C.dim))
                        }
                    }
                }
            }
            Spacer(Modifier.width(28.dp))
            // weight(1f) gives the page all the width left after the 250dp list and the 28dp gap.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                SettingsPage(sel, vm, playback, ui, toast)
            }
        }
        // The dialog is drawn last inside the Box, so any open dialog covers both columns.
        settingsDialog.value?.invoke()
    }
}

/** O diálogo aberto sobre as Configurações (senha, idioma), ou null; null o fecha. */
val settingsDialog = mutableStateOf<(@Composable () -> Unit)?>(null)

/**
 * Each branch builds one page. Several pages hand off to SettingsSectionContent with a number
 * picking the section, and the storage page is the else branch.
 */
@Composable
private fun SettingsPage(sel: String, vm: Vm, playback: Playback, ui: Ui, toast: (String) -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    when (sel) {
        "playlists" -> SPanel("Playlists", Modifier.fillMaxWidth(), "Suas listas neste aparelho", LineIc.Tv) {
            vm.store.playlists.forEach { pl ->
                val current = vm.account?.let { pl.same(it) } == true
                Option(pl.name, checked = current, tag = "set:pl:${pl.name}", subtitle = playlistHost(pl.acc),
                    onClick = { ui.toPlaylists() })
            }
            Option("Gerenciar playlists", tag = "set:pl", icon = Ic.grid, onClick = { ui.toPlaylists() })
            Option("Adicionar playlist", tag = "set:pl:add", icon = Ic.Add, onClick = { ui.openAddPlaylist() })
        }
        "listinfo" -> SettingsSectionContent(vm, 3)()
        "format" -> SPanel("CANAIS AO VIVO", Modifier.fillMaxWidth(), "Use HLS se algum canal não abrir ou ficar travando no formato TS.", Ic.format) {
            // fmt is read during composition, so the checks follow liveFormat. The click handlers
            // are remembered per fmt, so they are rebuilt whenever it changes.
            val fmt = vm.store.liveFormat.value
            // set expects a String and writes it into liveFormat; done shows its String argument
            // as a toast.
            val set: (Any?) -> Unit = { vm.store.liveFormat.value = it as String }
            val done: (Any?) -> Unit = { toast(it as String) }
            Option("MPEG-TS (.ts)", checked = fmt == "ts", tag = "fmt:ts", subtitle = "Padrão, mais rápido",
                onClick = remember(fmt) { SettingsLambda98(fmt, set, vm, playback, done, 0) })
            Option("HLS (.m3u8)", checked = fmt == "m3u8", tag = "fmt:m3u8", subtitle = "Mais compatível",
                onClick = remember(fmt) { SettingsLambda98(fmt, set, vm, playback, done, 1) })
        }
        "parental" -> {
            // Both panels below read this one mode value, so the adult options and the PIN options
            // agree within a single pass.
            val mode = vm.store.adultMode.value
            SPanel("CONTEÚDO ADULTO", Modifier.fillMaxWidth(), "Categorias adultas são reconhecidas pelo nome (Adultos, XXX, +18…).", Ic.lock) {
                // The picked key is mapped to an index: lock gives 0, hide gives 1 and anything
                // else gives 2. The index is handed to SettingsLambda94 together with the current
                // mode.
                AdultOptionsContent(mode, ui, vm) { m ->
                    SettingsLambda94(mode, ui, vm, { toast(it as String) }, when (m) { "lock" -> 0; "hide" -> 1; else -> 2 }).invoke()
                }.Content()
            }
            SPanel("SENHA (ADULTO)", Modifier.fillMaxWidth(), "A senha protege o conteúdo adulto e as mudanças nesta tela.", Ic.Key) {
                // pin:change opens ChangePinDialog through settingsDialog, and its close callback
                // clears that state again. Any other id relocks adult content at once and confirms
                // it with a toast.
                PinOptionsContent(ui, vm, { id ->
                    if (id == "pin:change") settingsDialog.value = { ChangePinDialog(vm, { settingsDialog.value = null }, toast) }
                    else { vm.setAdultUnlocked(false); toast("Conteúdo adulto bloqueado.") }
                }, mode).Content()
            }
        }
        "hide" -> SettingsSectionContent(vm, 6)()
        "wall" -> Box(Modifier.fillMaxWidth().height(420.dp)) { SettingsSectionContent(vm, 0)() }
        "home" -> SettingsSectionContent(vm, 1)()
        "lang" -> {
            // The language dialog writes its choice into picked, and the effect below reacts to
            // that change.
            val picked = remember { mutableStateOf<Any?>(null) }
            LaunchedEffect(picked.value) {
                // A null or non-String value ends the effect. Otherwise the dialog is closed and
                // picked is reset to null, which restarts the effect once more and exits at this
                // line.
                val code = picked.value as? String ?: return@LaunchedEffect
                settingsDialog.value = null; picked.value = null
                // I18n.set runs only for a code that differs from the current one, so picking the
                // active language just closes the dialog.
                if (code != I18n.lang) { I18n.set(ctx, code); toast("Idioma alterado.") }
            }
            SPanel("IDIOMA DO APP", Modifier.fillMaxWidth(), "Nomes de canais, filmes e séries continuam como vêm da sua lista.", LineIc.Globe) {
                // Only en is labelled English; every other code is labelled Português (Brasil).
                Option(if (I18n.lang == "en") "English" else "Português (Brasil)", tag = "lang:pick", icon = LineIc.Globe,
                    subtitle = "Idioma", onClick = { settingsDialog.value = { SettingsLanguageAndClockContent(picked, 0)() } })
            }
            SPanel("FORMATO DA HORA", Modifier.fillMaxWidth(), null, Ic.History) {
                SettingsBlocksContent(AppClock.h12, vm, toast)()
            }
        }
        "speed" -> SpeedTestCard()
        "update" -> {
            // Updater.lastResult is used as the panel subtitle, so the panel shows whatever the
            // last update check left there.
            SPanel("Atualizações", Modifier.fillMaxWidth(), Updater.lastResult, Ic.update) {
                SettingsLambda84(Updater.available, Updater.progress, scope, ctx)()
            }
            SettingsSectionContent(vm, 2)()
        }
        else -> {
            // epoch is increased after images are cleared, which re-runs the remembered disk cache
            // size read below.
            var epoch by remember { mutableStateOf(0) }
            SPanel("DADOS GUARDADOS NESTE APARELHO", Modifier.fillMaxWidth(), null, LineIc.Disk) {
                // The size is 0 when the image loader has no disk cache.
                val disk = remember(epoch) { coil.Coil.imageLoader(ctx).diskCache?.size ?: 0L }
                // The first figure counts recent channels plus saved progress entries.
                SettingsLambda76(vm.store.recentChannels.size + vm.store.progress.size, disk, vm).invoke(currentComposer, 0)
                Option("Limpar histórico", tag = "st:history", subtitle = "Recentes e continuar assistindo", icon = Ic.History,
                    onClick = { vm.store.clearHistory(); toast("Histórico apagado") })
                Option("Limpar imagens guardadas", tag = "st:images", subtitle = "Capas e logos", icon = LineIc.Image,
                    onClick = { coil.Coil.imageLoader(ctx).run { memoryCache?.clear(); diskCache?.clear() }; epoch++; toast("Imagens apagadas") })
                // The clear runs in the page's coroutine scope, and the toast appears only after
                // ClearCacheAction returns. The work is cancelled if the page leaves composition
                // first.
                Option("Limpar dados guardados", tag = "st:data", subtitle = "Limpar dados guardados neste aparelho.", icon = LineIc.Disk,
                    onClick = { scope.launch { ClearCacheAction(vm)(this); toast("Dados apagados") } })
                // This reload goes through ui, while streamFormatSet calls vm.reloadAll directly.
                Option("Recarregar listas", tag = "st:reload", subtitle = "Canais, filmes e séries", icon = Ic.refresh,
                    onClick = { ui.reloadAll() })
            }
        }
    }
}

// ── peças que as páginas chamam (o SettingsKt compilado, sem fonte) ──

val OkGreen = Color(0xFF34C759)

/** Linha de opção: marca (radio) quando [checked] não é null, chave quando [on] não é null. */
@Composable
fun Option(label: String, on: Boolean? = null, checked: Boolean? = null, tag: String, subtitle: String? = null,
           icon: ImageVector? = null, flag: String? = null, onClick: () -> Unit) {
    // tag is passed as the Focus key. The row itself is drawn by SettingsLambda5, invoked directly
    // with the focus flag f.
    Focus(Modifier.fillMaxWidth(), onClick = onClick, key = tag) { f ->
        SettingsLambda5(subtitle, checked, icon, flag, on, label).invoke(this, f, currentComposer, 0)
    }
}

/** Bandeira do idioma: o código do país numa pastilha. */
@Composable
fun Flag(code: String) = SPill(code.uppercase(Locale.ROOT), C.chip2)

/**
 * A null text is drawn as an empty string, leaving only the padded coloured pill.
 */
@Composable
fun SPill(text: String?, color: Color) {
    Box(Modifier.clip(RoundedCornerShape(6.dp)).background(color).padding(horizontal = 7.dp, vertical = 2.dp)) {
        Txt(text ?: "", F.s(8.5.sp, C.white, FontWeight.Bold))
    }
}

/** Painel de seção: cabeçalho (ícone, título, subtítulo, [trailing]) e o conteúdo. */
@Composable
fun SPanel(title: String, modifier: Modifier = Modifier, subtitle: String? = null, icon: ImageVector? = null,
           trailing: (@Composable () -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    // Clip, background and border share the same 14dp shape, so the border follows the rounded
    // corners. Padding comes last, so it falls inside the border.
    Column(modifier.clip(RoundedCornerShape(14.dp)).background(C.surface).border(1.dp, C.border, RoundedCornerShape(14.dp))
        .padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) { Icon(icon, 14.dp, C.accentSoft); Spacer(Modifier.width(8.dp)) }
            // weight(1f) lets the title column take the rest of the header row after the icon.
            Column(Modifier.weight(1f)) {
                Txt(title, F.s(12.sp, C.white, FontWeight.Bold, F.outfit))
                if (subtitle != null) Txt(subtitle, F.s(9.sp, C.dim), maxLines = 2)
            }
        }
        // trailing is drawn under the header, before the content, because it sits in the Column
        // and not in the header Row.
        trailing?.invoke()
        content()
    }
}

/** Bloco grande de número: título, valor, linha de baixo e, com [fraction], uma barra. */
@Composable
fun BigBlock(title: String, value: String, sub: String?, fraction: Float? = null, valueLarge: Boolean = false, solid: Boolean = false) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(if (solid) C.surfaceItem else C.surface).padding(12.dp)) {
        Txt(title, F.label)
        Txt(value, F.s(if (valueLarge) 22.sp else 16.sp, C.white, FontWeight.Bold, F.outfit))
        if (sub != null) Txt(sub, F.s(9.sp, C.dim))
        // The bar is drawn only when fraction is given, and the value is passed to ProgressBar
        // unchanged.
        if (fraction != null) ProgressBar(fraction, Modifier.padding(top = 6.dp).fillMaxWidth().height(4.dp), OkGreen)
    }
}

/**
 * Shows an icon next to a label placed over a bold value. translate = false keeps the value text
 * exactly as given.
 */
@Composable
fun DevCell(icon: ImageVector, label: String, value: String, modifier: Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, 14.dp, C.accentSoft); Spacer(Modifier.width(8.dp))
        Column { Txt(label, F.label); Txt(value, F.s(13.sp, C.white, FontWeight.Bold, F.outfit), translate = false) }
    }
}

/** Caixa de diálogo das Configurações: título e o conteúdo, sobre o fundo escurecido. */
@Composable
fun DialogBox(title: String, wide: Boolean = false, onClose: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // BackHandler is active while the dialog is composed, so Back calls onClose.
    androidx.activity.compose.BackHandler { onClose() }
    Box(Modifier.fillMaxSize().background(C.scrim), contentAlignment = Alignment.Center) {
        // wide picks 460dp, otherwise the dialog is 320dp. The column scrolls so tall content
        // still fits.
        Column(Modifier.width(if (wide) 460.dp else 320.dp).clip(RoundedCornerShape(16.dp)).background(C.dlg)
            .border(1.dp, C.dlgBorder, RoundedCornerShape(16.dp)).verticalScroll(rememberScrollState()).padding(20.dp)) {
            Txt(title, F.s(14.sp, C.white, FontWeight.Bold, F.outfit), Modifier.padding(bottom = 8.dp))
            content()
        }
    }
}

/** Botões do pé do diálogo: [cancel] fecha; [ok] (se não vazio) confirma. */
@Composable
fun SBtns(cancel: String, ok: String, onClose: () -> Unit, onOk: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        ActionButton(cancel, onClick = onClose)
        if (ok.isNotEmpty()) ActionButton(ok, selected = true, onClick = onOk)
    }
}

/** Três campos de PIN num diálogo: um teclado preenche o campo escolhido (toque no campo). */
@Composable
fun PinDialog(title: String, l1: String, v1: String, s1: (String) -> Unit, l2: String, v2: String, s2: (String) -> Unit,
              l3: String, v3: String, s3: (String) -> Unit, err: String, onOk: () -> Unit, onClose: () -> Unit) {
    // at is the index, from 0 to 2, of the field the keypad writes to. It starts at the first
    // field.
    var at by remember { mutableStateOf(0) }
    // Values and setters come from the caller on each composition, so this dialog keeps no copy of
    // the digits.
    val fields = listOf(Triple(l1, v1, s1), Triple(l2, v2, s2), Triple(l3, v3, s3))
    DialogBox(title, onClose = onClose) {
        fields.forEachIndexed { i, (l, v, _) ->
            Focus(onClick = { at = i }, key = "pin:f$i") { f ->
                Row(Modifier.fillMaxWidth().padding(vertical = 3.dp).clip(RoundedCornerShape(8.dp))
                    .background(if (at == i || f) C.surfaceHover else C.field).padding(8.dp)) {
                    // Only one bullet per digit is shown; for example, a four-digit value shows
                    // four bullets.
                    Txt(l, F.s(10.sp, C.dim), Modifier.weight(1f)); Txt("\u2022".repeat(v.length), F.s(12.sp, C.white))
                }
            }
        }
        // An empty error is replaced by a space, so the line keeps its height and the keypad does
        // not shift.
        Txt(err.ifEmpty { " " }, F.s(9.sp, C.live, FontWeight.SemiBold))
        // Eleven keys chunked by 6 give two rows: 1 to 6, then 7, 8, 9, backspace and 0.
        listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "\u232b", "0").chunked(6).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(vertical = 3.dp)) {
                row.forEach { k ->
                    ActionButton(k) {
                        // The current value and setter of the selected field are read at click
                        // time.
                        val (_, v, s) = fields[at]
                        // Backspace drops the last digit and does nothing on an empty value. Other
                        // keys append only while the value is shorter than 8, so 8 digits is the
                        // maximum length.
                        if (k == "\u232b") s(v.dropLast(1)) else if (v.length < 8) s(v + k)
                    }
                }
            }
        }
        SBtns("Cancelar", "Salvar", onClose, onOk)
    }
}

/** Seletor do visual da tela inicial (premium ou cards/lite), gravado em homeLayout: um cartão (SettingsLambda61) cada. */
@Composable
fun HomeLayoutPicker(vm: Vm) = SPanel("TELA INICIAL", Modifier.fillMaxWidth(), "Escolha o visual da tela inicial.") {
    // cur is read during composition, so the highlighted card follows homeLayout.
    val cur = vm.store.homeLayout.value
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // A click writes the choice both into the homeLayout state and under the homeLayout
        // preference key.
        listOf("premium" to "Blocos grandes e Continuar assistindo", "lite" to "Blocos simples com ícones de linha").forEach { (k, sub) ->
            Focus(Modifier.weight(1f), onClick = { vm.store.homeLayout.value = k; vm.store.p.edit().putString("homeLayout", k).apply() },
                key = "home:$k") { f ->
                SettingsLambda61(cur == k, sub, k, if (k == "premium") "Premium" else "Lite").invoke(this, f, currentComposer as androidx.compose.runtime.GapComposer, 0)
            }
        }
    }
}

/** Miniatura de um layout do início: premium, um destaque grande e uma fileira; lite, uma grade de blocos. */
@Composable
fun LayoutThumb(layout: String) {
    // premium draws one large tile filling the free height above a 14dp row of four tiles. lite
    // draws two equal rows of three tiles.
    Column(Modifier.fillMaxSize().background(C.bg).padding(6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Every tile reuses this one modifier, so all tiles share the 3dp corners and the tint.
        val tile = Modifier.clip(RoundedCornerShape(3.dp)).background(Color(0x33FFFFFF))
        if (layout == "premium") {
            Box(tile.fillMaxWidth().weight(1f))
            Row(Modifier.fillMaxWidth().height(14.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) { repeat(4) { Box(tile.weight(1f).fillMaxSize()) } }
        } else repeat(2) {
            Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(4.dp)) { repeat(3) { Box(tile.weight(1f).fillMaxSize()) } }
        }
    }
}

/** Versão do app e os identificadores do aparelho. */
@Composable
fun AppInfo(vm: Vm) = SPanel("APLICATIVO", Modifier.fillMaxWidth(), null, LineIc.InfoL) {
    val ctx = LocalContext.current
    Txt(I18n.tr("Versão do app") + ": " + Updater.currentName(ctx), F.s(11.sp, C.white), translate = false)
    // remember keeps the MAC and the key read once while this panel stays composed, not on every
    // recomposition.
    DeviceGrid(remember { Activation.mac(ctx) }, remember { Activation.key(ctx) })
}

/** A lista em uso: nome, servidor, validade e conexões da conta. */
@Composable
fun ListInfo(vm: Vm) = SPanel("ASSINATURA", Modifier.fillMaxWidth(), vm.account?.let { playlistHost(it) }, LineIc.Tv) {
    // Status and expiry come from vm. The third argument flags an expiry earlier than the current
    // time; for example, an expiry 1 ms in the past is flagged, and a null expiry never is.
    val st = vm.status
    val exp = st?.expires
    // C.live.value is the Color's packed ULong, passed on as a Long.
    SettingsLambda50(vm.act, C.live.value.toLong(), 0).invoke(currentComposer, 0)
    SettingsBlocksContent(exp, st, exp != null && exp < System.currentTimeMillis())()
}

/** Categorias ao vivo: tocar numa esconde ou mostra de novo (hiddenCats). */
@Composable
fun HideCategories(vm: Vm) = SPanel("Ocultar categorias", Modifier.fillMaxWidth(), "Toque numa categoria para escondê-la ou mostrá-la de novo.", Ic.EyeOff) {
    // With no live categories, the message is shown and the loop below draws nothing.
    if (vm.liveCats.isEmpty()) Txt("Nenhuma categoria carregada.", F.s(10.sp, C.dim))
    vm.liveCats.forEach { c ->
        val k = "live:${c.id}"
        // Hidden state is keyed as "live:" plus the category id. on is true while the category is
        // visible, so the switch reads on for shown categories.
        Option(c.name, on = k !in vm.store.hiddenCats, tag = "hide:$k", subtitle = if (k in vm.store.hiddenCats) "Oculta" else "Visível", onClick = { vm.toggleCategory("live", c) })
    }
}

// ── teste de velocidade ──

@Composable
fun InstantGauge(value: Double, max: Double, running: Boolean) = Column {
    Box(contentAlignment = Alignment.Center) {
        // The gauge gets the value as a fraction of max; for example, 45 of 100 Mbps gives 0.45.
        // Values above max give a fraction above 1.
        SpeedTestLambda1(value / max, Modifier.size(120.dp))()
        // Locale.US keeps a dot as the decimal separator on any device locale; for example, 45.26
        // prints as 45.3 Mbps.
        Txt(String.format(Locale.US, "%.1f Mbps", value), F.s(16.sp, C.white, FontWeight.Bold, F.outfit), translate = false)
    }
    // The bar is red while the test runs and dim otherwise.
    ProgressBar((value / max).toFloat(), Modifier.fillMaxWidth().height(6.dp), if (running) C.progressRed else C.dim)
}

@Composable
fun SpeedTestButton(scope: CoroutineScope) {
    // The label is chosen in order: running first, then done, then the start label.
    ActionButton(if (SpeedTest.running) "Testando…" else if (SpeedTest.done) "Testar de novo" else "Iniciar teste", icon = Ic.Speed,
        onClick = remember(scope) { { SpeedTestLambda6(scope, 0).invoke(); Unit } })
    // The error text shows only when SpeedTest.err is non-empty, on up to two lines.
    if (SpeedTest.err.isNotEmpty()) Txt(SpeedTest.err, F.s(9.sp, C.live), maxLines = 2)
}

@Composable
fun ResultsGrid(running: Boolean, phase: String, down: Double?, up: Double?, ping: Double?) {
    // Missing values show an em dash. Ping is printed with no decimals; for example, 23.6 shows as
    // 24 ms.
    fun mbps(v: Double?) = v?.let { String.format(Locale.US, "%.1f Mbps", it) } ?: "—"
    listOf(Triple("ping", "PING", ping?.let { String.format(Locale.US, "%.0f ms", it) } ?: "—"),
        Triple("down", "DOWNLOAD", mbps(down)), Triple("up", "UPLOAD", mbps(up))).forEach { (k, label, v) ->
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            Txt(label, F.label, Modifier.weight(1f))
            // Each formatted value is passed with its key to speedTestPhaseText, and its result is
            // the text shown.
            Txt(speedTestPhaseText(k, v), F.s(14.sp, C.white, FontWeight.Bold, F.outfit), translate = false)
        }
    }
}

/** O bloco que o botão do teste lança: roda o teste de velocidade. */
class MobileAppBlock(private val kind: Int, private val arg: Any?, private val variant: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until SpeedTest.run returns.
     */
    override suspend fun invoke(scope: CoroutineScope) = SpeedTest.run()
}

/** Guarda a escolha de um seletor em [state] (o seletor de idioma devolve o código, ou null ao fechar). */
class TvDemoStateSetter(private val state: MutableState<Any?>, private val variant: Byte) : (String?) -> Unit {
    /**
     * A null closes the settings dialog and leaves state as it was; any other value is stored in
     * state.
     */
    override fun invoke(v: String?) { if (v == null) settingsDialog.value = null else state.value = v }
}

/** Troca o modo adulto (lock/hide/show): pede a senha atual antes. */
fun parentalSet(key: String, ui: Ui, vm: Vm, function: (Any?) -> Unit, mode: String) {
    // Choosing the current mode does nothing. Otherwise a PIN prompt is set on ui, with a check
    // built by adultModePinCheck from mode and a callback that forwards the result to function.
    if (key == mode) return
    ui.pinPrompt = PinPrompt("Confirme a senha", "Necessária para liberar o conteúdo adulto.", adultModePinCheck(vm, mode) { function(it) })
}

/** Troca o formato do stream ao vivo (ts/m3u8), grava e recarrega os canais. */
fun streamFormatSet(key: String, callback: (Any?) -> Unit, vm: Vm, playback: Playback, listener: (Any?) -> Unit, fmt: String) {
    // Choosing the current format returns at once; for example, key ts with fmt ts. Otherwise the
    // state is set first, then the preference is saved, and playback is stopped before the
    // channels are reloaded. The listener gets the confirmation last.
    if (key == fmt) return
    callback(fmt)
    vm.store.p.edit().putString("liveFormat", fmt).apply()
    playback.stop()
    vm.reloadAll()
    listener("Formato alterado")
}
