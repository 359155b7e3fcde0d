/*
 * Wraps the LiveBelow composable as a two-argument composable lambda, forwarding the captured view
 * model, playback, UI, navigation, preview item, preview channel and modifier together with the
 * composer.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

internal class LiveBelowContent(
    private val vm: Vm,
    private val playback: Playback,
    private val ui: Ui,
    private val nav: MNav,
    private val previewItem: PlayItem?,
    private val previewCh: Channel?,
    private val modifier: Modifier,
) : Function2<GapComposer, Int, Unit> {
    override operator fun invoke(composer: GapComposer, force: Int) {
        // The changed flags come from a fixed constant run through updateChangedFlags, not from
        // the force argument.
        LiveBelow(
            vm,
            playback,
            ui,
            nav,
            previewItem,
            previewCh,
            modifier,
            composer,
            Updater.updateChangedFlags(3073)
        )
    }
}
