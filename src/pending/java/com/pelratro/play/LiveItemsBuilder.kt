/*
 * Builds lazy-list content for the categories held in a ChState, wiring each row's key, content
 * type and composable body to the same category list.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import coil.util.ContinuationCallback
import kotlin.jvm.functions.Function1

internal class LiveItemsBuilder(
    private val state: ChState,
    private val ui: Ui,
    private val kind: Byte,
) : Function1<LazyListIntervalContent, Unit> {
    // Adds one row item per category; kind picks which key and item variants are used.
    override operator fun invoke(content: LazyListIntervalContent) {
        when (kind.toInt()) {
            0 -> {
                // cats is read once per build and handed to the count, key, content type and row
                // content, so all four work from the same list even if state.cats is later
                // replaced.
                val cats = state.cats
                val key = PlayerLambda6(10)
                // The item count comes from cats.size, so an empty category list adds no rows.
                content.items(
                    cats.size,
                    ContinuationCallback(key, cats, 27),
                    ListItemContentType(cats, 19),
                    ComposableLambdaImpl(802480018, true, LiveBelowCatItem(cats, state, ui, 1))
                )
            }
            else -> {
                val cats = state.cats
                val key = PlayerLambda6(11)
                content.items(
                    cats.size,
                    ContinuationCallback(key, cats, 26),
                    ListItemContentType(cats, 18),
                    ComposableLambdaImpl(802480018, true, LiveBelowCatItem(cats, state, ui, 0))
                )
            }
        }
    }
}
