/*
 * Builds a two-column search page. On the left are the query box and an on-screen keyboard, and
 * both the keys and a physical Backspace edit ui.query. On the right are tabs with per-tab counts
 * and then either a prompt, a loading line, a no-results message or a grid of the active tab's
 * items. A LaunchedEffect keyed on the query and the three catalogs reruns SearchQueryEffect,
 * which is handed the results and tab state holders. Recomposition then redraws the right column
 * from whatever those holders contain. LETTERS, SYMBOLS and TABS are the shared key and tab
 * tables, and ChannelTile and KeyBox render single cells.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.collections.chunked
import kotlin.collections.plus
import kotlin.text.trim

// ---------- SEARCH ----------
val LETTERS = ArrayList<String>(26).also { l -> for (c in "ABCDEFGHIJKLMNOPQRSTUVWXYZ") l.add("$c") }
/**
 * Holds 26 single-character strings, the same count as LETTERS, so either set plus the ten digits
 * gives 36 keys, exactly six rows of six, and toggling symbol mode never changes the keyboard's
 * shape.
 */
val SYMBOLS = ArrayList<String>(26).also { l -> for (c in "!?@#\$%&*()-_+=/.,:;'\"<>[]~") l.add("$c") }
/**
 * The first value of each pair is the code stored in kind and matched by the when blocks below,
 * and list order sets the tab order; any code other than "mv" or "se" falls to the channel
 * branches.
 */
val TABS = listOf("mv" to "Filmes", "se" to "Séries", "ch" to "Canais")

/** After the PIN of a locked category from the search (LiveAction 11): nothing more, the results follow the unlock. */
val searchUnlockAction: () -> Unit = {}

/**
 * Wraps ChannelCard in a 99dp-wide Focus whose first action is onPlay and whose second toggles the
 * channel's favorite through vm; the tag embeds the channel id, so tiles for different ids get
 * different tags.
 */
@Composable
fun ChannelTile(vm: Vm, ch: Channel, onPlay: () -> Unit) {
    Focus(Modifier.width(99.dp), onPlay, { vm.toggleFavorite(ch) }, tag = "s:ch:${ch.id}") { ChannelCard(ch, it) }
}

// Tecla pequena; o destaque de foco vem de Focus().
@Composable
fun KeyBox(k: SKey, mod: Modifier, req: FocusRequester?, pm: Boolean, onClick: () -> Unit) {
    // The requester is attached only when one is passed, which SearchScreen does for the first key
    // alone; the content lambda receives the focused flag.
    Focus(mod.height(31.dp), onClick, requester = req, content = {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            // The label turns gold while the key holds focus and stays dim otherwise.
            Txt(k.label, F.s(11.sp, if (it) C.gold else C.whiteDim, FontWeight.Medium))
        }
    })
}

