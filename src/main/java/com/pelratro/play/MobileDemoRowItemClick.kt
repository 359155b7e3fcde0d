/*
 * Hands the captured DItem to onOpen when invoked; both classId branches make the same call.
 */
package com.pelratro.play

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class MobileDemoRowItemClick(
    val onOpen: Function1<DItem?, Unit>,
    val d: DItem,
    val classId: Byte
) : Function0<Unit> {
    override fun invoke() = when (classId.toInt()) {
        0 -> {
            onOpen.invoke(d)
        }

        else -> {
            onOpen.invoke(d)
        }
    }
}
