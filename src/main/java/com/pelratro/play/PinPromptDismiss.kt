package com.pelratro.play

/** Clears the PIN prompt, but only if [prompt] is still the one shown. */
class PinPromptDismiss(val ui: Ui, val prompt: PinPrompt, val id: Byte) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        when (id.toInt()) {
            0 -> {
                // Identity check: if a newer prompt has replaced this one since the action was
                // built, it stays on screen. Both branches do the same.
                if (ui.pinPrompt === prompt) {
                    ui.pinPrompt = null
                }
                return unit
            }
            else -> {
                if (ui.pinPrompt === prompt) {
                    ui.pinPrompt = null
                }
                return unit
            }
        }
    }
}
