/*
 * Wraps a no-argument action in a function object tagged with classId; invoking it calls action
 * once, and every classId branch, including else, makes that same call.
 */
package com.pelratro.play

class TvDemoSyntheticLambda33(
    val action: () -> Unit,
    val classId: Byte
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0.toByte() -> {
                action()
            }
            1.toByte() -> {
                action()
            }
            2.toByte() -> {
                action()
            }
            else -> {
                action()
            }
        }
    }
}
