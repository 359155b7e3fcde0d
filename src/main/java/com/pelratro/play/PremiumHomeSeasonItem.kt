/*
 * Draws one season tab from items at index. It is selected, and gets firstReq, only when the
 * season equals curRow. Both SdTab callbacks set curRow to this season, and the second also resets
 * vm.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.PremiumHomeSeasonItem(
    index: Int,
    items: List<Int>,
    firstReq: FocusRequester,
    curRow: MutableIntState,
    ui: List<PmRow>,
    vm: MutableIntState,
    scope: CoroutineScope,
    pb: LazyListState,
    rows: List<PmRow>,
    focused: MutableState<Boolean>,
) {
    val season = items[index]
    SdTab(
        "Temporada $season",
        season == curRow.intValue,
        focused.value,
        if (season == curRow.intValue) firstReq else null,
        { curRow.intValue = season },
        {
            // scrollToItem is a suspend call, so it is launched in scope instead of running inside
            // the callback.
            curRow.intValue = season
            vm.intValue = 0
            scope.launch { pb.scrollToItem(0) }
        },
    )
}
