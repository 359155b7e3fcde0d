/*
 * Toggles a channel's favourite: code 1 goes through toggleFavToast, any other code calls
 * vm.store.toggleFav.
 */
package com.pelratro.play

internal class FavAction(private val vm: Vm, private val ch: Channel, private val code: Int) : () -> Unit {
    override fun invoke() {
        if (code == 1) toggleFavToast(vm, ch.id) else vm.store.toggleFav(ch.id)
    }
}
