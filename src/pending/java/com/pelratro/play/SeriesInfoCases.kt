package com.pelratro.play

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Cache the series detail ([si]) so this series reopens instantly next time. */
private suspend fun cacheSeriesInfo(vm: Vm, key: String, ser: Series, si: SeriesInfo) {
    val cacheDir = vm.ctx.cacheDir
    val sid = ser.id
    // Any failure while building or writing the file is swallowed, so caching never stops the
    // detail from showing.
    runCatching {
        val seasons = JSONObject()
        // Season numbers become string keys because JSON object keys must be strings, so readers
        // have to parse them back.
        for ((sn, eps) in si.seasons) seasons.put(sn.toString(), JSONArray().apply {
            // The episode URL is written only in its hide() form.
            for (e in eps) put(JSONObject().put("id", e.id).put("se", e.season).put("n", e.num)
                .put("t", e.title).put("u", hide(e.url)).put("p", e.plot).put("i", e.img)
                .put("d", e.durationSec))
        })
        infoFile(cacheDir, key, "s", sid).writeText(JSONObject()
            .put("plot", si.plot).put("genre", si.genre).put("year", si.year)
            .put("rating", si.rating).put("backdrop", si.backdrop)
            .put("cast", JSONArray(si.cast)).put("seasons", seasons).toString())
    }
}

/** Starts both pointer handlers of the cursor handle without dispatching first. */
private fun launchCursorAndRemove(scope: CoroutineScope, pointerScope: PointerInputScope,
    observer: TextDragObserver,
    manager: TextFieldSelectionManager) {
    // With UNDISPATCHED, each handler runs up to its first suspension before launch returns, so
    // both are installed in this order.
    scope.launch(start = CoroutineStart.UNDISPATCHED) { pointerScope.textFieldCursorHandleLambda(observer) }
    scope.launch(start = CoroutineStart.UNDISPATCHED) { pointerScope.removePlaylistLambda(manager) }
}

/** Error recovery: dismiss the in-progress gate and drop to the right screen to re-enter data. */
private suspend fun checkListError(vm: Vm, ui: Ui, nav: MNav, session: Playback) {
    // The loading screen stays open while loadingWait is set. The PIN prompt is cleared either
    // way.
    vm.listError?.let { if (!vm.loadingWait) vm.closeLoading(vm.loadingId); ui.pinPrompt = null
        // Never overwrite an in-progress add form.
        if (nav.stack.lastOrNull() !is MR.Add) nav.toPlaylists()
        session.fullscreen = false }
}

/** Any real interaction resets the idle clock and pulls recent EPG for the now-playing channel. */
private suspend fun pokeAndRequestEpg(vm: Vm, src: PlayItem, nextShown: MutableState<Boolean>, lastInputAt: ParcelableSnapshotMutableLongState) {
    poke(nextShown, lastInputAt)
    src.channel?.let { vm.requestEpg(it) }
}

/** Persist the live VOD sort/filter picks so they survive leaving and re-entering the list. */
private suspend fun storeVodFilters(sk: String, vsort: ParcelableSnapshotMutableIntState,
    vyear: ParcelableSnapshotMutableIntState,
    vrate: ParcelableSnapshotMutableIntState) {
    // Picks are keyed by sk, so each list keeps its own sort, year and rating.
    VodFilters.sort[sk] = vsort.intValue; VodFilters.year[sk] = vyear.intValue; VodFilters.rate[sk] = vrate.intValue
}
