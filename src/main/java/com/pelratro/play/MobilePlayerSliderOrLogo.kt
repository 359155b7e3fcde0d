/*
 * Two composable lambda objects fix their arguments when built and forward them unchanged on each
 * invocation, one drawing a SeekBar from a fraction and seek callbacks, one a TeamLogo.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

private class SeekBarContent(
    private val fraction: Float,
    private val onSeek: (Float) -> Unit,
    private val onSeekEnd: (Float) -> Unit,
    changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SeekBar(fraction, onSeek, onSeekEnd)
    }
}

private class TeamLogoContent(
    private val url: String,
    private val name: String,
    private val size: Dp,
    changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TeamLogo(url, name, size)
    }
}
