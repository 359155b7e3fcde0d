/*
 * Click callback that writes the category id into nav's movie or series category, picked by the
 * movies flag.
 */
package com.pelratro.play

class MobileVodCatClick(
    private val id: String,
    private val movies: Boolean,
    private val nav: MNav,
) : () -> Unit {
    override fun invoke() {
        if (movies) nav.movieCat = id else nav.seriesCat = id
    }
}
