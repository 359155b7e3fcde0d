package com.pelratro.play

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Ao sair da tela cheia, repoe o foco no canal em reproducao.
 * Ancorado pelo ID (indice resolvido agora, na lista atual).
 * Rola a lista se o item nao estiver visivel, poe foco no host
 * e pede foco no item, conferindo pelo foco real (ate 12 tentativas).
 */
internal suspend fun restoreChannelFocus(
    playback: Playback,
    wasFull: BooleanArray,
    listNow: MutableState<List<Channel>>,
    restoring: BooleanArray,
    ui: Ui,
    firstChannel: FocusRequester,
    initial: FocusRequester,
    hostView: View,
) {
    // Trace records every call, so a log shows each fullscreen change, not only restores.
    FocusMem.trace += " fs=${playback.fullscreen}"
    // Restoring runs once per exit from fullscreen: wasFull is set while fullscreen and cleared on
    // the first call after leaving it.
    if (playback.fullscreen) { wasFull[0] = true; return }
    if (!wasFull[0]) return
    wasFull[0] = false
    val id = playback.current?.channel?.id ?: return
    val idx = listNow.value.indexOfFirst { it.id == id }
    FocusMem.trace += " id=$id idx=$idx"
    // The channel is missing from the current list, so there is nothing to focus. Restoring is
    // still cleared.
    if (idx < 0) { restoring[0] = false; return }
    // Scrolls when the row is not visible or is cut off at the top (offset < 0). It keeps about
    // three rows above it, e.g. idx 10 scrolls to 7 and idx 2 scrolls to 0.
    if (ui.chList.layoutInfo.visibleItemsInfo.none { it.index == idx && it.offset >= 0 })
        ui.chList.scrollToItem((idx - 3).coerceAtLeast(0))
    // Matches ChannelItem, where row 0 always holds firstChannel.
    val fr = if (idx == 0) firstChannel else initial
    var i = 0
    while (i < 12) {
        // primeira tentativa quase imediata; as demais com pausa curta.
        delay(if (i == 0) 30L else 60L)
        runCatching { hostView.requestFocus() }
        runCatching { fr.requestFocus() }
        // Success is judged by the focus that was really recorded, not by whether requestFocus
        // returned.
        if (FocusMem.last == "ch:$id") { FocusMem.trace += " ok@$i"; restoring[0] = false; return }
        i++
    }
    restoring[0] = false
    FocusMem.trace += " falhou"
}
