/*
 * Restart lambda for a season tab: each invocation calls SdTab again with the captured label,
 * selection and focus flags, focus requester and the click and focus callbacks.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

class SdTabContent(
    private val label: String,
    private val selected: Boolean,
    private val focused: Boolean,
    private val focusRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val onFocus: () -> Unit,
    // The caller's changed flags; not used here.
    changed: Int
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, flags: Int) {
        // Passing 1 sets only the force bit, so SdTab runs with none of its arguments marked
        // unchanged.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        SeriesDetailKt.SdTab(label, selected, focused, focusRequester, onClick, onFocus, composer, updateChangedFlags)
    }
}
