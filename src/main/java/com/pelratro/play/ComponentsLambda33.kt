/*
 * Repeats a MetaChip call with a text and two colors. The colors are stored as raw Long bits and
 * rebuilt with Color(toULong()) on each invoke. For the same color to come back, the Long must
 * hold the Color's packed value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.ui.graphics.Color

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags

class ComponentsLambda33(
    private val text: String,
    private val contentColor: Long,
    changed: Int,
    private val containerColor: Long
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, flags: Int) {
        runComposable(composer) { MetaChip(text, Color(contentColor.toULong()), Color(containerColor.toULong())) }
    }
}
