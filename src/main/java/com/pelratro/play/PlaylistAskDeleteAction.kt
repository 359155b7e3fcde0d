/*
 * Callable that, when invoked, puts its playlist into the shared askDelete state; each kind value,
 * including unknown ones, makes the same assignment.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

class PlaylistAskDeleteAction(
    private val playlist: Playlist,
    private val askDelete: MutableState<Playlist?>,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            0 -> askDelete.value = playlist
            1 -> askDelete.value = playlist
            else -> askDelete.value = playlist
        }
    }
}
