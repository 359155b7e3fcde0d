/*
 * Runs function when the position already matches a target, and otherwise calls pmGo with ui and
 * that target. Mode 0 targets index1, and every other mode targets index1 - 1.
 */
package com.pelratro.play

class PremiumKtExternalSyntheticLambda19(
    private val index: Int,
    private val index1: Int,
    private val function: () -> Unit,
    private val ui: Ui,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                if (index == index1) function() else pmGo(ui, index)
            }
            else -> {
                // With index1 = 5 the target is 4, so index 4 runs function and index 2 calls
                // pmGo(ui, 4).
                val previous = index1 - 1
                if (index == previous) function() else pmGo(ui, previous)
            }
        }
    }
}
