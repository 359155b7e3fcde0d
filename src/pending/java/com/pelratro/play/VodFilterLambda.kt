/*
 * Adapts VodFilters.applyTo to an untyped one-argument function, choosing Movie or Show accessors
 * by variant.
 */
package com.pelratro.play

internal class VodFilterLambda(
    private val sortIndex: Int, private val genreIndex: Int, private val yearIndex: Int, private val variant: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(list: Any?): Any? = when (variant) {
        // Variant 0 treats the input as Movies; any other variant treats it as Shows.
        0 -> VodFilters.applyTo(list as List<Movie>, sortIndex, genreIndex, yearIndex,
            { it.name }, { it.genre }, { it.year }, { it.rating })
        else -> VodFilters.applyTo(list as List<Show>, sortIndex, genreIndex, yearIndex,
            { it.name }, { it.genre }, { it.year }, { it.rating })
    }
}
