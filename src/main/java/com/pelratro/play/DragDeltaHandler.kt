/*
 * Horizontal-drag callback that consumes each pointer change and writes its delta into a shared
 * FloatRef, which the caller reads when the drag ends.
 */
package com.pelratro.play

import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref.FloatRef

class DragDeltaHandler(
    private val accumulatedDx: FloatRef,
    private val accumulate: Boolean,
) : (PointerInputChange, Float) -> Unit {

        override fun invoke(pc: PointerInputChange, v: Float) {
                pc.consume()
                // Either sums the deltas or keeps only the latest one.
                if (accumulate) {
                    // Here the ref holds the drag's total offset since the caller last reset it.
                    accumulatedDx.element += v
                } else {
                    accumulatedDx.element = v
                }
            }
    }
