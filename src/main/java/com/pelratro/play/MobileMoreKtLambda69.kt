/*
 * Composable slot that draws one MInfoLine from two strings, a flag and a colour built from the
 * Long value.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable

// 'com.pelratro.play.MobileMoreKt' Lambda 69
class MobileMoreKtLambda69 (
    private val text: String,
    private val text1: String,
    private val long: Long,
    private val flag: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MInfoLine(text, text1, androidx.compose.ui.graphics.Color(long), flag)
    }
}
