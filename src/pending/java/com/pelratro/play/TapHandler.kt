/*
 * Routes pointer input for text, context-menu, handwriting and overscroll nodes through one
 * handler type: classId picks a branch, which casts onTap to the type it expects and builds the
 * block run by detectTapGestures, awaitEachGesture, awaitPointerEventScope or coroutineScope. Only
 * the two constructor values are kept, so each invoke starts afresh. A classId that does not match
 * onTap's runtime type fails with ClassCastException inside invoke, not at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.`CoreTextFieldKt$$ExternalSyntheticLambda2`
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuGestureNode
import androidx.compose.foundation.text.handwriting.StylusHandwritingNode
import androidx.compose.foundation.text.selection.`SelectionGesturesKt$awaitSelectionGestures$2`
import androidx.compose.foundation.text.selection.`SelectionGesturesKt$updateSelectionTouchMode$1$1`
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.text.`AndroidParagraph$paint$4`
import androidx.core.view.`ViewKt$allViews$1`

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

import okhttp3.internal.http.StatusLine

/**
 * Pointer input handler whose gesture handling is selected by [classId];
 * [onTap] holds the object that the selected handling works on.
 */
class TapHandler(
    private val onTap: Any,
    private val classId: Byte,
) : PointerInputEventHandler {
    /**
     * The casts to suspend lambda types cannot check parameter types at runtime, so a mismatch
     * would show up only when the block is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun PointerInputScope.invoke() {
        val arg = onTap
        // Values 0 through 6 pick a fixed branch. Any other byte goes to the else branch, and so
        // do negative ones, since toInt keeps the sign.
        when (classId.toInt()) {
            0 ->
                {
                    // Only onTap is passed, so presses, double taps and long presses get no
                    // callback; the zero-argument lambda is wrapped with tag 0.
                    val lambda = arg as Function0<*>
                    detectTapGestures(
                        onTap = TapHandlerLambda0(lambda, 0.toByte()),
                    )
                }

            1 ->
                {
                    val manager = arg as AndroidEdgeEffectOverscrollEffect
                    // The block is built with tag 1 and a null second argument, then run once per
                    // gesture by awaitEachGesture.
                    val lambda = `ViewKt$allViews$1`(manager, null, 1.toByte())
                    awaitEachGesture(lambda as suspend AwaitPointerEventScope.() -> Unit)
                }

            2 ->
                {
                    val manager = arg as TextFieldSelectionManager
                    // The mouse and the touch selection observers both come from the same manager
                    // and go into one gesture block.
                    val internalPointerEvent = manager.mouseSelectionObserver
                    val delegate = manager.touchSelectionObserver
                    // This cast requires the scope to be a SuspendingPointerInputModifierNodeImpl;
                    // requireLayoutNode then needs the node attached to read its view
                    // configuration.
                    val handwritingNode = this as SuspendingPointerInputModifierNodeImpl
                    val value2 = handwritingNode.requireLayoutNode().viewConfiguration
                    val statusLine = StatusLine(value2)
                    val statusLine2_ =
                        `SelectionGesturesKt$awaitSelectionGestures$2`(
                            statusLine,
                            internalPointerEvent,
                            delegate,
                            null,
                        )
                    awaitEachGesture(statusLine2_ as suspend AwaitPointerEventScope.() -> Unit)
                }

            3 ->
                {
                    val node = arg as TextContextMenuGestureNode
                    // The reference is bound to this node and targets tryShowContextMenu, whose
                    // descriptor (J)V means one Long argument and no result.
                    val paint = `AndroidParagraph$paint$4`(
                        1, node, TextContextMenuGestureNode::class.java,
                        "tryShowContextMenu",
                        "tryShowContextMenu-k-4lQ0M(J)V", 0, 3.toByte(),
                    )
                    val awaitEachGestureKt = `ViewKt$allViews$1`(paint, null, 2.toByte())
                    awaitEachGesture(awaitEachGestureKt as suspend AwaitPointerEventScope.() -> Unit)
                }

            4 ->
                {
                    val handwritingNode = arg as StylusHandwritingNode
                    val statusLine2_ =
                        `SelectionGesturesKt$awaitSelectionGestures$2`(handwritingNode, null)
                    awaitEachGesture(statusLine2_ as suspend AwaitPointerEventScope.() -> Unit)
                }

            5 ->
                {
                    val coreTextFieldKtExternalSyntheticLambda2 =
                        arg as `CoreTextFieldKt$$ExternalSyntheticLambda2`
                    // Unlike the other branches, this runs one awaitPointerEventScope block rather
                    // than a per-gesture loop, so invoke returns once that block does.
                    val touchMode11 =
                        `SelectionGesturesKt$updateSelectionTouchMode$1$1`(
                            coreTextFieldKtExternalSyntheticLambda2,
                            null,
                        )
                    (this as SuspendingPointerInputModifierNodeImpl).awaitPointerEventScope(
                        touchMode11 as suspend AwaitPointerEventScope.() -> Unit,
                    )
                }

            6 ->
                {
                    val delegate = arg as TextDragObserver
                    val value2 =
                        VmRefusedLambda(
                            this, delegate, null,
                            1.toByte(),
                        )
                    // coroutineScope suspends until the block and all children it launches finish;
                    // a failure in one child cancels the rest.
                    coroutineScope(value2 as suspend CoroutineScope.() -> Unit)
                }

            else ->
                {
                    // Any other classId expects a one-argument function, which UiLambda1 receives
                    // along with this scope and tag 10.
                    val lambda2 = arg as Function1<*, *>
                    detectTapGestures(
                        onTap =
                        UiLambda1(
                            lambda2,
                            this,
                            10.toByte(),
                        ),
                    )
                }
        }
    }
}
