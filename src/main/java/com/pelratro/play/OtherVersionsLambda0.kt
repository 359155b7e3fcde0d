package com.pelratro.play

// Deja fuera el propio elemento (comparación por identidad).
internal class OtherVersionsLambda0(private val arg: Any?) : (Any?) -> Boolean {
    /**
     * Uses !== so an equal but distinct copy still counts as another version.
     */
    override fun invoke(it: Any?): Boolean = if (arg !== it) true else false
}
