/*
 * A composable content lambda that composes LoginField from captured arguments through
 * runComposable, building the KeyboardType from the stored kind. The incoming changed bits are not
 * passed on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.ui.text.input.KeyboardType

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

class OtherScreensLambda46(private val label: String, private val value: String, private val onValueChange: (String) -> Unit, private val placeholder: String, private val isPassword: Boolean, kind: Int, private val requester: FocusRequester, private val onNext: () -> Unit, private val changedFlags: Int, defaultsFlags: Int) : Function2<GapComposer, Int, Unit> {

    /**
     * kind is narrowed to a Byte here and widened back in invoke, so only values from -128 to 127
     * survive. For example, 200 becomes -56, and LoginField would receive KeyboardType(-56).
     */
    private val kind: Byte = kind.toByte()
    private val defaultsFlags: Byte = defaultsFlags.toByte()

    override fun invoke(p0: GapComposer, p1: Int): Unit {
        val composer = p0
        runComposable(composer) { LoginField(label, value, onValueChange, placeholder, isPassword, KeyboardType(kind.toInt()), requester, onNext) }
    }
}
