/*
 * Callable that clears the confirmDel state and then asks vm to remove its playlist; both kind
 * branches run these two steps in the same order.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

class PlaylistRemoveAction(
    private val vm: Vm,
    private val playlist: Playlist,
    private val confirmDel: MutableState<Playlist?>,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                confirmDel.value = null
                vm.removePlaylist(playlist)
            }
            else -> {
                confirmDel.value = null
                vm.removePlaylist(playlist)
            }
        }
    }
}
