/*
 * Sealed route set: object routes take no data, while MovieD, SeriesD and Setting carry the title
 * or key they open.
 */
package com.pelratro.play

/** Rota de navegação. */
sealed class MR {

    object Add : MR()
    object Search : MR()
    object Playlists : MR()
    object Settings : MR()
    object Football : MR()
    object History : MR()
    object MyList : MR()

    class MovieD(@JvmField val m: Movie) : MR()

    class SeriesD(@JvmField val s: Series) : MR()

    class Setting(@JvmField val key: String) : MR()
}
