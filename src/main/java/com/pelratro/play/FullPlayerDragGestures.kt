/*
 * Pointer handler that turns a horizontal swipe into a channel change, for live playback only. The
 * offset is reset at drag start, summed by DragDeltaHandler during the drag and passed to
 * swipeChannel at the end.
 */
package com.pelratro.play

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref.FloatRef

class FullPlayerDragGestures(
    private val live: Boolean,
    private val p: Playback,
    private val panel: MutableState<Boolean>,
) : PointerInputEventHandler {

        override suspend fun PointerInputScope.invoke() {
                if (live) {
                    val accumulatedDx = FloatRef()
                    // The swipe is dropped while the panel is open, and a cancelled drag never
                    // calls swipeChannel.
                    detectHorizontalDragGestures(
                        onDragStart = { accumulatedDx.element = 0f },
                        onDragEnd = {
                            if (!panel.value) p.swipeChannel(accumulatedDx.element)
                        },
                        onHorizontalDrag = DragDeltaHandler(accumulatedDx, accumulate = true),
                    )
                }
            }
    }
