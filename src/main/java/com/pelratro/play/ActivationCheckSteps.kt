/*
 * Logs Vm in with the playlist's account, passing a blank name as null.
 */
package com.pelratro.play

internal suspend fun Vm.loginPlaylist(playlist: ActPlaylist) {
    login(
        playlist.account(),
        playlist.name.takeIf { it.isNotBlank() },
        false,
    )
}
