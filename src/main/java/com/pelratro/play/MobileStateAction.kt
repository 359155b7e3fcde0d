@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.pelratro.play

import androidx.compose.foundation.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Small actions on one shared state holder; [id] selects which one runs. */
@Suppress("UNCHECKED_CAST")
class MobileStateAction(val state: MutableState<Any?>, val id: Byte) : Function0<Any?> {

    /**
     * Each id expects one type in state.value; any other type makes that id's cast throw. Ids with
     * no branch of their own fall to else and set true.
     */
    override fun invoke(): Any? {
        var coordinates: LayoutCoordinates? = null
        val unit = Unit
        when (id.toInt()) {
            0 -> {
                // Toggle: state must hold a non-null Boolean, or the cast throws.
                state.value = !(state.value as Boolean)
                return unit
            }
            // Wraps the stored lambda without running it.
            1 -> return LazyListIntervalContent(state.value as LazyListScope.() -> Unit)
            2 -> return LazyGridIntervalContent(state.value as LazyGridScope.() -> Unit)
            // Runs the stored factory on every call and returns its result as an item provider.
            3 -> return (state.value as Function0<*>).invoke() as LazyLayoutItemProvider
            4 -> {
                val value = state.value as Boolean
                return value
            }
            5 -> {
                // Ids 5, 6 and 7 behave the same: they return the coordinates or throw
                // IllegalStateException when none are set.
                val value = state.value as LayoutCoordinates?
                if (value != null) {
                    coordinates = value
                } else {
                    throwIllegalStateExceptionForNullCheck("Required value was null.")
                }
                return coordinates
            }
            6 -> {
                val value = state.value as LayoutCoordinates?
                if (value != null) {
                    coordinates = value
                } else {
                    throwIllegalStateExceptionForNullCheck("Required value was null.")
                }
                return coordinates
            }
            7 -> {
                val value = state.value as LayoutCoordinates?
                if (value != null) {
                    coordinates = value
                } else {
                    throwIllegalStateExceptionForNullCheck("Required value was null.")
                }
                return coordinates
            }
            8 -> {
                state.value = true
                return unit
            }
            9 -> return state.value as Channel
            10 -> {
                (state.value as Function0<*>).invoke()
                return unit
            }
            11 -> {
                state.value = false
                return unit
            }
            12 -> {
                state.value = null
                return unit
            }
            13 -> {
                // Ids 13 to 15 store a plain string key in the state.
                state.value = "search"
                return unit
            }
            14 -> {
                state.value = "lang"
                return unit
            }
            15 -> {
                state.value = "about"
                return unit
            }
            16 -> {
                state.value = null
                return unit
            }
            17 -> {
                state.value = true
                return unit
            }
            18 -> {
                state.value = true
                return unit
            }
            19 -> {
                state.value = false
                return unit
            }
            20 -> {
                state.value = false
                return unit
            }
            21 -> {
                state.value = true
                return unit
            }
            22 -> {
                state.value = true
                return unit
            }
            23 -> {
                state.value = null
                return unit
            }
            24 -> {
                state.value = ""
                return unit
            }
            25 -> {
                state.value = null
                return unit
            }
            26 -> {
                state.value = false
                return unit
            }
            27 -> {
                state.value = null
                return unit
            }
            28 -> {
                state.value = true
                return unit
            }
            else -> {
                // Covers id 29 and every other value, including negative bytes.
                state.value = true
                return unit
            }
        }
    }
}
