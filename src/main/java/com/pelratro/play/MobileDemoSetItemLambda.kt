/*
 * Stores the captured DItem into a nullable state when invoked; both classId branches write the
 * same value, so classId never changes the result.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

class MobileDemoSetItemLambda(
    val item: DItem,
    val state: MutableState<DItem?>,
    val classId: Byte
) : Function0<Unit> {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                state.value = item
            }

            else -> {
                state.value = item
            }
        }
    }
}
