/*
 * Keeps vm and a numeric State, and renders PmHomeHero with both when invoked as a composable.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class PremiumKtExternalSyntheticLambda22(
    private val vm: Vm,
    private val state: State<Number>,
) {
    @Composable
    operator fun invoke() {
        PmHomeHero(vm, state)
    }
}
