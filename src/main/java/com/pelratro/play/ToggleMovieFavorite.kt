/*
 * Invoking passes "m:" plus the movie id to vm.store.toggleList.
 */
package com.pelratro.play

class ToggleMovieFavorite(private val vm: Vm, private val movie: Movie) : () -> Unit {
    override fun invoke() {
        vm.store.toggleList("m:" + movie.id)
    }
}
