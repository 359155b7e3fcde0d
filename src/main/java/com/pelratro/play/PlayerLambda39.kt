/*
 * Builds a one-argument callback from one of two constructors, recorded in classId. The public one
 * takes a flag and a Playback and sets a PlayerView's resizeMode, using 0 when flag is true and
 * playback.resize otherwise. The private one sets a ComposeBackHandler's enabled state to flag and
 * registers a stop-or-dispose hook that turns it off again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.activity.compose.ComposeBackHandler
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.media3.ui.PlayerView

// classId 0 updates the player view's resize mode, 1 toggles the back handler
class PlayerLambda39 : (Any?) -> Any {
    val classId: Byte
    val flag: Boolean
    val other: Any?

    constructor(flag: Boolean, playback: Playback) {
        classId = 0
        this.flag = flag
        other = playback
    }

    private constructor(handler: ComposeBackHandler, flag: Boolean) {
        classId = 1
        other = handler
        this.flag = flag
    }

    override fun invoke(value: Any?): Any = when (classId) {
        0.toByte() -> {
            val playback = other as Playback
            val view = value as PlayerView
            view.resizeMode = if (flag) 0 else playback.resize
            Unit
        }
        else -> {
            val handler = other as ComposeBackHandler
            handler.isBackEnabled = flag
            (value as LifecycleStartStopEffectScope).onStopOrDispose { handler.isBackEnabled = false }
        }
    }
}
