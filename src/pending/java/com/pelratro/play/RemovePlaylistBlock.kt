/*
 * Invoking this object calls vm.siteSwitch with the playlist's acc, then runs syncSiteLists for
 * that playlist with block set inside it.
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

/** Выполняет синхронизацию плейлиста в контексте его аккаунта. */
class RemovePlaylistBlock(
    private val vm: Vm,
    private val playlist: Playlist,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        vm.siteSwitch(playlist.acc, null) {
            vm.syncSiteLists(playlist, block = true)
        }
    }
}
