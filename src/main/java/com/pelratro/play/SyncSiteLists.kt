/*
 * Adapts Vm login and account switching to take a Playlist, forwarding its acc and, where needed,
 * its name.
 */
package com.pelratro.play

private suspend fun Vm.syncLogin(pl: Playlist) { login(pl.acc, pl.name, false) }

private suspend fun Vm.syncSwitch(pl: Playlist) { switchTo(pl.acc) }

private suspend fun Vm.syncSwitchNamed(pl: Playlist) { switchTo(pl.acc, pl.name) }
