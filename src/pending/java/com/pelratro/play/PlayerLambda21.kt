/*
 * Composable body that either calls SeekBadge again with its captured d and m, or draws a cursor
 * handle sized from d. When d carries a size, the handle is placed top-centered inside a layout
 * node constrained by requiredSizeIn. When it does not, the handle is drawn directly with m.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

class PlayerLambda21 : Function2<Any?, Any?, Any> {
    // Selects which of the merged bodies runs.
    val classId: Byte
    val d: Long
    val m: Modifier

    constructor(d: Long, m: Modifier) {
        classId = 1
        this.d = d
        this.m = m
    }

    /**
     * The changed argument is not stored; it only makes this constructor select body 0.
     */
    constructor(d: Long, m: Modifier, changed: Int) {
        classId = 0
        this.d = d
        this.m = m
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as GapComposer
        val dirty = p2 as Int
        when (classId.toInt()) {
            0 -> {
                // Calls SeekBadge again with the same d and m, using a changed flag of 1.
                SeekBadge(d, m, composer, Updater.updateChangedFlags(1))
            }
            else -> {
                // The body runs unless the low two bits of dirty equal 2 and skipping is allowed.
                // When it does not run, skipToGroupEnd keeps the earlier output.
                if (composer.shouldExecute((dirty and 3) != 2, dirty and 1)) {
                    // Both packed halves NaN: the size is unspecified.
                    if (d != 9205357640488583168L) {
                        composer.startReplaceGroup(-1244013944)
                        // The upper 32 bits of d become the minimum width and the lower 32 bits
                        // the minimum height. Mask 12 leaves both maximums at their defaults, so
                        // the two 0.0f arguments are ignored. For example, upper bits holding 48f
                        // and lower bits holding 24f require a size of at least 48 by 24.
                        val sized = SizeKt.`requiredSizeIn_qDBjuR0$default`(
                            m,
                            Float.fromBits((d shr 32).toInt()),
                            Float.fromBits((d and 0xffffffffL).toInt()),
                            0.0f,
                            0.0f,
                            12,
                        )
                        val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopCenter, false)
                        val hash = composer.compositeKeyHashCode.hashCode()
                        val locals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                        val materialized = AbsoluteAlignment.materializeModifier(composer, sized)
                        // A new LayoutNode is created only while inserting. On recomposition the
                        // existing node is reused, and the setters below update it.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(0, 1, composer, null)
                        // end(true) closes the node opened by startReusableNode, and end(false)
                        // then closes the replace group, so the two calls must stay in this order.
                        composer.end(true)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1243644858)
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(0, 0, composer, m)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
