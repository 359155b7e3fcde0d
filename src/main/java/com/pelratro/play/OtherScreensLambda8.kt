/*
 * A zero-argument callback that acts on two shared states, with the action picked by classId. Ids
 * 0 and 3 set target to true while flag is false. Ids 1 and 4 set flag and clear target when flag
 * is false. Ids 2 and 5 do the reverse when flag is true. Any other id returns a Pair of both
 * values.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

class OtherScreensLambda8(private val flag: MutableState<Any?>, private val target: MutableState<Any?>, private val classId: Byte) : Function0<Any> {

    override fun invoke(): Any {
        when (classId.toInt()) {
            // The cast to Boolean throws if flag holds null or a non-Boolean, so the caller must
            // seed flag before any of ids 0 to 5 run.
            0 -> if (!(flag.value as Boolean)) target.value = true
            1 -> if (!(flag.value as Boolean)) {
                flag.value = true
                target.value = null
            }
            2 -> if (flag.value as Boolean) {
                flag.value = false
                target.value = null
            }
            3 -> if (!(flag.value as Boolean)) target.value = true
            4 -> if (!(flag.value as Boolean)) {
                flag.value = true
                target.value = null
            }
            5 -> if (flag.value as Boolean) {
                flag.value = false
                target.value = null
            }
            // For id 6, flag must hold a Collection. A non-empty collection sets target to true,
            // while an empty one leaves target unchanged.
            6 -> if (!(flag.value as Collection<*>).isEmpty()) target.value = true
            else -> return (flag.value to target.value)
        }
        return Unit
    }
}
