/*
 * Comparators over untyped items, each reading one key through a lambda and ordering by
 * compareValues; the descending ones pass the two keys in swapped order.
 */
package com.pelratro.play

// Puts names that are subtitled only after the others.
private class DubFirstComparator(private val name: (Any) -> String) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues(Names.isSubtitledOnly(name(a)), Names.isSubtitledOnly(name(b)))
}

private class DescendingComparator(private val selector: (Any) -> Comparable<*>?) : Comparator<Any> {
    /**
     * Swapping the keys puts larger values first, and a null key, which compareValues ranks
     * lowest, lands last.
     */
    override fun compare(a: Any, b: Any): Int = compareValues(selector(b), selector(a))
}

private class AscendingStringComparator(private val selector: (Any) -> String?) : Comparator<Any> {
    /**
     * In ascending order a null key sorts first.
     */
    override fun compare(a: Any, b: Any): Int = compareValues(selector(a), selector(b))
}

private class LongDescendingComparator(private val selector: (Any) -> Long?) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues(selector(b), selector(a))
}

private class FloatDescendingComparator(private val selector: (Any) -> Float?) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues(selector(b), selector(a))
}
