package com.pelratro.play

/** onClick da programacao de um dia: chama onWatch so quando now for verdadeiro. */
internal class DayProgrammeWatch(
    private val now: Boolean,
    private val onWatch: () -> Unit,
) : () -> Unit {
    /**
     * Clicks on a programme that is not current do nothing.
     */
    override fun invoke() { if (now) onWatch() }
}
