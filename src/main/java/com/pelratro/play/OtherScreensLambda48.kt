/*
 * A composable content lambda that ignores the incoming changed bits and composes DemoButton with
 * the captured height, font size and click handler through runComposable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

class OtherScreensLambda48(private val height: Dp, private val fontSize: TextUnit, private val onClick: () -> Unit, flags: Int) : Function2<GapComposer, Int, Unit> {

    override fun invoke(p0: GapComposer, p1: Int): Unit {
        val composer = p0
        runComposable(composer) { DemoButton(height, fontSize, onClick) }
    }
}
