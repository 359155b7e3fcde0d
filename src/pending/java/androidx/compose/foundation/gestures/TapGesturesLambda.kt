/*
 * Detects taps with optional double-tap and tap handlers by passing every argument unchanged, in
 * the same order, to processTapGesture, so any null handler is forwarded as null.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine
import kotlinx.coroutines.CoroutineScope

internal suspend fun PointerEventHandlerCoroutine.detectTapGestures(
    scope: CoroutineScope,
    pressScope: PressGestureScopeImpl,
    onDoubleTap: ((Offset) -> Unit)?,
    onPress: suspend PressGestureScope.(Offset) -> Unit,
    onTap: ((Offset) -> Unit)?,
) = processTapGesture(scope, pressScope, onDoubleTap, onPress, onTap)
