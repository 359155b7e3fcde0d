/*
 * A predicate that keeps an item only when its catId is not in excluded and its folded text
 * contains query. A non-zero classId casts the item to Movie and zero casts it to Series, so an
 * item of the other type throws.
 */
package com.pelratro.play

internal class NetflixVodFilter(
    private val excluded: HashSet<String?>,
    private val query: String,
    private val classId: Byte
) : Function1<Any?, Boolean> {

    override fun invoke(p: Any?): Boolean {
        if (classId.toInt() != 0) {
            p as Movie
            val result =
                !excluded.contains(p.catId) && p.folded.contains(query)
            return result
        } else {
            p as Series
            val result =
                !excluded.contains(p.catId) && p.folded.contains(query)
            return result
        }
    }
}
