/*
 * Composable slot that hands two strings, two flags and a callback to RadioRow in the same order.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable

// 'com.pelratro.play.MobileMoreKt' Lambda 93
class MobileMoreKtLambda93 (
    private val text: String,
    private val text1: String,
    private val flag: Boolean,
    private val flag1: Boolean,
    private val function: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RadioRow(text, text1, flag, flag1, function)
    }
}
