package com.pelratro.play

/** Lazy-list key of a channel row (variant 20): its id. */
class CatalogLambda0(private val variant: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = (p1 as Channel).id
}
