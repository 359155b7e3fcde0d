/*
 * Composable slot that draws a MoreRow from an icon, two strings, a colour built from the Long, a
 * flag and a click action, all passed through unchanged.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

// 'com.pelratro.play.MobileMoreKt' Lambda 96
class MobileMoreKtLambda96 (
    private val vector: ImageVector,
    private val text: String,
    private val text1: String,
    private val long: Long,
    private val flag: Boolean,
    private val function: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MoreRow(vector, text, text1, androidx.compose.ui.graphics.Color(long), flag, function)
    }
}
