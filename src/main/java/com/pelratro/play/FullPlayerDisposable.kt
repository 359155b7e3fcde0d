/*
 * Disposal result whose dispose does nothing, for effects needing no cleanup.
 */
package com.pelratro.play

import androidx.compose.runtime.DisposableEffectResult

internal class FullPlayerDisposable : DisposableEffectResult {
    override fun dispose() {}
}
