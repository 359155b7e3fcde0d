/*
 * Small suspend helpers, each wrapping one step: warming and recommending through Tmdb, verifying
 * an Xtream source, fetching series info, indexing movie titles, filtering a list by text, setting
 * screen orientation and restoring focus around a PIN prompt. The file-wide suppression lets the
 * code reach Compose's internal CursorAnimationState. Several helpers wrap their call in
 * runCatching, so a failure comes back as a Result or is dropped instead of being thrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import android.content.pm.ActivityInfo
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
private suspend fun ArrayList<Any?>.warmTmdb() = runCatching { Tmdb.warm(this as List<Triple<String, Boolean, String?>>) }

private suspend fun CoroutineScope.checkActivationOnce(s: CursorAnimationState): Boolean {
    // The job slot is the library's own (private): its snapToVisibleAndAnimate does this swap.
    launch { s.snapToVisibleAndAnimate() }
    return true
}

private suspend fun MainActivity.setOrientation(o: String?) {
    // Null or "mobile" gives sensor portrait; any other string gives sensor landscape.
    val want = if (o == null || o == "mobile")
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    // Assigning only on change means repeated calls with the same value leave the activity's
    // request untouched.
    if (requestedOrientation != want) requestedOrientation = want
}

private suspend fun syncPinFocus(ui: Ui, hadPin: MutableState<String?>) {
    val pin = ui.pinPrompt
    if (pin != null) {
        // FocusMem.last is stored only while nothing is held yet, so the first value is kept until
        // the prompt closes.
        if (hadPin.value == null) hadPin.value = FocusMem.last
    } else if (hadPin.value != null) {
        FocusMem.restoreTo(hadPin.value!!)
        hadPin.value = null
    }
}

internal suspend fun List<Any?>.filterTop(q: String): List<Any?> {
    // Channels match on folded, other items on toString, ignoring case; the lazy sequence stops
    // after the first 200 matches.
    return asSequence().filter {
        (if (it is Channel) it.folded else it.toString()).contains(q, ignoreCase = true)
    }.take(200).toList()
}

private suspend fun FocusRequester.requestFocusQuietly() { runCatching { requestFocus() } }

private suspend fun MutableState<Boolean>.resetIntIfOff(st: ParcelableSnapshotMutableIntState) {
    // -1 is written only while the flag is false; a true flag leaves the value unchanged.
    if (!this.value) st.intValue = -1
}

@Suppress("UNCHECKED_CAST")
private suspend fun Vm.indexMovieTitles(i: ArrayList<Any?>) { movieTitleIndex(i as List<Movie>) }

private suspend fun XtreamSource.tryVerify() = runCatching { this.verify() }

private suspend fun Source.seriesInfoOf(series: Series) = this.seriesInfo(series)

private suspend fun Tmdb.Meta.recommendFor() { runCatching { Tmdb.recs(id) } }

private suspend fun String.lookupPin() = runCatching { lookup(this) }.getOrNull()
