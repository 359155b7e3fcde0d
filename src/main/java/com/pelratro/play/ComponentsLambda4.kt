/*
 * Repeats one of two composables, chosen by classId. The modifier constructor leads to RatingBadge
 * and the camp constructor leads to CampLogo. argument holds either a Modifier or a Football.Camp
 * and is cast back according to classId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.ui.unit.Dp

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class ComponentsLambda4 private constructor(
    private val classId: Byte,
    private val value: Float,
    private val argument: Any
) : Function2<GapComposer, Int, Unit> {
    constructor(value: Float, changed: Int, modifier: Modifier) : this(0, value, modifier)

    constructor(camp: Football.Camp, value: Float, changed: Int) : this(1, value, camp)

    override fun invoke(composer: GapComposer, flags: Int) {
        if (this.classId.toInt() == 0) {
            runComposable(composer) { RatingBadge(this.value, this.argument as Modifier) }
        } else {
            // value is reused as the logo size in dp, so 24f draws a 24.dp logo.
            runComposable(composer) { CampLogo(argument as Football.Camp, Dp(value)) }
        }
    }
}
