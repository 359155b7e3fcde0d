/*
 * Draws one match row. It reads a Football.Game by index and works out, for each of its channels,
 * whether mobileFootballChOf resolves it. It then hands that list, the current time and a tap
 * handler to GameCard. Reading foundDelegate, pickTickDelegate and nowDelegate here makes the row
 * recompose when the search or the clock updates them.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class MobileFootballGameItemContent(
    private val items: List<Football.Game>,
    private val index: Map<String, Int>,
    private val vm: Vm,
    private val allowed: List<String>,
    private val cats: List<String>,
    private val pb: Playback,
    private val picks: Map<String, Any?>,
    private val scope: CoroutineScope,
    private val chCache: HashMap<String, Any?>,
    private val gMemo: HashMap<String, Any?>,
    private val foundDelegate: MutableIntState,
    private val pickTickDelegate: MutableIntState,
    private val nowDelegate: MutableLongState,
    private val huntJobDelegate: MutableState<Job?>,
    private val pickDelegate: MutableState<Any?>
) {
    /**
     * The Int parameter index hides the map property of the same name, which is why the map is
     * always written as this.index.
     */
    @Composable
    operator fun invoke(
        column: LazyItemScope,
        index: Int
    ) {
        val k = items[index]
        val found = foundDelegate.intValue
        val pickTick = pickTickDelegate.intValue
        // Adding the two counters makes one key. With found 2 and pickTick 1 the key is 3, and
        // raising either one makes it 4, which reruns the channel check.
        val existe = remember(k.id, found + pickTick, this.index) {
            k.canais.map { c -> Pair(c, mobileFootballChOf(gMemo, allowed, cats, chCache, this.index, k, c) != null) }
        }
        val now = nowDelegate.longValue
        // The handler is rebuilt only when the game or a captured dependency changes. The
        // delegates are passed on so that openGameClick can write results back into shared state.
        val onClick = remember(vm, allowed, cats, pb, picks, scope, chCache, this.index, gMemo, k) {
            {
                openGameClick(k, vm, scope, huntJobDelegate, gMemo, allowed, cats, chCache, this.index, picks, pickDelegate, pb, foundDelegate)
            }
        }
        GameCard(k, now, existe, onClick)
    }
}