@Composable
fun SearchScreen(vm: Vm, pb: Playback, ui: Ui) {
    ScreenBackground()
    // resultados da busca, aba ativa e modo de símbolos do teclado
    val resultsState = remember { mutableStateOf<Results?>(null) }
    // A null value means no search has finished for the current run, which the right column shows
    // as loading.
    var results by resultsState
    // The holder itself, not just its value, goes to SearchQueryEffect, so the effect can switch
    // the active tab as well as the screen can.
    val kindState = remember { mutableStateOf("mv") }
    var kind by kindState
    var symbolMode by remember { mutableStateOf(false) }
    // Runs again whenever the query or any catalog changes, and a new run cancels the one still
    // going (SearchQueryEffect: results cleared, a short wait, then the search; an empty tab gives
    // way to the first with results).
    LaunchedEffect(ui.query, vm.channels, vm.movies, vm.series) { SearchQueryEffect(ui, vm, resultsState, kindState)() }
    // Read once here and handed to every KeyBox.
    val pm = LocalPm.current
    // This requester ends up on the first key of the first row, so the keyboard is where focus
    // starts.
    val kbd = remember { FocusRequester() }
    InitialFocus(kbd)

    Row(
        Modifier.fillMaxSize().onPreviewKeyEvent {
            // Backspace do teclado físico apaga o último caractere
            if (it.type == KeyEventType.KeyDown && it.key == Key.Backspace && ui.query.isNotEmpty()) {
                ui.query = ui.query.dropLast(1)
                true
            } else false
        }
    ){

        // coluna ESQUERDA: campo de busca + teclado
        Column(Modifier.width(262.dp).fillMaxHeight().background(C.surface)
            .drawBehind { // filete separador à direita
                // Draws a 1dp line down the full right edge; it sits before padding in the chain,
                // so it spans the whole column rather than the padded area.
                drawRect(C.border, topLeft = Offset(size.width - 1.dp.toPx(), 0f), size = androidx.compose.ui.geometry.Size(1.dp.toPx(), size.height))
            }
            .padding(horizontal = 20.dp, vertical = 22.dp))
        {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Ic.Search, 16.dp, C.white)
                Spacer(Modifier.width(10.dp))
                Txt("BUSCAR", F.s(15.sp, C.white, FontWeight.Bold, F.outfit, 0.5.sp))
            }
            Spacer(Modifier.height(16.dp))
            // caixa do campo com borda sutil
            Box(
                Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(10.dp))
                    .background(C.surfaceItem)
                    .border(1.5.dp, Color(0x4DFFFFFF), RoundedCornerShape(10.dp))
                    .kbSemantics(ui.query, onChange = { ui.query = it })
                    .semantics { testTag = "search:field" }
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // When the query is empty, a drawn bar and a hint stand in for a cursor; otherwise
                // the query is shown on one unwrapped line with a bar glyph appended as the
                // cursor.
                if (ui.query.isEmpty()) {
                    // placeholder: cursor branco à esquerda + texto
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.width(1.5.dp).height(17.dp).background(C.white))
                        Spacer(Modifier.width(4.dp))
                        Txt("Canal, filme ou série", F.s(11.sp, C.faint, FontWeight.Medium))
                    }
                } else {
                    Txt(ui.query + "▏", F.s(15.sp, C.white, FontWeight.SemiBold), maxLines = 1, softWrap = false)
                }
            }
            Spacer(Modifier.height(14.dp))

            // teclado
            val letras = if (symbolMode) SYMBOLS else LETTERS
            // The 26 letters or symbols plus ten digits, chunked by six, give six full rows; a
            // seventh control row follows, with space and delete weighted 2f so they come out
            // wider than the unweighted keys.
            val rows = (letras + ("1234567890").map { "$it" }).chunked(6).map { r -> r.map { SKey(it) } } +
                listOf(listOf(
                    SKey(if (symbolMode) "ABC" else "&?#", "sym"),
                    SKey("Espaço", "sp", 2f), SKey("⌫", "del", 2f), SKey("✕", "clr"),
                ))
            Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.Start) {
                rows.forEach { row ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                        row.forEachIndexed { i, k ->
                            val entry = if (i == 0 && row === rows.first()) kbd else null
                            // The row's width is split by each key's weight; a tag outside the
                            // four control tags falls to else and appends the key's own label,
                            // which is how every letter, symbol and digit types.
                            KeyBox(k, Modifier.weight(k.w, true), req = entry, pm = pm, onClick = {
                                when (k.tag) {
                                    "sp" -> ui.query = ui.query + " "
                                    "del" -> ui.query = ui.query.dropLast(1)
                                    "clr" -> ui.query = ""
                                    "sym" -> symbolMode = !symbolMode
                                    else -> ui.query = ui.query + k.label
                                }
                            })
                        }
                    }
                }
            }
        }

        // coluna DIREITA: abas (FILMES / SÉRIES / CANAIS) + resultados
        Column(Modifier.weight(1f).fillMaxHeight().padding(start = 28.dp, top = 22.dp, end = 24.dp)) {
            // Copied into a local val so the null check below smart-casts it and the grid can read
            // res.movies directly.
            val res = results
            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(
                    Modifier.clip(RoundedCornerShape(11.dp)).background(C.surfaceItem).padding(3.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // n stays null until results exist, which hides the count; a finished search
                    // with no matches in a tab still shows "0".
                    TABS.forEach { (k, label) ->
                        val n = when (k) {
                            "mv" -> res?.movies?.size
                            "se" -> res?.series?.size
                            else -> res?.channels?.size
                        }
                        // Clicking a tab only sets kind; its label is white when it is the active
                        // tab or has focus.
                        Focus(onClick = { kind = k }, tag = "stab:$k") { focused ->
                            val active = kind == k
                            Row(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                                Txt(label, F.s(10.sp, if (active || focused) C.white else C.dim, FontWeight.Bold))
                                if (n != null) {
                                    Spacer(Modifier.width(5.dp))
                                    Txt("$n", F.s(9.sp, C.faint, FontWeight.Medium))
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.weight(1f))
                // limpa a busca
                Focus(onClick = { ui.query = "" }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Ic.Search, 12.dp, C.white)
                        Spacer(Modifier.width(5.dp))
                        Txt("BUSCAR DE NOVO", F.s(8.sp, C.white, FontWeight.Bold, F.outfit, 0.4.sp))
                    }
                }
            }
            // quantidade de resultados da aba ativa
            val count = when (kind) {
                "mv" -> res?.movies?.size ?: 0
                "se" -> res?.series?.size ?: 0
                else -> res?.channels?.size ?: 0
            }
            // The checks run in order. For example, "a " trims to "a" of length 1 and shows the
            // prompt even if old results exist; a longer query with null results shows loading;
            // and zero matches in the active tab shows the not-found message.
            if (ui.query.trim().length < 2) {
                EmptyState(
                    "O que você quer assistir?",
                    "Busca em todos os canais, filmes e séries da sua lista.",
                    Modifier.fillMaxWidth().padding(top = 120.dp)
                )
            } else if (res == null) {
                Loading("Buscando…", Modifier.fillMaxWidth().padding(top = 120.dp))
            } else if (count == 0) {
                EmptyState(
                    "Nada encontrado para \"${ui.query.trim()}\"",
                    "",
                    Modifier.fillMaxWidth().padding(top = 120.dp)
                )
            } else {
                Spacer(Modifier.height(16.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Txt("RESULTADOS", F.s(9.sp, C.faint, FontWeight.Bold, letterSpacing = 1.4.sp))
                    Spacer(Modifier.width(6.dp))
                    // Picks the singular noun only when count is exactly 1, e.g. "1 canal" versus
                    // "3 canais".
                    Txt(
                        "$count " + when (kind) {
                            "mv" -> if (count == 1) "filme" else "filmes"
                            "se" -> if (count == 1) "série" else "séries"
                            else -> if (count == 1) "canal" else "canais"
                        },
                        F.s(9.sp, C.dim, FontWeight.Medium)
                    )
                }
                Spacer(Modifier.height(4.dp))
                // Six fixed columns, so each tile's width follows the space left after the
                // keyboard column.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(6),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = 8.dp, end = 4.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(9.dp),
                ) {
                    // Only the active tab's list is rendered; each channel tile's play action
                    // comes from SearchScreenAction, given the playback, that channel, the whole
                    // result set and 0.
                    when (kind) {
                        "mv" -> items(res.movies) { m -> PosterTile(m) { ui.openDetails(m) } }
                        "se" -> items(res.series) { s -> PosterTile(s) { ui.openDetails(s) } }
                        else -> items(res.channels) { c -> ChannelTile(vm, c, SearchScreenAction(pb, c, res, 0)) }
                    }
                }
            }
        }
    }
}
