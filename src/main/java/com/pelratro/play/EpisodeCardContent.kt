/*
 * Restart lambda for one episode card: each invocation calls EpisodeCard again with the captured
 * view model, episode, optional TMDB entry, fallback image, focus requester, focus flag and the
 * click and focus callbacks.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

class EpisodeCardContent(
    private val vm: Vm,
    private val episode: Episode,
    private val tmdbEpisode: Tmdb.Ep?,
    private val fallbackImage: String?,
    private val focusRequester: FocusRequester,
    private val focused: Boolean,
    private val onClick: () -> Unit,
    private val onFocus: () -> Unit,
    // The caller's changed flags; not used here.
    changed: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The flags the composer passes in are ignored.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // Only the force bit is set, so EpisodeCard runs with none of its parameters assumed
        // unchanged.
        runComposable(composer) { EpisodeCard(vm, episode, tmdbEpisode, fallbackImage.orEmpty(), focusRequester, focused, onFocus, onClick) }
    }
}
