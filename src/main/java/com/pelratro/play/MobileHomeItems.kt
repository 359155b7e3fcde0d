package com.pelratro.play

/** Content type of a lazy list's rows: every row of the list is of one kind (1 channels, 2 categories). */
class MobileHomeItems(private val list: List<*>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = kind
}
