/*
 * Runs one of two bodies chosen by classId, reading primary and secondary as untyped captures.
 * Case 0 registers a list of DItem as items of a lazy list. Any other classId acts as a disposable
 * effect that sets system-bar visibility from flag and returns an object built over the same
 * helper.
 */
package com.pelratro.play

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import coil.util.ContinuationCallback
import kotlin.UnsignedKt
import kotlin.jvm.functions.Function1
import okhttp3.ConnectionPool

class MobileDemoContentLambda(
    val classId: Byte,
    val primary: Any?,
    val secondary: Any?,
    val flag: Boolean
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val list = primary as List<DItem>
                val function = secondary as Function1<DItem?, Unit>
                val content = obj as LazyListIntervalContent
                val keyLambda = M3uSelectLambda(
                    classId = 12
                )
                // The item count comes from list.size, so an empty list adds no items, and the
                // key, content-type and item lambdas all read the same list.
                val size = list.size
                val callback = ContinuationCallback(keyLambda, list, 12)
                val contentType = `MobileKt$MobileHome$2$1$4$1$1$1$invoke$$inlined$items$default$2`(list, 4)
                val itemContent = `PlayerKt$ChannelPanel$5$4$4$1$2$6`(list, flag, function)
                // The item body is wrapped as a tracked composable lambda with a fixed key before
                // it is registered.
                content.items(size, callback, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                return Unit
            }

            else -> {
                val activity = primary as Activity?
                val view = secondary as View
                obj as DisposableEffectScope
                // pool stays null when there is no activity or it has no window; every bar call
                // below is then skipped, but a result object is still returned.
                var pool: ConnectionPool? = null
                val window: Window? = activity?.window
                if (window != null) {
                    pool = ConnectionPool(window, view)
                }
                // Hides the system bars when the flag is set, otherwise shows them
                if (flag) {
                    if (pool != null) {
                        (pool.delegate as UnsignedKt).setSystemBarsBehavior()
                    }
                    if (pool != null) {
                        (pool.delegate as UnsignedKt).hide()
                    }
                } else if (pool != null) {
                    (pool.delegate as UnsignedKt).show()
                }
                // The possibly null pool is handed to the returned object, so the same helper is
                // available after the effect ends.
                return KbPhoneInputOnDispose(pool, 9)
            }
        }
    }
}
