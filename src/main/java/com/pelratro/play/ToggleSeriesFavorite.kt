/*
 * Passes "s:" plus the series id to vm.store.toggleList, unlike movies' "m:".
 */
package com.pelratro.play

class ToggleSeriesFavorite(private val vm: Vm, private val series: Series) : () -> Unit {
    override fun invoke() {
        vm.store.toggleList("s:" + series.id)
    }
}
