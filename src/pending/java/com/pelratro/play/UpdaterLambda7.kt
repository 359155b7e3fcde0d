/*
 * A no-argument function object that launches a coroutine in the captured scope, running
 * `MobileMoreKt$MobileUpdatePage$1$1` with the captured context and a selector number chosen by
 * classId. invoke returns Unit right away without waiting for that coroutine.
 */
package com.pelratro.play

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdaterLambda7(val `$scope`: CoroutineScope, val `$ctx`: Context, val classId: Byte) : kotlin.jvm.functions.Function0<Any> {
    override fun invoke(): Any {
        when (this.classId.toInt()) {
            // classId 0 maps to selector 6, while classIds 1 to 4 pass their own value.
            0 -> {
            `$scope`.launch(block = `MobileMoreKt$MobileUpdatePage$1$1`(`$ctx`, null, 6))
            return kotlin.Unit
            }
            1 -> {
            `$scope`.launch(block = `MobileMoreKt$MobileUpdatePage$1$1`(`$ctx`, null, 1))
            return kotlin.Unit
            }
            2 -> {
            `$scope`.launch(block = `MobileMoreKt$MobileUpdatePage$1$1`(`$ctx`, null, 2))
            return kotlin.Unit
            }
            3 -> {
            `$scope`.launch(block = `MobileMoreKt$MobileUpdatePage$1$1`(`$ctx`, null, 3))
            return kotlin.Unit
            }
            4 -> {
            `$scope`.launch(block = `MobileMoreKt$MobileUpdatePage$1$1`(`$ctx`, null, 4))
            return kotlin.Unit
            }
            else -> {
            // Every other classId, including negative bytes, uses selector 5.
            `$scope`.launch(block = `MobileMoreKt$MobileUpdatePage$1$1`(`$ctx`, null, 5))
            return kotlin.Unit
            }
        }
    }
}
