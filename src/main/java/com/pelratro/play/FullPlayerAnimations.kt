/*
 * Drives the full player's enter and exit transitions on a shared 0-to-1 Animatable. Live playback
 * with a known preview rectangle animates over 260 ms from or toward that rectangle; otherwise the
 * value jumps straight to its end.
 */
package com.pelratro.play

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun animateFullPlayerIn(p: Playback, live: Boolean, grow: Animatable<Float, *>) {
                // Non-live playback clears expandFrom, so opening it always snaps.
                p.expandFrom = if (live) p.previewRect else null
                if (p.expandFrom != null) {
                    grow.animateTo(
                        1f,
                        tween(
                            260,
                            easing = FastOutSlowInEasing
                        )
                    ) 
                } else {
                    grow.snapTo(1f)
                }
}

suspend fun animateFullPlayerOut(p: Playback, live: Boolean, grow: Animatable<Float, *>) {
                val rect = if (live) p.previewRect else null
                if (rect != null) {
                    p.expandFrom = rect
                    grow.animateTo(
                        0f,
                        tween(
                            260,
                            easing = FastOutSlowInEasing,
                        )
                    ) 
                } else {
                    grow.snapTo(0f)
                }
                // Fullscreen is cleared only after the exit animation finishes, and non-live
                // playback is also stopped on close.
                p.fullscreen = false
                if (!live) p.stop()
}
