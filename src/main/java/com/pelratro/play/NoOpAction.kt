/*
 * A shared zero-argument callback; invoking it does nothing at all.
 */
package com.pelratro.play

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
