package com.pelratro.play

/** Lazy-list key of a category row (variant 6): its id. */
class I18nLambda0(private val variant: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = (p1 as Cat).id
}
