/*
 * Renders one lazy-list item per index as an episode card. It first settles which inputs changed
 * and skips the whole body when nothing did. Otherwise it looks up TMDB episode data for the
 * episode number. It then builds a play callback that the composer remembers across
 * recompositions. That callback is rebuilt only when vm, pb, series, allEps or the episode
 * changes, or when nothing is remembered yet.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class SeriesEpisodeItem(
    private val items: List<Episode>,
    private val vm: Vm,
    private val serBg: String,
    private val sl: String,
    private val pb: Playback,
    private val series: Series,
    private val allEps: List<Episode>,
    private val tmEps: MutableState<Map<Int, Tmdb.Ep>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Change bits the caller left unset for the scope and index are filled in by asking the
        // composer, so the skip test below works on known state.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            val ep = items[index]
            composer.startReplaceGroup(1457597489)
            // Null when tmEps has no entry for this episode number yet, which happens before TMDB
            // data arrives.
            val tm = tmEps.value[ep.num]
            val changedInputs = composer.changed(vm) or composer.changed(pb) or composer.changedInstance(series) or composer.changedInstance(allEps) or composer.changed(ep)
            var onClick = composer.rememberedValue()
            if (changedInputs || onClick === Composer.Empty) {
                // Passing allEps alongside ep gives the play action the whole episode list, not
                // only the tapped episode.
                onClick = PlayAction(ep, vm, pb, series, allEps, 1)
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            runComposable(composer) { EpisodeCard(vm, ep, tm, serBg, sl, onClick as () -> Unit) }
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
        return
    }
}
