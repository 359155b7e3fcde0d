/*
 * Recognizes single-pointer gestures inside a pointer event handler coroutine: a tap with press
 * tracking, a free drag, and horizontal or vertical drags. Each function waits for a first down
 * and then reports progress through its callbacks. On the tap path, press, release and cancel work
 * on the press scope runs in jobs launched in the given scope, and each of those calls receives
 * the reset job that was launched first.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal suspend fun PointerEventHandlerCoroutine.detectTapAndPress(
    scope: CoroutineScope,
    pressScope: PressGestureScopeImpl,
    onPress: suspend PressGestureScope.(Offset) -> Unit,
    onTap: (Offset) -> Unit,
) {
    // The reset is launched undispatched, so it runs up to its first suspension before the first
    // down is awaited; its job is then handed to every later launchAwaitingReset call.
    val resetJob =
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            pressScope.reset()
        }
    val initialDown = awaitFirstDown()
    initialDown.consume()
    // Only start a press job when a press handler was given.
    if (onPress !== NoPressGesture) {
        scope.launchAwaitingReset(resetJob) { pressScope.onPress(initialDown.position) }
    }
    // A null result sends the press scope to cancel and skips onTap, so a tap is reported only for
    // a real up event.
    val upEvent = waitForUpOrCancellation(PointerEventPass.Main)
    if (upEvent == null) {
        scope.launchAwaitingReset(resetJob) { pressScope.cancel() }
    } else {
        upEvent.consume()
        scope.launchAwaitingReset(resetJob) { pressScope.release() }
        // onTap gets the up position, not the down position, and runs after the release job has
        // been launched.
        onTap(upEvent.position)
    }
}

internal suspend fun PointerEventHandlerCoroutine.awaitDragGesture(
    onDragStart: (PointerInputChange, PointerInputChange, Offset) -> Unit,
    onDragEnd: (PointerInputChange) -> Unit,
    onDragCancel: () -> Unit,
    shouldAwaitTouchSlop: () -> Boolean,
    onDrag: (PointerInputChange, Offset) -> Unit,
) {
    // The down is taken in the Initial pass even if it is already consumed, so this drag sees the
    // touch before handlers on the Main pass.
    val initialDown = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    processDragGesture(initialDown, onDragStart, onDragEnd, onDragCancel, shouldAwaitTouchSlop, onDrag)
}

internal suspend fun PointerEventHandlerCoroutine.awaitHorizontalDragGesture(
    onDragStart: (Offset) -> Unit,
    onHorizontalDrag: (PointerInputChange, Float) -> Unit,
    onDragEnd: () -> Unit,
    onDragCancel: () -> Unit,
) {
    val initialDown = awaitFirstDown(requireUnconsumed = false)
    // Holds the distance moved beyond the slop at the moment slop is crossed; it is sent as the
    // first drag amount so that motion is not dropped.
    var overSlop = 0f
    // If slop is never crossed, the function returns without calling any drag callback.
    val drag =
        awaitHorizontalPointerSlopOrCancellation(initialDown.id, initialDown.type) { change, over ->
            change.consume()
            overSlop = over
        } ?: return
    onDragStart(drag.position)
    onHorizontalDrag(drag, overSlop)
    // horizontalDrag returns true when the pointer was lifted and false when the drag was cancelled.
    if (
        horizontalDrag(drag.id) {
            onHorizontalDrag(it, it.positionChange().x)
            it.consume()
        }
    ) {
        onDragEnd()
    } else {
        onDragCancel()
    }
}

internal suspend fun PointerEventHandlerCoroutine.awaitVerticalDragGesture(
    onDragStart: (Offset) -> Unit,
    onVerticalDrag: (PointerInputChange, Float) -> Unit,
    onDragEnd: () -> Unit,
) {
    val initialDown = awaitFirstDown(requireUnconsumed = false)
    var overSlop = 0f
    val drag =
        awaitVerticalPointerSlopOrCancellation(initialDown.id, initialDown.type) { change, over ->
            change.consume()
            overSlop = over
        } ?: return
    onDragStart(drag.position)
    onVerticalDrag(drag, overSlop)
    // Unlike the horizontal case, there is no cancel callback, so a false result from verticalDrag
    // reports nothing.
    if (
        verticalDrag(drag.id) {
            onVerticalDrag(it, it.positionChange().y)
            it.consume()
        }
    ) {
        onDragEnd()
    }
}
