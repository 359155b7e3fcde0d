@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import android.view.View
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.platform.WeakCache
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun Vm.checkActivation() {
        // A null fetch only clears the busy flag; the previous activation state stays in place.
        val s = withContext(Dispatchers.IO) { fetchActState() } ?: run { actBusy = false; return }
        actBusy = false
        act = s

        // Si el servidor pidió sincronizar, hacerlo ahora aunque NO estemos bloqueados
        if (s.sync) {
            // A sync request ends the check here, so the filtering, import, selection and renaming
            // steps below are skipped.
            syncSiteLists(s)
            return
        }

        val incoming = s.playlists

        // 1) No volvamos a crear listas que quedaron eliminadas localmente (salvo las creadas después de eliminarlas; sin fecha se toman 7 días)
        val filtered = incoming.filter { p ->
            val k = Store.accKey(p.account())
            val removed = store.removedLists().contains(k)
            if (!removed) return@filter true

            // With no stored removal time, the list counts as removed 7 days ago: 604,800,000 ms
            // before now. A list created 3 days ago is then restored.
            val removedAt = store.removedAt().optLong(k, 0L).takeIf { it > 0L } ?: (System.currentTimeMillis() - 7 * 24 * 3600 * 1000L)
            // createdAt is in seconds. A value of 0 stays 0 and never restores a removed list.
            val createdMs = p.createdAt * 1000L
            val expired = createdMs > 0L && createdMs > removedAt
            if (expired) {
                // Restoring a list also drops the saved "siteList" selection.
                store.p.edit()
                    .putStringSet("removedLists", store.removedLists() - k)
                    .remove("siteList")
                    .apply()
                true
            } else {
                false
            }
        }

        // 2) Importar SOLO si está desbloqueado – con no-overwrite de nombre personalizado
        if (!s.locked) {
            filtered.forEach { p ->
                val acc = p.account()
                // Lists already stored locally are left untouched, so a custom local name
                // survives.
                val existing = store.playlists.firstOrNull { it.same(acc) }
                if (existing != null) {
                    // ¡No tocamos el nombre si ya existe local!
                } else {
                    store.upsertPlaylist(p.name.ifBlank { null }, acc, false)
                }
            }
        }

        // 3) Seleccionar una activa por defecto si no hay selección válida (y no estamos bloqueados)
        val first = filtered.firstOrNull()
        val curKey = store.p.getString("siteList", null)
        // Switching happens only when no account is active, the lists are unlocked, and the first
        // list is not already the saved selection.
        if (account == null && first != null && !s.locked && curKey != first.key) {
            store.p.edit().putString("siteList", first.key).apply()
            siteSwitch(first.account(), first.name.ifBlank { null }, checkActivationSwitch(first))
        }

        // 4) Corregir nombres en vivo desde el servidor (solo si lo que tienes local es "Lista N")
        //    (hacemos esto SIEMPRE, bloqueado o no)
        val nameFixes = s.playlists.filter { it.name.isNotBlank() }
        for (p in nameFixes) {
            val idx = store.playlists.indexOfFirst { it.same(p.account()) }
            if (idx >= 0) {
                val local = store.playlists[idx]
                // Only names still matching "Lista <digits>" are replaced.
                val isDefault = local.name.matches(Regex("Lista \\d+"))
                if (isDefault && local.name != p.name) {
                    // Actualiza nombre manteniendo clave del store
                    store.upsertPlaylist(p.name, p.account(), false)
                }
            }
        }
}
