/*
 * Handles a tap on a playlist. Kind 0 goes to the home tab for the current playlist, or starts
 * loading another one in the view model's scope. Other kinds pass everything to
 * playlistsScreenUse.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

class MobilePlaylistsAction (private val pl: Playlist, private val current: Boolean, private val vm: Vm, private val nav: Any?, private val busy: MutableState<Boolean>, private val error: MutableState<Any?>, private val kind: Byte) :()-> Unit{
    override fun invoke() {
        when(kind.toInt()){
        0 -> {
            val nav = this.nav as MNav
            // The current playlist only navigates home if the view model holds no list error.
            if(current){
                if (vm.listError == null) {
                    nav.go(MTab.HOME)
                }
            }
            else {
                // Busy is set before the coroutine launches, so repeated taps during loading start
                // no second job. The old error is cleared for the new attempt.
                if (!busy.value) {
                    busy.value = true
                    error.value = null
                    val loading = vm.showLoading("add", true)
                    vm.scope.launch { playlistsScreenUseAction(vm, pl, nav, loading, error, busy) }
                }
            }
        }
        else -> {
            val nav = this.nav as Ui
            playlistsScreenUse(vm,nav,busy, error, pl, current)
        }
        }
    }
}
