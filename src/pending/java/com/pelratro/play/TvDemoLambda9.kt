/*
 * Wraps a title and composable content so that DmPanel (classId 0) or MGroup (any other id) can be
 * invoked later. The incoming changed value is ignored, and updateChangedFlags(55) supplies the
 * flags.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal class TvDemoLambda9(
    @JvmField val title: String,
    @JvmField val content: ComposableLambdaImpl,
    arity: Int,
    private val classId: Int,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        when (classId) {
            0 -> DmPanel(title, content, composer, Updater.updateChangedFlags(55))
            else -> MGroup(title, content, composer, Updater.updateChangedFlags(55))
        }
    }
}
