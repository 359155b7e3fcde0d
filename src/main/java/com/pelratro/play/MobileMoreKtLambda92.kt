/*
 * Composable slot that draws a BigRow from an icon, two strings and a click action, all passed on
 * unchanged.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

// 'com.pelratro.play.MobileMoreKt' Lambda 92
class MobileMoreKtLambda92 (
    private val vector: ImageVector,
    private val text: String,
    private val text1: String,
    private val function: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BigRow(vector, text, text1, function)
    }
}
