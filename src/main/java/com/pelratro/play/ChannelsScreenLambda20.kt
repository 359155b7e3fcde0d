/*
 * Runs one of three click actions chosen by classId: toggling A-Z sorting on a Vm, calling a
 * stored function, or starting stylus handwriting on a text input adapter. enabled gates the last
 * two and holds the current sort value for the first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter

class ChannelsScreenLambda20(
    val classId: Byte,
    val receiver: Any,
    val enabled: Boolean,
) : () -> Unit {
    /**
     * Builds the sort toggle; sortAZ is the value current when the action was created, so invoking
     * it writes the opposite.
     */
    constructor(vm: Vm, sortAZ: Boolean) : this(0, vm, sortAZ)

    override fun invoke() {
        when (classId) {
            0.toByte() -> run {
                // Toggles A-Z sorting and persists the new value.
                val store = (receiver as Vm).store
                val next = !enabled
                store.sortAZ.value = next
                // The store's state is set first so the UI reacts at once, and the preference
                // under key sortAZ is then written asynchronously with apply.
                store.p.edit().putBoolean("sortAZ", next).apply()
            }

            1.toByte() -> run {
                val cancel = receiver as kotlin.jvm.functions.Function0<*>
                if (enabled) cancel()
            }

            else -> run {
                val adapter = receiver as LegacyPlatformTextInputServiceAdapter
                if (enabled) {
                    (adapter as AndroidLegacyPlatformTextInputServiceAdapter).startStylusHandwriting()
                }
            }
        }
    }
}
