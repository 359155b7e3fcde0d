package com.pelratro.play

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun siteAddAction(vm: Vm, subject: Account, name: String, front: Boolean) {
    val store = vm.store
    val result = withContext(Dispatchers.IO) { siteAddRequest(vm, subject, name, front) }
    val refusal = result.exceptionOrNull() as? SiteRefused
    // Only 400 and 409 count as a site refusal; any other failure ends at the null check below
    // with no local change.
    if (refusal != null && (refusal.code == 400 || refusal.code == 409)) {
        // Recusa do site: marca a lista local ainda sem id com o motivo e avisa.
        val detail = refusal.message?.trim().orEmpty().ifEmpty { "recusada pelo site." }
        // Only the first list of this account still without a site id is marked, and its sid stays
        // 0.
        val idx = store.playlists.indexOfFirst { it.same(subject) && it.sid == 0L }
        if (idx >= 0) {
            val p = store.playlists[idx]
            store.playlists[idx] = Playlist(p.name, p.acc, 0L, detail, System.currentTimeMillis())
            store.savePlaylists()
        }
        AppToast.show("Não foi salva no site: $detail")
        return
    }
    val state = result.getOrNull() ?: return
    val fopId = state.opId
    vm.act = state
    // Sem lista local da conta nao ha onde gravar o id do site; descarta o site
    // em vez de vincular.
    val siteable = store.playlists.any { it.same(subject) }
    // A non-positive id means nothing was created on the site, so nothing is removed.
    if (fopId <= 0 || !siteable) {
        if (fopId > 0) vm.siteRemove(fopId)
        return
    }
    val popId = fopId
    val placeholderIdx = store.playlists.indexOfFirst { it.same(subject) && it.sid == 0L }
    // With no unlinked local list no id is stored, yet front still activates it.
    if (placeholderIdx >= 0) {
        val ph = store.playlists[placeholderIdx]
        store.playlists[placeholderIdx] = Playlist(ph.name, ph.acc, popId)
        store.savePlaylists()
    }
    // Com `front`, a lista recem-vinculada passa a ser a ativa no site.
    if (front) store.setSiteActive(popId)
}

// Pede os metadados do filme e/ou da serie.
suspend fun siteAddRequestMeta(vm: Vm, movie: Movie?, serie: Series?, front: Boolean) {
    // Sem prioridade, espera um pouco antes de pedir os metadados.
    if (!front) kotlinx.coroutines.delay(250)
    movie?.let { vm.requestMeta(it, front) }
    serie?.let { vm.requestMeta(it, front) }
}
