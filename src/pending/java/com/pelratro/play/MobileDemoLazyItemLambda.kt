/*
 * Composes one DemoRow whose items are picked from the list by a fixed index pattern. classId 0
 * builds a non-ranked row titled Em destaque, and any other classId builds a ranked row with a
 * second title and a shorter pattern. Each branch keeps its onOpen callback in the composer's
 * remembered slot, so one MobileSelectLambda built over state is reused across recompositions.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

class MobileDemoLazyItemLambda(
    val list: List<DItem>,
    val state: MutableState<DItem?>,
    val classId: Byte
) : Function3<LazyItemScopeImpl, GapComposer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScopeImpl,
        composer: GapComposer,
        changed: Int
    ) = when (classId.toInt()) {
        0 -> run {
            // The body runs when the changed bits under mask 0x11 differ from 16 or bit 1 forces
            // it; for example changed 16 gives 16 and 0, so composition falls to skipToGroupEnd.
            if (composer.shouldExecute(changed and 0x00000011 != 16, changed and 1)) {
                // Indices wrap with modulo, so with 5 items index 6 picks item 1 and 19 picks item
                // 4; items can repeat, and the list must be non-empty.
                listOf(0, 6, 15, 19, 2, 11, 8, 3)
                    .map { this.list[it % this.list.size] }
                    .let {
                        var onOpen = composer.rememberedValue()
                        // Composer.Empty marks an unfilled slot, so the callback is created and
                        // stored only on first composition and reused afterwards.
                        if (onOpen === Composer.Empty) {
                            onOpen = MobileSelectLambda(
                                state = this.state,
                                classId = 20
                            )
                            composer.updateRememberedValue(onOpen)
                        }
                        DemoRow(
                        title = "Em destaque",
                        items = it,
                        ranked = false,
                        onOpen = onOpen as Function1<DItem?, Unit>,
                        composer,
                        3462
                    ) }
            } else {
                composer.skipToGroupEnd()
            }
        }

        else -> run {
            if (composer.shouldExecute(changed and 0x00000011 != 16, changed and 1)) {
                // Same modulo wrap as the first branch over six indices, with its own remembered
                // callback built with classId 19.
                listOf(0, 6, 2, 11, 7, 3)
                    .map { this.list[it % this.list.size] }
                    .let {
                        var onOpen = composer.rememberedValue()
                        if (onOpen === Composer.Empty) {
                            onOpen = MobileSelectLambda(
                                state = this.state,
                                classId = 19
                            )
                            composer.updateRememberedValue(onOpen)
                        }
                        // Unlike the first branch, this row is marked ranked.
                        DemoRow(
                        title = "M\u00fasicas para voc\u00ea",
                        items = it,
                        ranked = true,
                        onOpen = onOpen as Function1<DItem?, Unit>,
                        composer,
                        3462
                    ) }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
