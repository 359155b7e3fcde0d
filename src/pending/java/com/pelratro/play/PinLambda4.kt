/*
 * Serves as one no-argument callback with four bodies. The kind, set by whichever constructor was
 * used, picks the body. Each constructor puts its captured values into five untyped slots in its
 * own order, and invoke casts them back by that same order. Kind 2 returns a Boolean, and the
 * other kinds return Unit. The suppressions let the code call PopupLayout.updateParameters, which
 * the compiler would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One class for several no-argument callbacks; kind picks the body and the slots hold the captured values.
internal class PinLambda4 : () -> Any? {
    /**
     * 0 handles a PIN key press, 1 updates a popup, 2 resets the premium rows, and 3 applies a
     * time zone change.
     */
    private var kind: Byte = 0
    private var slot0: Any? = null
    private var slot1: Any? = null
    private var slot2: Any? = null
    private var slot3: Any? = null
    private var slot4: Any? = null
    override fun invoke(): Any? {
        when (kind.toInt()) {

            0 -> { val digit = slot0 as String
    val onDone = slot1 as () -> Unit
    val pinValue = slot2 as MutableState<Any?>
    val mode = slot3 as PinPrompt
    val wrongPin = slot4 as MutableState<Any?>
    when {
                                // Backspace drops the last character; on an empty PIN, dropLast(1)
                                // gives back an empty string. Cancel calls onDone. Every other key
                                // goes to pinDialogType together with both states.
                                digit == "\u232B" -> pinValue.value = (pinValue.value as String).dropLast(1)
                                digit == "\u00D7" -> onDone()
                                else -> pinDialogType(pinValue, wrongPin, mode, digit, onDone)
                            }
     }
            // Passes the captured popup settings back to the layout, in the order callback,
            // properties, test tag, direction.
            1 -> { (slot2 as PopupLayout).updateParameters(
            slot1 as (() -> Unit)?,
            slot4 as PopupProperties,
            slot0 as String,
            slot3 as LayoutDirection
        )
     }
            2 -> { val ui = slot0 as Ui
    val scrolledDown = slot1 as BooleanArray
    val downScope = slot4 as CoroutineScope
    val pmList = slot2 as MutableState<List<PmRow>>
    val pmFocus = slot3 as FocusRequester
    // If the list is empty, or the first row has no items, nothing is reset and the call returns
    // false.
    val row = pmList.value.firstOrNull()
                            val topKey = row?.id
                            val topItem = row?.items?.firstOrNull()
                            var moved = false
                            if (topKey != null && topItem != null) {
                                val slotU = ui.pmRowStates[topKey]
                                // Any one of four conditions starts a reset. Example: with top row
                                // "a", first item "x", FocusMem.last equal to "pm:a:x", both lists
                                // at index 0 and the flag false, nothing moves.
                                if (scrolledDown[0] || FocusMem.last != "pm:$topKey:${topItem.key}" ||
                                    ui.pmRows.firstVisibleItemIndex != 0 || (slotU != null && slotU.firstVisibleItemIndex != 0)
                                ) {
                                    // Every other row scrolls back in its own coroutine, and
                                    // nothing waits for these to finish.
                                    ui.pmRowStates.forEach { (id, rs) ->
                                        if (id != topKey) downScope.launch { rs.scrollToItem(0) }
                                    }
                                    // Bring the first premium row back to the start and focus its first title
                                    downScope.launch {
                                        ui.pmRows.scrollToItem(0)
                                        slotU?.scrollToItem(0)
                                        // Waits one frame so the scrolled-to item is laid out
                                        // before focus is asked for. Any exception from
                                        // requestFocus is ignored.
                                        withFrameNanos { }
                                        try { pmFocus.requestFocus() } catch (ignored: Exception) {}
                                    }
                                    // The result becomes true as soon as the coroutines are
                                    // launched, before any of them has finished.
                                    moved = true
                                }
                            }
                            // Returns the Boolean straight from invoke, so the Unit return below
                            // is skipped.
                            return moved
     }
            else -> {
            val loadedTag = slot0 as Int?
    val preferredTag = slot1 as Int?
    val vm = slot4 as Vm
    val toast = slot3 as (String) -> Unit
    val tzTick = slot2 as MutableState<Any?>
            // Nothing happens when the two tags are equal, which includes both being null.
            if (loadedTag != preferredTag) {
                                val store = vm.store
                                AppClock.tz = preferredTag
                                // Saves the zone under "tz" as the number's text, or "auto" when
                                // the tag is null.
                                store.p.edit().putString("tz", preferredTag?.toString() ?: "auto").apply()
                                // A fresh timestamp always differs from the old value, so anything
                                // reading tzTick is told of the change.
                                tzTick.value = System.currentTimeMillis()
                                toast("Fuso hor\u00e1rio alterado")
                            }
     }
            }
        return Unit
}
/**
 * Kind 0 slots: key text, onDone, PIN state, prompt, wrong-PIN state.
 */
constructor(
    pinValue: MutableState<Any?>,
    wrongPin: MutableState<Any?>,
    mode: PinPrompt,
    digit: String,
    onDone: () -> Unit?,
) {
    this.kind = 0
    this.slot0 = digit
    this.slot1 = onDone
    this.slot2 = pinValue
    this.slot3 = mode
    this.slot4 = wrongPin
}
/**
 * Kind 1 puts each value in the slot that invoke reads when it calls updateParameters.
 */
constructor(
    layout: PopupLayout,
    onDismissRequest: (() -> Unit)?,
    properties: PopupProperties,
    testTag: String,
    layoutDirection: LayoutDirection,
) {
    this.kind = 1
    this.slot2 = layout
    this.slot1 = onDismissRequest
    this.slot4 = properties
    this.slot0 = testTag
    this.slot3 = layoutDirection
}
/**
 * Kind 2 slots: ui, the scroll flag array, the row list state, the focus requester, the coroutine
 * scope.
 */
constructor(
    ui: Ui,
    scrolledDown: BooleanArray,
    downScope: CoroutineScope,
    pmList: MutableState<List<PmRow>>,
    pmFocus: FocusRequester,
) {
    this.kind = 2
    this.slot0 = ui
    this.slot1 = scrolledDown
    this.slot4 = downScope
    this.slot2 = pmList
    this.slot3 = pmFocus
}
/**
 * Kind 3 slots: loaded tag, preferred tag, tick state, toast callback, vm.
 */
constructor(
    loadedTag: Int?,
    preferredTag: Int?,
    vm: Vm,
    toast: (String) -> Unit,
    tzTick: MutableState<Any?>,
) {
    this.kind = 3
    this.slot0 = loadedTag
    this.slot1 = preferredTag
    this.slot4 = vm
    this.slot3 = toast
    this.slot2 = tzTick
}
}
