/*
 * Maps a lazy-list position to the stored Int at that position.
 */
package com.pelratro.play

private class MobileHomeItemKey(
    private val items: List<Int>,
) : (Int) -> Int {
    override fun invoke(it: Int): Int = items[it]
}
