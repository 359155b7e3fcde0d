/*
 * Binds a view model and a channel into a no-argument action that toggles that channel's favourite
 * state by its id.
 */
package com.pelratro.play

public final class PlayerKtExternalSyntheticLambda47 : Function0<Any?> {
    public val switching_field: Byte
    public val vm: Vm
    public val channel: Channel

    public constructor(vm: Vm, channel: Channel, b: Byte) {
        this.switching_field = b
        this.vm = vm
        this.channel = channel
    }

    override fun invoke(): Any? {
        // Tags 0 and 1 call store.toggleFav directly. Any other tag goes through toggleFavToast
        // with the same vm and id.
        when (this.switching_field.toInt()) {
            0 -> {
                this.vm.store.toggleFav(this.channel.id)
                return Unit
            }
            1 -> {
                this.vm.store.toggleFav(this.channel.id)
                return Unit
            }
            else -> {
                toggleFavToast(this.vm, this.channel.id)
                return Unit
            }
        }
    }
}
