/*
 * Restart lambda for a season tab: each invocation calls SdTab again with the captured label,
 * selection and focus flags, focus requester and the click and focus callbacks.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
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
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Passing 1 sets only the force bit, so SdTab runs with none of its arguments marked
        // unchanged.
        runComposable(composer) { SdTab(label, focused, selected, focusRequester, onFocus, onClick) }
    }
}
