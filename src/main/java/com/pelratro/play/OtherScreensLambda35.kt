/*
 * A zero-argument callback that passes the stored requester, title, placeholder, dismiss and
 * submit callbacks and secret flag to Kb.open. Both classId branches make the same call, so the id
 * does not change what happens.
 */
package com.pelratro.play

import androidx.compose.ui.focus.FocusRequester

class OtherScreensLambda35(private val title: String, private val placeholder: String, private val secret: Boolean, private val requester: FocusRequester, private val onDismiss: () -> Unit, private val onSubmit: (String) -> Unit, private val classId: Byte) : Function0<Unit> {

    override fun invoke(): Unit {
        when (classId.toInt()) {
            0 -> Kb.open(requester, title, placeholder, onDismiss, onSubmit, secret)
            else -> Kb.open(requester, title, placeholder, onDismiss, onSubmit, secret)
        }
    }
}
