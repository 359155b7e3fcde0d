/*
 * Packs three unrelated lambda bodies into one function class, and classId chooses which one runs:
 * a PIN-entry key handler, a select-key handler that tells a short press from a long press, and a
 * LazyList row builder. Each body's captured values are stored as Any? fields and cast back to
 * concrete types inside invoke. The constructor arguments must therefore match what the chosen
 * branch casts them to, or the first call throws a ClassCastException. The second constructor
 * always builds the press handler.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class PinDialogLambda : (Any?) -> Any {
    private val classId: Byte
    private val payload: Any?
    private val extra: Any?
    private val pinDelegate: Any?
    private val errorDelegate: Any?

    constructor(payload: Any?, extra: Any?, pinDelegate: Any?, errorDelegate: Any?, classId: Byte) {
        this.classId = classId
        this.payload = payload
        this.extra = extra
        this.pinDelegate = pinDelegate
        this.errorDelegate = errorDelegate
    }

    /**
     * Maps the press handler's captured values onto the generic fields: onClick goes to extra and
     * onLongPress goes to errorDelegate, and branch 1 reads them back under other names.
     */
    constructor(longPressHandled: BooleanArray, onKeyEventDelegate: MutableState<((KeyEvent) -> Boolean)?>, onLongPress: MutableState<(() -> Unit)?>, onClick: MutableState<() -> Unit>) {
        this.classId = 1.toByte()
        this.payload = longPressHandled
        this.extra = onClick
        this.pinDelegate = onKeyEventDelegate
        this.errorDelegate = onLongPress
    }

    // classId selects which of the merged lambdas runs.
    override fun invoke(arg: Any?): Any {
        return when (classId) {
            0.toByte() -> {
                val event = arg as KeyEvent
                val pin = pinDelegate as MutableState<String>
                val onVerifySuccess = payload as PinPrompt
                val pinErrorLocal = errorDelegate as MutableState<String>
                val onCancelBack = extra as () -> Unit
                val native = event.nativeKeyEvent
                val keyCode = native.keyCode
                
                // Key codes 7..16 are the digit keys 0..9, 67 is delete.
                if (event.type == KeyEventType.KeyDown && keyCode in 7..16) {
                    // For example, key code 10 gives digit 3, which is passed on as the string
                    // "3".
                    val digit = keyCode - 7
                    pinDialogType(pin, pinErrorLocal, onVerifySuccess, digit.toString(), onCancelBack)
                    true
                } else if (event.type == KeyEventType.KeyDown && keyCode == 67) {
                    // Deleting on an empty PIN leaves it empty, because dropLast on an empty
                    // string returns an empty string.
                    pin.value = pin.value.dropLast(1)
                    true
                } else {
                    false
                }
            }

            1.toByte() -> {
                val event = arg as KeyEvent
                val longPressHandled = payload as BooleanArray
                val onCancelBack = errorDelegate as MutableState<(() -> Unit)?>
                val backLongPressFired = extra as MutableState<() -> Unit>
                val onLongPressDelegate = pinDelegate as MutableState<((KeyEvent) -> Boolean)?>
                val native = event.nativeKeyEvent
                
                // A null delegate yields null, which is not equal to true, so the event falls
                // through to the select-key handling below.
                val consumed = onLongPressDelegate.value?.invoke(event) == true
                if (consumed) {
                    true
                } else if (!isSelectKey(event.key)) {
                    false
                } else {
                    when (event.type) {
                        KeyEventType.KeyDown -> {
                            // longPressHandled[0] marks that a press is in progress, and [1] marks
                            // that the long-press action has already run. The first KeyDown sets
                            // [0] and clears [1].
                            if (native.repeatCount == 0) {
                                longPressHandled[0] = true
                                longPressHandled[1] = false
                            } else if (native.repeatCount >= 1 && longPressHandled[0] && !longPressHandled[1]) {
                                val backAction = onCancelBack.value
                                if (backAction != null) {
                                    // This flag is set before the call so that later auto-repeat
                                    // KeyDowns from the same hold do not run the action again.
                                    longPressHandled[1] = true
                                    backAction()
                                }
                            }
                            true
                        }
                        KeyEventType.KeyUp -> {
                            // The key was released while a press was in progress and no long-press
                            // action had run, so it counts as a short press and the click action
                            // runs.
                            if (longPressHandled[0] && !longPressHandled[1]) {
                                backLongPressFired.value()
                            }
                            longPressHandled[0] = false
                            longPressHandled[1] = false
                            true
                        }
                        else -> false
                    }
                }
            }

            else -> {
                // Emits one item per row entry, keyed by the item's id so each entry keeps its
                // state when the list changes; the content type is null for every item.
                val content = arg as LazyListScope
                val row = payload as MRow
                val items1 = row.items
                val vm = extra as Vm
                val playback = pinDelegate as Playback
                val nav = errorDelegate as MNav
                val size = items1.size
                content.items(
                    size,
                    { index -> items1[index].id },
                    { index -> null },
                ) { index ->
                    MobileRowItem(items1[index], row, vm, playback, nav)
                }
                Unit
            }
        }
    }
}
