/*
 * Selects a live category; adult ones pass through ui.unlockAdult, which gets LiveAction code 0 to
 * set it.
 */
package com.pelratro.play

internal class LiveCategoryClick(
    private val adult: Boolean, private val ui: Ui,
    private val vm: Vm, private val nav: MNav, private val catId: String,
) : () -> Unit {
    override fun invoke() {
        if (adult) ui.unlockAdult(vm, LiveAction(nav, catId, 0)) else nav.liveCat = catId
    }
}
