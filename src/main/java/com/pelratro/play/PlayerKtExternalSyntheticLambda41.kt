/*
 * Binds an Int callback to one stored value as a no-argument function, so that invoke calls
 * callback(value) and returns Unit.
 */
package com.pelratro.play

public final class PlayerKtExternalSyntheticLambda41 : Function0<Any?> {
    public val switching_field: Byte
    public val callback: (Int) -> Any?
    public val value: Int

    public constructor(callback: (Int) -> Any?, value: Int, b: Byte) {
        this.switching_field = b
        this.callback = callback
        this.value = value
    }

    /**
     * Every tag takes the same path, including values above 2, so b has no effect on the result.
     */
    override fun invoke(): Any? {
        when (this.switching_field.toInt()) {
            0 -> {
                this.callback.invoke(this.value)
                return Unit
            }
            1 -> {
                this.callback.invoke(this.value)
                return Unit
            }
            2 -> {
                this.callback.invoke(this.value)
                return Unit
            }
            else -> {
                this.callback.invoke(this.value)
                return Unit
            }
        }
    }
}
