/*
 * Runs one of three deferred actions chosen by classId: ids 0 and 1 call I18n.set when flag is
 * false, and any other id drops the key's provider from a saved-state registry when flag is true.
 */
package com.pelratro.play

import android.content.Context
import androidx.savedstate.internal.SavedStateRegistryImpl
import coil.request.RequestService

internal class TvDemoLambda7(
    @JvmField val flag: Boolean,
    @JvmField val target: Any,
    @JvmField val key: String,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> if (!flag) I18n.set(target as Context, key)
            1 -> if (!flag) I18n.set(target as Context, key)
            else -> if (flag) {
                val registry = (target as RequestService).systemCallbacks as SavedStateRegistryImpl
                // Removal happens under registry.lock, so it cannot interleave with other code
                // synchronized on the same lock.
                synchronized(registry.lock) { registry.keyToProviders.remove(key) }
            }
        }
    }
}
