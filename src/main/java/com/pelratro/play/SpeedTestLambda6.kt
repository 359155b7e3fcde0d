/*
 * Zero-argument handler whose result depends on classId. For 0 and for any value other than 1, it
 * launches a MobileAppBlock on scope unless SpeedTest.running is set; the two cases differ only in
 * the block's last constructor number. For 1, it returns the durationScale of the scope's
 * coroutine context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.animation.core.durationScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpeedTestLambda6(
    private val scope: CoroutineScope,
    private val classId: Byte
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0.toByte() -> {
                if (!SpeedTest.running) scope.launch(
                    block = MobileAppBlock(2, null, 3)
                )
                // Unit is returned explicitly so this branch yields it rather than the Job or null
                // from the if expression.
                Unit
            }
            1.toByte() -> scope.coroutineContext.durationScale
            else -> {
                if (!SpeedTest.running) scope.launch(
                    block = MobileAppBlock(2, null, 2)
                )
                Unit
            }
        }
    }
}
