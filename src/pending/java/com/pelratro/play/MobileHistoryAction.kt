/*
 * Runs one of three click actions, picked by the kind byte, and casts its untyped fields to match.
 * Kind 0, which the public constructor always uses, opens a watch-history entry: a movie or series
 * detail screen, or playback at the saved position. Kind 1 opens the channels screen. Any other
 * kind switches live playback to a channel, queued with its list.
 */
package com.pelratro.play

class MobileHistoryAction(
    private val p: Any?,
    private val vm: Any?,
    private val pb: Playback,
    private val nav: Any?,
    private val kind: Byte,
) : () -> Unit {
    constructor(
        progress: Progress,
        vm: Vm,
        nav: MNav,
        playback: Playback,
    ) : this(
        progress, vm, playback, nav, 0
    )

    override fun invoke() {
        if (kind.toInt() != 1) {
            when (kind.toInt()) {
                0 -> {
                    val n = nav as MNav
                    val v = vm as Vm
                    val progress = p as Progress
                    val seriesId = progress.seriesId
                    val key = progress.key
                    val series = if (seriesId != null) v.seriesById[seriesId] else null
                    // Movie keys carry an "mv:" prefix that the movie map lacks, so "mv:42" is
                    // looked up as "42".
                    val movie = if (progress.kind == Kind.MOVIE) v.movieById[key.removePrefix("mv:")] else null
                    // A matched movie wins over a matched series, and direct playback is only the
                    // fallback when neither resolves.
                    if (movie != null) {
                        n.stack.add(MR.MovieD(movie))
                    } else if (series != null) {
                        n.stack.add(MR.SeriesD(series))
                    } else if (progress.url.isNotBlank()) {
                        val item = PlayItem(progress.kind, key, progress.title, progress.subtitle, progress.url, progress.image)
                        // A finished entry restarts from 0 rather than resuming at its saved
                        // position.
                        val l = if (progress.finished) 0L else progress.pos
                        pb.openFull(item, pos = l)
                    }
                }
                else -> {
                    val p = p as Channel
                    val key = p.key
                    val channel = vm as Channel?
                    // Already playing this channel
                    if (key == channel?.key)
                        return
                    val item = com.pelratro.play.liveItem(p)
                    val iterable = nav as List<Channel>
                    // The whole channel list becomes play items so playback gets the channel
                    // together with its queue.
                    val list = ArrayList<PlayItem>(iterable.size)
                    for (channel2 in iterable) {
                        list.add(com.pelratro.play.liveItem(channel2))
                    }
                    pb.play(item, list)
                }
            }
            return
        }
        com.pelratro.play.channelsScreenOpen(
            vm as String,
            pb,
            nav as List<Channel>,
            p as Channel
        )
    }
}
