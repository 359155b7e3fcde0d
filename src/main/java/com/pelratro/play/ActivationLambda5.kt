/*
 * Runs a callback that clears a request flag and then asks for focus; both kind values run the
 * same steps.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class ActivationLambda5(val req: MutableState<Boolean>, val focus: FocusRequester, val kind: Byte) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            // The flag is cleared before requestFocus, so it stays false even when the focus call
            // throws and the throwable is caught.
            0 -> { req.value = false; try { focus.requestFocus() } catch (e: Throwable) {} }
            else -> { req.value = false; try { focus.requestFocus() } catch (e: Throwable) {} }
        }
    }
}
