/*
 * A zero-argument callback that holds the view model, coroutine scope, remember flag, success
 * callback and every MutableState of a login form, and passes them unchanged to loginScreenSubmit.
 * The form state covers email, password, loading, general error, per-field errors, touched flag
 * and result. Because the state objects themselves are passed, not their current values, the
 * callee reads and writes the screen's live state. Both classId branches make the same call.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class OtherScreensLambda6(private val viewModel: Vm, private val scope: CoroutineScope, private val emailState: MutableState<String>, private val passwordState: MutableState<String>, private val loadingState: MutableState<Boolean>, private val errorState: MutableState<String?>, private val emailErrorState: MutableState<String?>, private val passwordErrorState: MutableState<String?>, private val touchedState: MutableState<Boolean>, private val remember: Boolean, private val resultState: MutableState<Any?>, private val onSuccess: () -> Unit, private val classId: Byte) : Function0<Unit> {

    override fun invoke(): Unit {
        when (classId.toInt()) {
            0 -> loginScreenSubmit(viewModel, scope, emailState, passwordState, loadingState, errorState, emailErrorState, passwordErrorState, touchedState, remember, resultState, onSuccess)
            else -> loginScreenSubmit(viewModel, scope, emailState, passwordState, loadingState, errorState, emailErrorState, passwordErrorState, touchedState, remember, resultState, onSuccess)
        }
    }
}
