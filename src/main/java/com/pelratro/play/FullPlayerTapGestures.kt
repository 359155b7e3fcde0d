/*
 * Two pointer handlers for the full player. One routes taps to the panel or overlay state. The
 * other turns horizontal drags on the seek bar into a live scrub fraction and then a final seek.
 * Both only write to the state objects and callbacks they are given, so the caller owns all shared
 * state.
 */
package com.pelratro.play

import android.os.SystemClock
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class FullPlayerTapGestures(
    private val closing: MutableState<Boolean>,
    private val panel: MutableState<Boolean>,
    private val overlay: MutableState<Boolean>,
    private val overlayTick: MutableLongState,
) : PointerInputEventHandler {

        override suspend fun PointerInputScope.invoke() {
                    // A tap closes an open panel, otherwise it toggles the overlay.
                    detectTapGestures(onTap = {
                        if (!closing.value) {
                            // Taps are ignored while closing. overlayTick records the toggle time
                            // on the uptime clock, which does not jump when the wall clock
                            // changes.
                            if (panel.value) {
                                panel.value = false
                            } else {
                                overlay.value = !overlay.value
                                overlayTick.longValue = SystemClock.uptimeMillis()
                            }
                        }
                    })
                }
    }

/**
 * The fraction starts at the touch point, then moves by each delta relative to the width measured
 * at drag start, clamped to 0..1. For example, width 400 and a touch at 100 give 0.25, and a
 * further 40 px drag gives 0.35. A zero width is treated as 1 to avoid dividing by zero. Both drag
 * end and cancel call onSeek, so a scrub is always applied.
 */
class SeekBarDragGestures(
    private val onScrub: (Float) -> Unit,
    private val trackWidth: MutableFloatState,
    private val fraction: MutableFloatState,
    private val onSeek: (Float) -> Unit,
) : PointerInputEventHandler {

        override suspend fun PointerInputScope.invoke() {
                    // Dragging scrubs the position; releasing seeks to it.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            trackWidth.floatValue = size.width.coerceAtLeast(1).toFloat()
                            fraction.floatValue = (offset.x / trackWidth.floatValue).coerceIn(0f, 1f)
                            onScrub(fraction.floatValue)
                        },
                        onDragEnd = { onSeek(fraction.floatValue) },
                        onDragCancel = { onSeek(fraction.floatValue) },
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            fraction.floatValue =
                                (fraction.floatValue + dragAmount / trackWidth.floatValue).coerceIn(0f, 1f)
                            onScrub(fraction.floatValue)
                        },
                    )
                }
    }
