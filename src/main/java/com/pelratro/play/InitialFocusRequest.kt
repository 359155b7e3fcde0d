package com.pelratro.play

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Foco inicial: espera até FocusMem.restore ficar null (restore de foco concluído),
// com teto de ~500ms (se o restore não zerar, segue adiante), e então pede o foco
// — MAS NÃO se um restore aconteceu há menos de 1,5s nem se o foco já foi retomado
// numa aba (sinalizado por FocusMem.last "tab:*").
private suspend fun requestInitialFocus(requester: FocusRequester) {
    // Short initial pause before polling; with the 500 ms cap below, focus is requested at most
    // about 560 ms after the call.
    delay(60)
    var waited = 0
    while (FocusMem.restore != null && waited < 500) { delay(50); waited += 50 }
    // Cleared even if the cap was hit, so a pending restore that never finished cannot block later
    // focus requests.
    FocusMem.restore = null
    // Restore recente: deixa o foco onde o restore guiou.
    if (System.currentTimeMillis() - FocusMem.restoredAt < 1500) return
    val resumedElsewhere = FocusMem.last?.startsWith("tab:") == true
    if (!resumedElsewhere) {
        try {
            // This throws if the requester is not attached yet; the failure is swallowed and focus
            // stays where it is.
            requester.requestFocus()
        } catch (_: Throwable) {
        }
    }
}
