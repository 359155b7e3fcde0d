/*
 * Fills a lazy list with one section per camp: a header item showing the camp name, then one item
 * for each game in that camp. Sections appear in the order of pairs. The other fields are not used
 * here directly; they are handed unchanged to the per-game content lambda, so this class only sets
 * the item order, keys and content types.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlinx.coroutines.CoroutineScope

class MobileLiveItemsLambda(
    private val pairs: List<Pair<Football.Camp, List<Football.Game>>>,
    private val labels: Map<*, *>,
    private val vm: Vm,
    private val channels: List<Channel>,
    private val games: List<Football.Game>,
    private val playback: Playback,
    private val epgs: Map<*, *>,
    private val scope: CoroutineScope,
    private val ids: HashMap<*, *>,
    private val counts: HashMap<*, *>,
    private val selectedIndex: MutableIntState,
    private val expanded: MutableIntState,
    private val lastUpdate: MutableLongState,
    private val filter: MutableState<*>,
    private val query: MutableState<*>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        // Each pair adds 1 + list.size items; for example, camps with 3 and 0 games give 5 items,
        // and a camp with no games still shows its header.
        pairs.forEach { (camp, list) ->
            p1.item(
                key = "camp:${camp.id}${camp.name}"
            ) {
                GroupTitle(title = camp.name)
            }
            // Keying games by id keeps item state with the same game when a list is reordered;
            // contentType comes from MobileHomeItemsLambda built over the same list.
            p1.items(list.size, key = { index -> list[index].id }, contentType = MobileHomeItemsLambda(list), itemContent = composableLambdaInstance(802480018, true, MobileFootballItemsLambda(list, labels, vm, channels, games, playback, epgs, scope, ids, counts, selectedIndex, expanded, lastUpdate, filter, query)))
        }
    }
}
