/*
 * A restart lambda for a title card that calls Vault.NfTitle again with the captured movie or
 * series, title, requester, callbacks, keys, index and long-press handler.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

internal class NfTitleContent(
    private val viewModel: Vm,
    private val movie: Movie?,
    private val series: Series?,
    private val title: String,
    private val requester: FocusRequester?,
    private val onSelect: (() -> Unit)?,
    private val keys: NetflixVodKeys,
    private val onFocused: (() -> Unit)?,
    private val index: Int,
    private val onLongPress: (() -> Unit)?,
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // p2 is unused, and the low bit of the saved changed value is forced on so the card does
        // not skip.
        val flags = Updater.updateChangedFlags(changed or 1)
        Vault.NfTitle(
            viewModel,
            movie,
            series,
            title,
            requester,
            onSelect,
            keys,
            onFocused,
            index,
            onLongPress,
            p1,
            flags
        )
    }
}
