/*
 * A no-argument callback that calls state.pick with the captured ui and id.
 */
package com.pelratro.play

internal class PickAction(
    private val state: ChState, private val ui: Ui,
    private val id: String,
) : () -> Unit {
    override fun invoke() {
        state.pick(ui, id)
    }
}
