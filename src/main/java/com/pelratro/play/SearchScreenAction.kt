/*
 * Runs one of three click handlers picked by the kind byte, and each branch casts the three
 * untyped constructor slots to the types it needs. Kind 0 plays a channel's live item full-screen
 * together with the live items of all result channels. Kind 1 resumes a title from saved progress,
 * or else pushes its detail route. Any other kind toggles a hidden-category key and saves the set.
 */
package com.pelratro.play

/** Click action shared by several screens; [kind] selects which captured action runs. */
class SearchScreenAction(
    private val playback: Any,
    private val item: Any,
    private val context: Any,
    private val kind: Byte,
) : () -> Unit {
    /**
     * Reorders the arguments into playback, item and context, and fixes kind at 1, so the title
     * branch's casts match.
     */
    constructor(title: PmTitle, playback: Playback, ui: Ui) : this(playback, title, ui, 1)
    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                val playback = playback as Playback
                val channels = (context as Results).channels
                playback.openFull((item as Channel).liveItem(), channels.map { it.liveItem() })
            }
            1 -> {
                val playback = playback as Playback
                val ui = context as Ui
                val title = item as PmTitle
                val prog = title.prog
                val movie = title.movie
                // Resume playback when there is saved progress, otherwise open the detail screen
                if (prog != null) {
                    val item = when {
                        // A movie wins over the progress URL, and a blank URL with no movie gives
                        // null, which falls through to the detail routes.
                        movie != null -> movieItem(movie, "")
                        prog.url.isBlank() -> null
                        else -> PlayItem(
                            prog.kind,
                            prog.key,
                            prog.title,
                            prog.subtitle,
                            prog.url,
                            prog.image,
                            null, title.series, null, 0,
                        )
                    }
                    if (item != null) {
                        // The return keeps a detail route from also being pushed once playback
                        // starts.
                        playback.openFull(item, pos = prog.pos)
                        return
                    }
                }
                val series = title.series
                // A series is checked before a movie, and a title with neither pushes nothing.
                if (series != null) {
                    ui.stack.add(Route.SeriesDetail(series, FocusMem.last))
                } else if (movie != null) {
                    ui.stack.add(Route.MovieDetail(movie, FocusMem.last))
                }
            }
            else -> {
                val store = (playback as Vm).store
                val category = context as Cat
                // Joins the item string and the category id, so "abc" with id 7 gives "abc:7".
                val key = "${item as String}:${category.id}"
                // remove returns false when the key is absent, so this adds or removes it as a
                // toggle before the whole set is saved as a list.
                if (!store.hiddenCats.remove(key)) store.hiddenCats.add(key)
                store.save("hiddenCats", store.hiddenCats.toList())
            }
        }
    }
}
